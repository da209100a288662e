/*
 * Builds a Leanback BrowseFragment whose left-menu headers come from the menu model passed in the
 * activity's intent. onCreate reads that model, registers a fragment factory for PageRow items,
 * styles the headers and schedules row creation. Each menu entry becomes a PageRow. When a row is
 * selected, the factory chooses HomeFragment, ShowsFragment, MyListFragment or RecentFragment from
 * the entry's page type and passes the entry's API URL to the first two. A search click opens
 * SearchActivity, and header transitions are posted on EventBus.
 */
package com.dorreria.tv.main;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;

import com.dorreria.tv.R;
import com.dorreria.tv.helper.MessageEvent;
import com.dorreria.tv.home.HomeFragment;
import com.dorreria.tv.main.model.MenuHeaderItem;
import com.dorreria.tv.main.presenter.LeftMenuPresenter;
import com.dorreria.tv.mylist.MyListFragment;
import com.dorreria.tv.recent.RecentFragment;
import com.dorreria.tv.search.SearchActivity;
import com.dorreria.tv.shows.ShowsFragment;
import com.dorreria.tv.splash.model.MenuListDataResponseModel;
import com.dorreria.tv.splash.model.MenuListResponseModel;
import com.dorreria.tv.utilities.Constants;

import org.greenrobot.eventbus.EventBus;

/**
 * Browse screen with a left menu whose rows open the page fragments.
 */
public class MainFragment extends BrowseFragment {
    public static final String TAG = "MainFragment";

    /**
     * Holds one PageRow per menu entry in menu order; the factory relies on this order to map a
     * row back to its menu entry.
     */
    private ArrayObjectAdapter mRowsAdapter;

    private BackgroundManager mBackgroundManager;
    private MenuListResponseModel mMenuListResponseModel;
    /**
     * Page-type values compared case-insensitively with each menu entry's page type to pick the
     * content fragment.
     */
    private final String PAGE_HOME = "home";
    private final String PAGE_SHOWS = "shows";
    private final String PAGE_SAVED = "saved";
    private final String PAGE_VIEWED = "viewed";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is read from the launching intent under MainActivity.MENU_LIST; if that extra
        // is absent, the field is null and the later row creation throws NullPointerException.
        mMenuListResponseModel = getActivity().getIntent().getParcelableExtra(MainActivity.MENU_LIST);
        // Registers the PageRow factory before setupLeanbackUi schedules the rows, so the registry
        // is ready when the first row is selected.
        prepareBackgroundManager();

