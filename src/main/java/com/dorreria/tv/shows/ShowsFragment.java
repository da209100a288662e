/*
 * Leanback rows screen listing shows: onCreate reads the "api_url" argument, fetches the shows,
 * and builds one ListRow per show whose cards are that show's episodes. Each row's header id is
 * the show's index, which links a selected row back to both mShowsListResponseModels and
 * mRowListAdapterList. Selecting one of the last items in a row holding ten or more episodes
 * fetches the next page and appends it to that row. Clicking a card opens the video player and
 * logs a play event under the row's header name.
 */
package com.dorreria.tv.shows;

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
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.dorreria.tv.base.BaseRowsFragment;
import com.dorreria.tv.home.presenter.rows.CardPresenterSelector;
import com.dorreria.tv.network.FailureAPICallback;
import com.dorreria.tv.network.SuccessAPICallback;
import com.dorreria.tv.shows.model.EpisodesResponseModel;
import com.dorreria.tv.shows.model.ShowsDataResponseModel;
import com.dorreria.tv.shows.model.ShowsListResponseModel;
import com.dorreria.tv.shows.presenter.ShowsListShadowPresenter;
import com.dorreria.tv.shows.presenter.ShowsPresenter;
import com.dorreria.tv.utilities.Constants;
import com.dorreria.tv.utilities.Utils;
import com.dorreria.tv.utilities.ViewUtils;

import java.util.ArrayList;

public class ShowsFragment extends BaseRowsFragment {

    private final String TAG = "ShowsFragment";

    /**
     * Created and attached in the constructor, so rows added later by createRows appear without
     * resetting the adapter.
     */
    private final ArrayObjectAdapter mRowsAdapter;

    private ArrayList<ShowsListResponseModel> mShowsListResponseModels;

    /**
     * Parallel to mShowsListResponseModels: index i holds the card adapter of the row whose header
     * id is i.
     */
    private ArrayList<ArrayObjectAdapter> mRowListAdapterList;

    private ShowsPresenter mShowsPresenter;

    /**
     * A single flag for all rows, so only one next-page request is in flight at a time anywhere on
     * the screen.
     */
    private boolean isLoading = false;

    public ShowsFragment(){

        // Adapter holding one row per show

        mRowsAdapter = new ArrayObjectAdapter(new ShowsListShadowPresenter());
        setAdapter(mRowsAdapter);
        setListeners();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.logScreen(getActivity(), Constants.SHOWS);

        // getArguments() must be set and carry "api_url"; without a valid URL nothing is fetched
        // and the screen stays empty.
        String url = getArguments().getString("api_url");
        mShowsPresenter = new ShowsPresenter();


        if (Utils.isStringValid(url)){
            getShowsData(url);
        }

        // Readiness is reported right away, before the shows request has answered; rows are added
        // to the already attached adapter when data arrives.
        BrowseFragment.FragmentHost fragmentHost = getMainFragmentAdapter().getFragmentHost();

        if (fragmentHost != null) {
            fragmentHost.notifyDataReady(getMainFragmentAdapter());
        }
    }



    private void getShowsData(String url){

        // The loader is hidden on both the success and failure paths.
        showLoader();

        this.mShowsPresenter.getShows(getActivity(), url, new SuccessAPICallback<ShowsDataResponseModel>() {
            @Override
            public void onResponse(ShowsDataResponseModel body) {

                hideLoader();
                mShowsListResponseModels = body.getShowsListResponseModels();
                createRows();
            }
        }, new FailureAPICallback() {
            @Override
            public void onFailure(Object code, Object message) {
                hideLoader();
            }
        });
    }

    private void createRows() {

        mRowListAdapterList = new ArrayList<>();


        for (int i = 0; i < mShowsListResponseModels.size(); i++) {

            // The loop index becomes the row's header id, which the selection listener uses as a
            // list index.
            mRowsAdapter.add(createCardRow(mShowsListResponseModels.get(i),i));
        }
    }


    private Row createCardRow(ShowsListResponseModel showsListResponseModel, int rowId) {

        CardPresenterSelector cardPresenter = new CardPresenterSelector(getActivity(),"shows");
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);

