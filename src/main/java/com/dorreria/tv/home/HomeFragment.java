/*
 * Builds a leanback browse screen of rows from a home-list response fetched from the api_url
 * argument when the fragment is created. Each data entry becomes one row in data order: an entry
 * of widget type live_tv becomes a single-item live row, any other becomes a card row of its
 * items, and each row's adapter is kept in mRowListAdapterList at the same index. Selecting a card
 * near the end of a long row fetches the next page and appends it to both the model and that row's
 * adapter. An EventBus subscription redraws the live row on MAIN_ACTIVITY_RESTART, and each pause
 * posts HOME_FRAGMENT_STOP.
 */
package com.dorreria.tv.home;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.dorreria.tv.WionApplication;
import com.dorreria.tv.base.BaseRowsFragment;
import com.dorreria.tv.helper.MessageEvent;
import com.dorreria.tv.home.model.HomeDataResponseModel;
import com.dorreria.tv.home.model.HomeListDataResponseModel;
import com.dorreria.tv.home.model.HomeListResponseModel;
import com.dorreria.tv.home.presenter.HomePresenter;
import com.dorreria.tv.home.presenter.ShadowRowPresenterSelector;
import com.dorreria.tv.home.presenter.live.LivePresenterSelector;
import com.dorreria.tv.home.presenter.rows.CardPresenterSelector;
import com.dorreria.tv.network.FailureAPICallback;
import com.dorreria.tv.network.SuccessAPICallback;
import com.dorreria.tv.utilities.Constants;
import com.dorreria.tv.utilities.Logger;
import com.dorreria.tv.utilities.Utils;
import com.dorreria.tv.utilities.ViewUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseRowsFragment {

    private final String TAG = "HomeFragment";
    private final String widgetTypeLive = "live_tv";
    /**
     * Set in onCreate and shared by the adapter of every card row.
     */
    private PresenterSelector mCardPresenterSelector;

    /**
     * Top-level adapter holding the rows; they are only appended, in data order, so a row's
     * position matches its data index.
     */
    private final ArrayObjectAdapter mRowsAdapter;
    private HomeListResponseModel mHomeListResponseModel;
    private HomePresenter mHomePresenter;
    /**
     * Adapter of the most recently built live row; createLiveRow replaces it for each live_tv
     * entry and onEvent redraws it.
     */
    private ArrayObjectAdapter mLiveAdapter;
    /**
     * True while a next-page request is in flight, so repeated selections near a row's end start
     * just one request, across all rows.
     */
    private boolean isLoading = false;
    /**
     * Holds the rows' adapters in data order, the live row's included, so a data index finds its
     * row's adapter.
     */
    private ArrayList<ArrayObjectAdapter> mRowListAdapterList;
    private boolean isFragmentResumed;

    /**
     * The rows adapter and the listeners are set up in the constructor, before the fragment is
     * attached; ShadowRowPresenterSelector picks the presenter for each row.
     */
    public HomeFragment() {
        mRowsAdapter = new ArrayObjectAdapter(new ShadowRowPresenterSelector());
        setAdapter(mRowsAdapter);
        setListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((WionApplication) getActivity().getApplication()).setLayout1Clicked(false);
        ((WionApplication) getActivity().getApplication()).setLayout2Clicked(false);
        ((WionApplication) getActivity().getApplication()).setLayout3Clicked(false);

        Utils.logScreen(getActivity(), Constants.HOME);

        // getArguments must be non-null here; when Utils.isStringValid rejects the URL no request
        // is made and no rows are ever built.
        String API_url = getArguments().getString("api_url");
        mHomePresenter = new HomePresenter();

        if (Utils.isStringValid(API_url))
            getHomeData(API_url);

        // Signals the hosting BrowseFragment now rather than after the request returns; rows added
        // later reach the screen through mRowsAdapter.
        final BrowseFragment.FragmentHost host = getMainFragmentAdapter().getFragmentHost();
        if (host != null)
            host.notifyDataReady(getMainFragmentAdapter());

        mCardPresenterSelector = new CardPresenterSelector(getActivity(), "home");

        // The isRegistered check is needed because EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Success stores the response and builds the rows through showData; failure only hides the
     * loader and leaves the screen without rows.
     */
    private void getHomeData(String apiUrl) {
        showLoader();
        mHomePresenter.getHomeList(getActivity(),
                apiUrl, new SuccessAPICallback<HomeListResponseModel>() {
                    @Override
                    public void onResponse(HomeListResponseModel response) {
                        mHomeListResponseModel = response;
                        showData();
                    }
                }, new FailureAPICallback() {
                    @Override
                    public void onFailure(Object code, Object message) {
                        hideLoader();
                    }
                });

    }

    /**
     * A null response builds no rows and leaves the loader showing.
     */
    private void showData() {
        if (mHomeListResponseModel != null) {
            hideLoader();
            createRows();
        }
    }

    /**
     * Adds exactly one row and one adapter per data entry, so mRowsAdapter, mRowListAdapterList
     * and the data stay index-aligned. For data [live_tv, news, sport], the sport card row gets
     * header id 2 and its adapter sits at index 2.
     */
    private void createRows() {
        mRowListAdapterList = new ArrayList<>();
        for (int row = 0; row < mHomeListResponseModel.getData().size(); row++) {

            // Matching ignores case, so LIVE_TV or Live_Tv also produces a live row.
            if (mHomeListResponseModel.getData().get(row).getWidgetType().equalsIgnoreCase(widgetTypeLive)) {
                final Row listRow = createLiveRow(mHomeListResponseModel.getData().get(row));
                mRowListAdapterList.add(mLiveAdapter);
                mRowsAdapter.add(listRow);
            } else {
                final Row listRow = createCardRow(mHomeListResponseModel.getData().get(row), row);
                mRowsAdapter.add(listRow);
            }
        }
    }

    /**
     * The whole widget entry is the live row's only item. Its header is built without an id, so
     * HeaderItem gives it -1, which the selection listener uses to skip paging for this row.
     */
    private Row createLiveRow(HomeDataResponseModel data) {
        LivePresenterSelector livePresenterSelector = new LivePresenterSelector(getActivity());
        mLiveAdapter = new ArrayObjectAdapter(livePresenterSelector);
        mLiveAdapter.add(data);

        HeaderItem header = new HeaderItem(data.getWidgetName().toUpperCase());
        return new ListRow(header, mLiveAdapter);
    }

    /**
     * Copies each item of the entry into a new adapter and registers that adapter in
     * mRowListAdapterList. The header id is the data index, which the selection listener uses to
     * find the row's data and adapter again. The widget name is decoded from HTML, using
     * FROM_HTML_MODE_LEGACY on API 24 and up, where the one-argument form is deprecated.
     */
    private Row createCardRow(HomeDataResponseModel data, int position) {
        final ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(mCardPresenterSelector);
        for (int i = 0; i < data.getHomeListDataResponseModels().size(); i++) {
            listRowAdapter.add(data.getHomeListDataResponseModels().get(i));
        }
        mRowListAdapterList.add(listRowAdapter);
        String widgetName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(data.getWidgetName(),Html.FROM_HTML_MODE_LEGACY).toString()
                : Html.fromHtml(data.getWidgetName()).toString();
        HeaderItem header = new HeaderItem(position, widgetName.toUpperCase());
        return new ListRow(header, listRowAdapter);
    }

    private void setListeners() {
        // A card click opens the player with the item's fields and logs a play event under the
        // row's header name.
        setOnItemViewClickedListener((OnItemViewClickedListener) (Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) -> {
            // The live row's item is the widget itself; its tiles handle their own clicks.
            if (!(item instanceof HomeListDataResponseModel)) {
                return;
            }
            HomeListDataResponseModel mContent = (HomeListDataResponseModel) item;
            ViewUtils.showVideoPlayer(getActivity(), mContent.getId(), mContent.getTitle(), mContent.getVideoUrl(), mContent.getDuration(), mContent.getThumbnail(), mContent.getShow());
            Utils.logPlayEvent(getActivity(), mContent.getTitle(), row.getHeaderItem().getName());
        });

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                // Only card rows have an id, their data index; the live row's header has none.
                int rowIndex = (int) row.getHeaderItem().getId();

                // Card rows carry their data index as id, so ids of 0 and up take the paging path,
                // while the live row's -1 skips it.
                if (row.getHeaderItem().getId() >= 0) {
                    ((WionApplication) getActivity().getApplication()).setLayout1Clicked(false);
                    ((WionApplication) getActivity().getApplication()).setLayout2Clicked(false);
                    ((WionApplication) getActivity().getApplication()).setLayout3Clicked(false);

                    // The row's item list from the model; new items are appended to it and it is
                    // then set back on the same data entry.
                    ArrayList<HomeListDataResponseModel> list = mHomeListResponseModel.getData().get(rowIndex).getHomeListDataResponseModels();

                    // load the next page when the selection nears the end of the row
                    if (list.size() >= 10 && !isLoading && list.indexOf(item) > (list.size() - 5)) {
                        // Paging runs only when the row has at least ten items, no request is in
                        // flight, and the selected index is past size minus five; with 20 items
                        // that means indexes 16 to 19. An item not found gives index -1 and never
                        // triggers. The page requested is the stored page plus one.
                        int page = (mHomeListResponseModel.getData().get(rowIndex).getPage() + 1);
                        isLoading = true;
                        mHomePresenter.getListData(getActivity(), mHomeListResponseModel.getData().get(rowIndex).getApiUrl(), page, new SuccessAPICallback<HomeDataResponseModel>() {
                            @Override
                            public void onResponse(HomeDataResponseModel response) {
                                isLoading = false;
                                // An empty page changes nothing and keeps the stored page number,
                                // so the next selection near the end asks for the same page again.
                                if (response.getHomeListDataResponseModels().size() > 0) {

                                    list.addAll(response.getHomeListDataResponseModels());

                                    mHomeListResponseModel.getData().get(rowIndex).setHomeListDataResponseModels(list);

                                    // The page is saved only after a non-empty reply, so page
                                    // numbers advance one step per page actually received.
                                    mHomeListResponseModel.getData().get(rowIndex).setPage(page);
                                    // The adapter at the same index as the data row, kept aligned
                                    // by createRows.
                                    ArrayObjectAdapter listRowAdapter = mRowListAdapterList.get(rowIndex);

                                    for (int i = 0; i < response.getHomeListDataResponseModels().size(); i++) {

                                        listRowAdapter.add(response.getHomeListDataResponseModels().get(i));
                                    }
                                    // add has already announced each inserted item; this call also
                                    // redraws every item from 0 up to the new list size.
                                    listRowAdapter.notifyArrayItemRangeChanged(0, list.size());

                                }
                            }
                        }, new FailureAPICallback() {
                            @Override
                            public void onFailure(Object code, Object message) {
                                // Clearing the flag lets the next qualifying selection retry the
                                // same page.
                                isLoading = false;
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * MAIN_ACTIVITY_RESTART redraws the one item in the live row.
     */
    @Subscribe
    public void onEvent(final MessageEvent event) {
        Logger.d(TAG, "event : " + event.getRequestCode());
        switch (event.getRequestCode()) {

            case Constants.MAIN_ACTIVITY_RESTART:
                // Position 0 is the live row's only item, so this refreshes the whole live row.
                mLiveAdapter.notifyItemRangeChanged(0,1);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        isFragmentResumed = true;
        // HOME_FRAGMENT_STOP is posted each time this fragment pauses.
        EventBus.getDefault().post(new MessageEvent(Constants.HOME_FRAGMENT_STOP));
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from holding and calling this fragment once it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Ignores the requested value and always passes true, so the rows stay expanded whatever the
     * host asks.
     */
    @Override
    public void setExpand(boolean expand) {
        super.setExpand(true);
    }
}