        setupLeanbackUi();

    }

    /**
     * Sets up UI for leanback fragment.
     */
    private void setupLeanbackUi() {
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);
        setBrandColor(getResources().getColor(R.color.menu_list_bg));
        setBadgeDrawable(getActivity().getResources().getDrawable(R.drawable.logo));
        setHeaderPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object o) {
                return new LeftMenuPresenter();
            }
        });
        // loadData only posts the row creation, so prepareEntranceTransition below runs first; the
        // posted task then adds the rows and starts the transition it prepared.
        loadData();
        setupEventListeners();
        prepareEntranceTransition();
    }

    /**
     * Sets up listeners.
     */
    private void setupEventListeners() {
        setOnSearchClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        setBrowseTransitionListener(new BrowseTransitionListener() {
            @Override
            public void onHeadersTransitionStart(boolean withHeaders) {
                // LEFT_MENU_OPENED is posted when a transition toward the headers starts.
                // LEFT_MENU_CLOSED is posted when a transition away from them ends.
                if (withHeaders) {
                    EventBus.getDefault().post(new MessageEvent(Constants.LEFT_MENU_OPENED));
                }
            }

            @Override
            public void onHeadersTransitionStop(boolean withHeaders) {
                if (!withHeaders) {
                    EventBus.getDefault().post(new MessageEvent(Constants.LEFT_MENU_CLOSED));
                }
            }
        });
    }

    private void prepareBackgroundManager() {
        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        // BackgroundManager is per activity, so attaching is skipped when an earlier attach
        // already holds the window.
        if (!mBackgroundManager.isAttached()) {
            mBackgroundManager.attach(getActivity().getWindow());
        }
        MainFragmentAdapterRegistry mainFragmentRegistry = getMainFragmentRegistry();
        mainFragmentRegistry
                .registerFragment(PageRow.class,
                        new PageRowFragmentFactory(mBackgroundManager));
    }

    private void loadData() {
        // The empty adapter is set now so the fragment has one during setup; the rows arrive when
        // the posted task runs.
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setAdapter(mRowsAdapter);
        Handler loadDataHandler;
        loadDataHandler = new Handler();
        // The Handler is created on the main thread, so the task runs after onCreate returns and
        // after the entrance transition is prepared.
        loadDataHandler.post(new Runnable() {
            @Override
            public void run() {
                createLeftMenuRows();
                startEntranceTransition();
            }
        });
    }

    private void createLeftMenuRows() {
        // Rows are added in list order, so position i in mRowsAdapter matches index i of
        // getData(); an empty list gives a menu with no rows.
        for (int i = 0; i < mMenuListResponseModel.getData().size(); i++) {
            MenuListDataResponseModel menuListDataModel = mMenuListResponseModel.getData().get(i);
            // Each entry id must parse as a long; a non-numeric id throws NumberFormatException
            // and stops the remaining rows from being created.
            MenuHeaderItem headerItem = new MenuHeaderItem(Long.parseLong(menuListDataModel.getId()),
                    menuListDataModel.getItem(), menuListDataModel.getIconImage(), menuListDataModel.getPageType());
            PageRow pageRow = new PageRow(headerItem);
            mRowsAdapter.add(pageRow);
        }
    }

    /**
     * Creates the content fragment for a selected PageRow; BrowseFragment calls createFragment
     * through the registry entry made in prepareBackgroundManager.
     */
    private class PageRowFragmentFactory extends FragmentFactory {

        private final BackgroundManager mBackgroundManager;

        PageRowFragmentFactory(BackgroundManager backgroundManager) {
            this.mBackgroundManager = backgroundManager;
        }

        @Override
        public Fragment createFragment(Object rowObj) {
            Row row = (Row) rowObj;
            mBackgroundManager.setDrawable(null);

            MenuHeaderItem headerItem = (MenuHeaderItem) row.getHeaderItem();
            // Matching ignores case, so "Home" and "HOME" both select HomeFragment.
            if (headerItem.getPageType().equalsIgnoreCase(PAGE_HOME)) {
                Bundle bundle = new Bundle();
                // The rows were added in menu order, so the row's position is its menu entry,
                // whatever ids the server gives.
                bundle.putString("api_url", mMenuListResponseModel.getData().get(mRowsAdapter.indexOf(row)).getApiUrl());
                HomeFragment homeFragment = new HomeFragment();
                homeFragment.setArguments(bundle);
                return homeFragment;
            } else if (headerItem.getPageType().equalsIgnoreCase(PAGE_SHOWS)) {
                Bundle bundle = new Bundle();
                bundle.putString("api_url", mMenuListResponseModel.getData().get(mRowsAdapter.indexOf(row)).getApiUrl());
                ShowsFragment showsFragment = new ShowsFragment();
                showsFragment.setArguments(bundle);
                return showsFragment;
            } else if (headerItem.getPageType().equalsIgnoreCase(PAGE_SAVED)) {

                // Saved and viewed pages get no arguments, unlike home and shows.
                return new MyListFragment();
            } else if (headerItem.getPageType().equalsIgnoreCase(PAGE_VIEWED)) {
                return new RecentFragment();
            }

            // Any page type other than the four known values reaches this throw when its row is
            // selected.
            throw new IllegalArgumentException(String.format("Invalid row %s", rowObj));
        }
    }
}