        for (int j = 0; j < showsListResponseModel.getEpisodesResponseModels().size(); j++) {

            listRowAdapter.add(showsListResponseModel.getEpisodesResponseModels().get(j));
        }
        mRowListAdapterList.add(listRowAdapter);
        String headerName;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            headerName = Html.fromHtml(showsListResponseModel.getTitle(), Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            headerName = Html.fromHtml(showsListResponseModel.getTitle()).toString();
        }
        // The title is stripped to plain text, then uppercased, so "News &amp; Views" becomes the
        // header "NEWS & VIEWS".
        HeaderItem headerItem = new HeaderItem(rowId, headerName.toUpperCase());
        return new ListRow(headerItem, listRowAdapter);
    }

    private void setListeners() {

        // The cast expects every card to hold an EpisodesResponseModel.
        setOnItemViewClickedListener((OnItemViewClickedListener) (itemViewHolder, item, rowViewHolder, row) -> {
            EpisodesResponseModel responseModel = (EpisodesResponseModel) item;
            ViewUtils.showVideoPlayer(getActivity(),
                    responseModel.getId(),
                    responseModel.getTitle(),
                    responseModel.getVideoUrl(),
                    responseModel.getDuration(),
                    responseModel.getThumbnail(),
                    responseModel.getShow());

            Utils.logPlayEvent(getActivity(),responseModel.getTitle(),row.getHeaderItem().getName());
        });

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

                // Turns the row's header id back into the index given in createRows.
                final int rowId = (int) row.getHeaderItem().getId();

                // Rows with a negative header id are skipped.
                if (row.getHeaderItem().getId() >= 0) {
                    final ArrayList<EpisodesResponseModel> showsResponseModels =
                            mShowsListResponseModels.get(rowId).getEpisodesResponseModels();

                    // Load the next page once the selection is near the end of a full row
                    if ((showsResponseModels.size() >= 10) && !isLoading &&
                            (showsResponseModels.indexOf(item) > showsResponseModels.size() - 5)) {

                        // The stored page is advanced only after a non-empty response, so a failed
                        // request retries the same page next time.
                        final int pageNumber = mShowsListResponseModels.get(rowId).getPage() + 1;
                        isLoading = true;

                        mShowsPresenter.getShowData(getActivity(), mShowsListResponseModels.get(rowId).getApiUrl(), pageNumber, new SuccessAPICallback<ShowsListResponseModel>() {
                                    @Override
                                    public void onResponse(ShowsListResponseModel response) {

                                        isLoading = false;

                                        // An empty page leaves the stored page unchanged, so
                                        // reaching the row's end again requests that page once
                                        // more.
                                        if (response.getEpisodesResponseModels().size() > 0) {

                                            // showsResponseModels is the list taken from the
                                            // model, so growing it also keeps indexOf in later
                                            // selections working over the new items.
                                            showsResponseModels.addAll(response.getEpisodesResponseModels());
                                            mShowsListResponseModels.get(rowId).setEpisodesResponseModels(showsResponseModels);
                                            mShowsListResponseModels.get(rowId).setPage(pageNumber);
                                            ArrayObjectAdapter listRowAdapter = mRowListAdapterList.get(rowId);

                                            for (int j = 0; j < response.getEpisodesResponseModels().size(); j++) {
                                                listRowAdapter.add(response.getEpisodesResponseModels().get(j));
                                            }

                                            // Marks the whole row as changed, from index 0 to the
                                            // new episode count.
                                            listRowAdapter.notifyArrayItemRangeChanged(0, showsResponseModels.size());
                                        }

                                    }
                                }
                                , new FailureAPICallback() {

                                    @Override
                                    public void onFailure(Object code, Object message) {

                                        // Clearing the flag lets a later selection retry the load.
                                        isLoading = false;
                                    }
                                });

                    }
                }
            }
        });
    }

    @Override
    public void setExpand(boolean expand) {
        // The argument is ignored and true is always passed, so the rows stay in their expanded
        // state.
        super.setExpand(true);
    }
}
