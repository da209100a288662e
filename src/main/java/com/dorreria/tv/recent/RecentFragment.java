/*
 * Shows the recently watched items, read as JSON from shared preferences under the RECENT key, in
 * a four-column grid, and opens PlayerActivity for a clicked item. onCreate builds the adapter,
 * fills it through loadData, wires the listeners and tells the host the data is ready. When the
 * player returns, onActivityResult reloads the list. EventBus messages about the left menu and key
 * presses decide whether the clear button is shown and focused. The clear button empties the grid,
 * mList and the stored JSON together. mList and mAdapter hold the same entries in the same order,
 * and mSelectedIndex indexes mList.
 */
package com.dorreria.tv.recent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.dorreria.tv.R;
import com.dorreria.tv.base.GridFragment;
import com.dorreria.tv.helper.JsonHelper;
import com.dorreria.tv.helper.MessageEvent;
import com.dorreria.tv.helper.SharedPreferences;
import com.dorreria.tv.main.MainActivity;
import com.dorreria.tv.player.PlayerActivity;
import com.dorreria.tv.recent.model.LocalDataObject;
import com.dorreria.tv.recent.presenter.RecentPresenterSelecter;
import com.dorreria.tv.utilities.Constants;
import com.dorreria.tv.utilities.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Render a UI containing recent list.
 */
public class RecentFragment extends GridFragment {

    /**
     * Grid adapter; after loadData it holds exactly the objects in mList.
     */
    private ArrayObjectAdapter mAdapter;
    /**
     * Read by onEvent before moving focus to the clear button; set only by the left-menu events.
     */
    private boolean isLeftMenuClosed;
    /**
     * Position in mList of the focused card, as found by indexOf; it keeps its old value while
     * mList is empty.
     */
    private int mSelectedIndex;
    /**
     * Parsed from preferences on every loadData; the null check in loadData also covers a null
     * result from the parser.
     */
    private ArrayList<LocalDataObject> mList;
    private final String TAG = "RecentFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before loadData adds to it.
        setupAdapter();
        loadData(false);
        setOnItemClick();
        final BrowseFragment.FragmentHost host = getMainFragmentAdapter().getFragmentHost();
        if (host != null) {
            // Sent after loadData so the host is told only once the grid has its items; with no
            // host, nothing is notified.
            host.notifyDataReady(getMainFragmentAdapter());
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Utils.logScreen(getActivity(), Constants.RECENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view recreated on the same instance, which onCreate doesn't rerun for, registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Clearing mList as well as the adapter makes onEvent's size checks see an empty list, so
        // the button stays hidden. Removing the stored JSON keeps the next loadData from bringing
        // the items back.
        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.clear();
                mList.clear();
                mClearButton.setVisibility(View.GONE);
                // Assumes the hosting activity is MainActivity, whose mNotData view shows the
                // empty-list text.
                MainActivity activity = (MainActivity) getActivity();
                activity.mNotData.setVisibility(View.VISIBLE);
                activity.mNotData.setText(getActivity().getText(R.string.empty_recent_list));
                JsonHelper.getInstance().removeAllJsonObject(getActivity(), SharedPreferences.RECENT);
                Utils.logEvent(getActivity(), "CLEAR LIST IN RECENTLY SEEN");
            }
        });
    }



    /**
     * Setup grid presenter & ArrayObjectAdapter
     */
    private void setupAdapter() {
        // Medium zoom on focus; false turns off the focus dimmer.
        VerticalGridPresenter presenter = new VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM,
                false);
        // Four columns; onEvent's focus check for the clear button also counts rows of four.
        presenter.setNumberOfColumns(4);
        setGridPresenter(presenter);
        // The selector gives every item the same card presenter.
        RecentPresenterSelecter selecter = new RecentPresenterSelecter(getActivity());
        mAdapter = new ArrayObjectAdapter(selecter);
        setAdapter(mAdapter);
    }

    /**
     * isReloadCall clears the adapter first, so entries are not added twice; on the first call the
     * adapter is still empty.
     */
    private void loadData(boolean isReloadCall) {
        showLoader();
        // An empty string is returned when nothing has been stored yet.
        String data = SharedPreferences.getString(SharedPreferences.RECENT, "", getActivity());
        mList = JsonHelper.getInstance().getLocalDataArray(data);
        if(isReloadCall){
            mAdapter.clear();
        }
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                mAdapter.add(mList.get(i));
            }
        }
        else {
            // A null or empty list shows the empty-recent text in the activity instead of cards.
            MainActivity activity = (MainActivity) getActivity();
            activity.mNotData.setVisibility(View.VISIBLE);
            activity.mNotData.setText(getActivity().getText(R.string.empty_recent_list));
        }
        // Runs on both paths, so the loader never stays up.
        hideLoader();
    }

    private void setOnItemClick() {
        setOnItemViewClickedListener((itemViewHolder, o, rowViewHolder, row) -> {
            // Every adapter item is a LocalDataObject, so the cast holds.
            LocalDataObject object = (LocalDataObject) o;
            Intent intent = new Intent(getActivity(), PlayerActivity.class);
            intent.putExtra(PlayerActivity.EPISODE_ID, object.getId());
            intent.putExtra(PlayerActivity.VIDEO_TITLE, object.getTitle());
            intent.putExtra(PlayerActivity.KEY_URL, object.getVideoUrl());
            intent.putExtra(PlayerActivity.VIDEO_DURATION, object.getDuration());
            intent.putExtra(PlayerActivity.THUMBNAIL, object.getThumb());
            // The request code must match the check in onActivityResult, which reloads the list
            // when the player returns.
            startActivityForResult(intent, Constants.RECENTLY_VIEWED_REQUEST_CODE);
            Utils.logPlayEvent(getActivity(), object.getTitle(), "RECENTLY SEEN");
        });

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object o,
                                       RowPresenter.ViewHolder rowViewHolder, Row row) {
               // The adapter holds the very objects stored in mList, so indexOf finds the selected
               // one.
               LocalDataObject object = (LocalDataObject) o;
               if(mList != null && mList.size() > 0) {
                   mSelectedIndex = mList.indexOf(object);
               }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the result code, so a list changed during playback is shown fresh.
        if (requestCode == Constants.RECENTLY_VIEWED_REQUEST_CODE) {
            loadData(true);
        }
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // LEFT_MENU_OPENED hides the clear button and LEFT_MENU_CLOSED shows it only when there
        // are items. isLeftMenuClosed records which of the two came last.
        if (event.getRequestCode() == Constants.LEFT_MENU_OPENED) {
            isLeftMenuClosed = false;
            mClearButton.setVisibility(View.GONE);
        } else if (event.getRequestCode() == Constants.LEFT_MENU_CLOSED) {
            // With an empty list, LEFT_MENU_CLOSED changes neither the flag nor the button.
            if(mList != null && mList.size() > 0) {
                isLeftMenuClosed = true;
                mClearButton.setVisibility(View.VISIBLE);
            }
        }

        if (event.getRequestCode() == Constants.MAIN_ACTIVITY_KEYDOWN) {
            // The clear button takes focus only after LEFT_MENU_CLOSED and when the selection is in
            // the last grid row. For 10 items in four columns that is indices 8 and 9.
            if(isLeftMenuClosed && mList != null && mList.size() > 0
                    && mSelectedIndex >= (mList.size() - 1) / 4 * 4){
                mClearButton.requestFocus();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops events from reaching a fragment without a view; onViewCreated registers again if
        // the view is rebuilt.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
