/*
 * Search screen with a text box, a horizontal row of popular tags and a four-column results grid
 * that loads pages as the user scrolls. onCreate binds the views, requests the tags and focuses
 * the box. A search started from the keyboard or from a tag goes through newSearch into
 * getSearchData(false), which loads page 0. MessageEvents whose position is near the end of the
 * list ask for the next page through getSearchData(true). mSearchText, mPage, isLoading,
 * isLastPage and mSearchList are shared by these steps.
 */
package com.dorreria.tv.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorreria.tv.R;
import com.dorreria.tv.base.BaseActivity;
import com.dorreria.tv.helper.MessageEvent;
import com.dorreria.tv.helper.RecyclerViewClickListener;
import com.dorreria.tv.network.FailureAPICallback;
import com.dorreria.tv.network.SuccessAPICallback;
import com.dorreria.tv.search.model.PopularSearchListModel;
import com.dorreria.tv.search.model.PopularSearchResponseModel;
import com.dorreria.tv.search.model.SearchListModel;
import com.dorreria.tv.search.model.SearchResponseModel;
import com.dorreria.tv.search.presenter.SearchPresenter;
import com.dorreria.tv.utilities.Constants;
import com.dorreria.tv.utilities.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchActivity extends BaseActivity implements RecyclerViewClickListener {

    public static final String TAG = "SearchActivity";
    private SearchPresenter mSearchPresenter;
    /**
     * Zero-based page sent with each request; it goes up before a next-page request and back down
     * when that request fails.
     */
    private int mPage = 0;
    private SearchResultAdapter mSearchResultAdapter;

    private String mSearchText = "";
    private boolean isLoading;
    /**
     * Set when a next page comes back empty; only a new search clears it.
     */
    private boolean isLastPage;
    /**
     * Null until a first page has results; a new search replaces it and paging appends to it.
     */
    private ArrayList<SearchListModel> mSearchList;
    /**
     * Set and cleared only by onEvent; onKeyDown reads it.
     */
    private boolean isSearchEditFocusRequest;
    /**
     * Null until the popular-tag response arrives; click positions index it.
     */
    private ArrayList<PopularSearchListModel> mSearchTags;

    @BindView(R.id.search_edittext)
    EditText mSearchEdittext;
    @BindView(R.id.search_result_grid)
    VerticalGridView mSearchResultGrid;
    @BindView(R.id.search_result_text)
    TextView mSearchResultText;
    @BindView(R.id.no_result_text)
    TextView mNoResultText;
    @BindView(R.id.search_progressbar)
    ProgressBar mSearchProgressbar;
    @BindView(R.id.popular_recycler_view)
    RecyclerView mPopularRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        // Binding must follow setContentView, because it looks the views up in the inflated
        // layout.
        setUnBinder(ButterKnife.bind(this));
        getWindow().setBackgroundDrawableResource(R.drawable.background);
        mSearchPresenter = new SearchPresenter();
        // The request is asynchronous; the tag row gets an adapter only once a response arrives.
        getPopularSearchList();
        initSearch();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Utils.logScreen(this, Constants.SEARCH);
    }

    private void getPopularSearchList(){
        mSearchPresenter.getPopularSearchData(this, new SuccessAPICallback<PopularSearchResponseModel>() {
            @Override
            public void onResponse(PopularSearchResponseModel response) {
                mSearchTags = response.getData();
                setPopularSearchTagList();
            }
        }, new FailureAPICallback() {
            @Override
            public void onFailure(Object code, Object message) {

            }
        });
    }

    private void setPopularSearchTagList() {
        mPopularRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mPopularRecyclerView.setLayoutManager(manager);
        PopularSearchAdapter adapter = new PopularSearchAdapter(mSearchTags, this);
        mPopularRecyclerView.setAdapter(adapter);
    }

    private void initSearch() {
        Utils.showSoftKeyboard(mSearchEdittext, this);
        mSearchEdittext.requestFocus();
        mSearchEdittext.setImeActionLabel("Search", KeyEvent.KEYCODE_ENTER);
        mSearchEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // IME_ACTION_PREVIOUS only hides the keyboard. Any other action searches the
                // trimmed text if Utils.isStringValid accepts it. Returning false leaves the event
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_PREVIOUS) {
                    Utils.hideSoftKeyboard(mSearchEdittext, SearchActivity.this);
                } else {
                    if (Utils.isStringValid(mSearchEdittext.getText().toString().trim())) {
                        newSearch(mSearchEdittext.getText().toString().trim());
                        Utils.logEvent(SearchActivity.this, "SEARCH : " + mSearchEdittext.getText().toString().trim());
                    }
                }
                return false;
            }
        });
    }

    private void newSearch(String text) {
        Utils.hideSoftKeyboard(mSearchEdittext, this);
        // The query is kept for its next pages, which an edit of the box made since must not
        // change.
        mSearchText = text;
        // A tag click also puts its name in the box, with the cursor at the end.
        mSearchEdittext.setText(text);
        mSearchEdittext.setSelection(text.length());
        mSearchResultText.setText("Search results for \"" + text + "\"");
        // The response decides whether the grid or the no-result text comes back.
        mSearchResultGrid.setVisibility(View.GONE);
        mNoResultText.setVisibility(View.GONE);
        mSearchProgressbar.setVisibility(View.VISIBLE);
        getSearchData(false);
    }

    private void getSearchData(final boolean isPagination) {
        if (!isPagination) {
            // A new search starts again from page 0 with paging allowed.
            mPage = 0;
            isLastPage = false;
        }
        // One request at a time: onEvent asks for no other page until this one is answered.
        isLoading = true;
        mSearchPresenter.getSearchData(this, mSearchText, mPage, new SuccessAPICallback<SearchResponseModel>() {
            @Override
            public void onResponse(SearchResponseModel response) {
                isLoading = false;
                mSearchProgressbar.setVisibility(View.GONE);
                // A paginated page is appended to mSearchList. An empty page leaves the list and
                // adapter unchanged and ends the paging. getSearchListModels is assumed non-null.
                if (isPagination) {
                    // A next page of, say, 10 items makes 20 loaded, so the next trigger comes at
                    // position 14.
                    if (response.getSearchListModels().size() > 0) {
                        mSearchList.addAll(response.getSearchListModels());
                        mSearchResultAdapter.updateSearchList(mSearchList);
                    } else {
                        isLastPage = true;
                    }
                } else {
                    if (response.getSearchListModels().size() > 0) {
                        // A first page replaces the list, and showSearchResult builds a new
                        // adapter for it.
                        mSearchList = response.getSearchListModels();
                        showSearchResult();
                    } else {
                        mNoResultText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new FailureAPICallback() {
            @Override
            public void onFailure(Object code, Object message) {
                // A failed page is asked for again by the next focus near the end.
                isLoading = false;
                mSearchProgressbar.setVisibility(View.GONE);
                if (isPagination) {
                    // Page 2 failing sets mPage back to 1, so the next trigger asks for page 2
                    // again.
                    mPage = mPage - 1;
                } else {
                    mNoResultText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showSearchResult() {
        mSearchResultGrid.setVisibility(View.VISIBLE);
        mSearchResultGrid.setNumColumns(4);
        // 220dp is turned into pixels for this screen's density.
        mSearchResultGrid.setColumnWidth(Utils.getPxFromDp(this, 220));
        mSearchResultAdapter = new SearchResultAdapter(this, mSearchList);
        mSearchResultGrid.setAdapter(mSearchResultAdapter);
        // Focus moves from the box to the results.
        mSearchResultGrid.requestFocus();
    }

    @Override
    public void onRecyclerViewClick(View v, int position) {
        // The position indexes mSearchTags, the list the tag adapter was built with.
        newSearch(mSearchTags.get(position).getName());
        Utils.logEvent(this, "POPULAR SEARCH : " + mSearchTags.get(position).getName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // D-pad up returns focus to the edit box only while the last request code seen was
            // SEARCH_EDIT_REQUEST_FOCUS.
            if (isSearchEditFocusRequest) {
                mSearchEdittext.requestFocus();
            }
        }
        // The key always goes on to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Any event whose position is within the last six loaded results fetches the next page,
        // whatever its request code, unless a page is loading or an empty page came back. With 20
        // results, positions 14 and up trigger it.
        if (!isLoading && !isLastPage && mSearchList != null && mSearchList.size() > 0 && event.getPosition() >= mSearchList.size() - 6) {
            // The page number is raised before the request, which sends it.
            mPage = mPage + 1;
            getSearchData(true);
        }

        if (event.getRequestCode() == Constants.SEARCH_EDIT_REQUEST_FOCUS) {
            isSearchEditFocusRequest = true;
        } else if (event.getRequestCode() == Constants.SEARCH_EDIT_REQUEST_DENY) {
            isSearchEditFocusRequest = false;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registered in onCreate, unregistered here for the activity's whole lifetime.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
