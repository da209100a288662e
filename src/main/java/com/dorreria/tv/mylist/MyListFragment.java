/*
 * Shows the saved "my list" items, which are stored as JSON in shared preferences under MYLIST, in
 * a four-column grid, and opens the player when one is clicked. onCreate builds the adapter before
 * loadData fills it, and a return from the player reloads the list from storage. EventBus events
 * from the main activity show or hide the inherited clear button as the left menu opens and
 * closes. A key press moves focus to that button while the selection is in the last grid row.
 * Clearing empties the adapter, the in-memory list and the stored JSON, then shows the activity's
 * empty-state text.
 */
package com.dorreria.tv.mylist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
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
import com.dorreria.tv.utilities.Logger;
import com.dorreria.tv.utilities.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyListFragment extends GridFragment {

    private final String TAG = "MyListFragment";
    /**
     * Holds the same LocalDataObject entries as mList, in the same order, after each loadData.
     */
    private ArrayObjectAdapter mAdapter;
    /**
     * Replaced by a fresh parse of storage on every loadData; the clear button empties it in
     * place.
     */
    private ArrayList<LocalDataObject> mList;
    private LocalDataObject mSelectedDataModel;
    /**
     * Set by a click, from the adapter index, and by a selection, from the mList index. The
     * key-down rule in onEvent reads it.
     */
    private int mSelectedIndex;
    /**
     * Starts false, so the focus jump stays off until a LEFT_MENU_CLOSED event arrives while there
     * are items.
     */
    private boolean isLeftMenuClosed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadData, which adds to mAdapter.
        setupAdapter();
        // The adapter was just created and is empty, so there is nothing to clear.
        loadData(false);
        setOnItemClick();

        BrowseFragment.FragmentHost fragmentHost =
                getMainFragmentAdapter().getFragmentHost();
        // The host is null when this fragment isn't hosted by a BrowseFragment, and then nothing
        // is notified.
        if (fragmentHost != null)
            fragmentHost.notifyDataReady(getMainFragmentAdapter());

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Utils.logScreen(getActivity(), Constants.MY_LIST);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view recreated on the same instance, which onCreate doesn't rerun for, registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both lists are emptied so the LEFT_MENU_CLOSED and key-down checks see no items
                // and leave the button hidden and unfocused.
                mAdapter.clear();
                mList.clear();

                mClearButton.setVisibility(View.GONE);
                MainActivity activity = (MainActivity) getActivity();
                activity.mNotData.setVisibility(View.VISIBLE);
                activity.mNotData.setText(getActivity().getText(R.string.empty_my_list));
                // Removes the stored MYLIST data so the next loadData finds nothing.
                JsonHelper.getInstance().removeAllJsonObject(getActivity(), SharedPreferences.MYLIST);
                Utils.logEvent(getActivity(), "CLEAR LIST IN MY LIST");


            }
        });

    }

    private void setupAdapter() {
        // Medium zoom on the focused card; false turns off the focus dimmer.
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM, false);
        // The four columns must match the "/ 4 * 4" last-row test in onEvent.
        gridPresenter.setNumberOfColumns(4);
        setGridPresenter(gridPresenter);

        RecentPresenterSelecter presenterSelector = new RecentPresenterSelecter(getActivity());

        mAdapter = new ArrayObjectAdapter(presenterSelector);
        setAdapter(mAdapter);
    }

    private void loadData(boolean isRefresh) {

        showLoader();
        // Falls back to "" when nothing is stored under MYLIST.
        String data = SharedPreferences.getString(SharedPreferences.MYLIST, "", getActivity());
        mList = JsonHelper.getInstance().getLocalDataArray(data);
        // Only a reload must clear, otherwise the entries would be added a second time after the
        // old ones.
        if (isRefresh) {
            mAdapter.clear();
        }

        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                mAdapter.add(mList.get(i));
            }
        } else {
            MainActivity activity = (MainActivity) getActivity();
            activity.mNotData.setVisibility(View.VISIBLE);
            activity.mNotData.setText(getActivity().getText(R.string.empty_my_list));

            // On the first load from onCreate no view exists yet, so the button may still be null.
            if (mClearButton != null) {
                mClearButton.setVisibility(View.GONE);
            }
        }

        hideLoader();
    }

    private void setOnItemClick() {
        // Opening the player records the clicked item and its position first, so later events can
        // refer to it.
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {

            LocalDataObject object = (LocalDataObject) item;
            mSelectedDataModel = object;
            // The adapter index is kept so the MAIN_ACTIVITY_KEYDOWN rule can test whether the item
            // is near the end.
            mSelectedIndex = mAdapter.indexOf(mSelectedDataModel);
            Intent intent = new Intent(getActivity(), PlayerActivity.class);

            // The player receives the item's id, title, URL, duration and thumbnail as extras.
            intent.putExtra(PlayerActivity.EPISODE_ID, object.getId());
            intent.putExtra(PlayerActivity.VIDEO_TITLE, object.getTitle());
            intent.putExtra(PlayerActivity.KEY_URL, object.getVideoUrl());
            intent.putExtra(PlayerActivity.VIDEO_DURATION, object.getDuration());
            intent.putExtra(PlayerActivity.THUMBNAIL, object.getThumb());

            // The request code is matched in onActivityResult to reload from storage when the
            // player returns.
            startActivityForResult(intent, Constants.PLAYER_ACTIVITY_REQUEST_CODE);


            Utils.logPlayEvent(getActivity(), object.getTitle(), "MY LIST");

        });

        // Keeps mSelectedIndex current as focus moves. mList and mAdapter were filled in the same
        // order, so the two indexes agree. A missing item gives -1, which never passes the
        // last-row test.
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                LocalDataObject object = (LocalDataObject) item;

                if (mList != null && mList.size() > 0) {
                    mSelectedIndex = mList.indexOf(object);

                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the player triggers a full reload with clearing.
        if (requestCode == Constants.PLAYER_ACTIVITY_REQUEST_CODE) {
            loadData(true);
        }
    }

    /**
     * Reads storage again rather than mList and compares ids ignoring case. mSelectedDataModel
     * must be set by a click first, or the id lookup throws.
     */
    private boolean isDataObjectExist() {
        String data = SharedPreferences.getString(SharedPreferences.MYLIST, "", getActivity());
        ArrayList<LocalDataObject> list = JsonHelper.getInstance().getLocalDataArray(data);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equalsIgnoreCase(mSelectedDataModel.getId())) {
                return true;
            }
        }
        return false;
    }


    @Subscribe
    public void onEvent(MessageEvent event) {
        Logger.d(TAG, "event : " + event.getRequestCode());
        // LEFT_MENU_OPENED hides the clear button and marks the menu open. LEFT_MENU_CLOSED shows
        // the button only when there are items.
        if (event.getRequestCode() == Constants.LEFT_MENU_OPENED) {
            isLeftMenuClosed = false;
            mClearButton.setVisibility(View.GONE);
        } else if (event.getRequestCode() == Constants.LEFT_MENU_CLOSED) {
            // With no items, the button stays hidden and the flag keeps its previous value.
            if (mList != null && mList.size() > 0) {
                isLeftMenuClosed = true;
                mClearButton.setVisibility(View.VISIBLE);
            }
        }

        // This check runs on the flag left by the last open or close event, separately from the
        // branch above.
        if (event.getRequestCode() == Constants.MAIN_ACTIVITY_KEYDOWN) {
            // Move focus to the clear button when the selection is in the last grid row
            if (isLeftMenuClosed && mList != null && mList.size() > 0
                    && mSelectedIndex >= (mList.size() - 1) / 4 * 4) {

                // The test covers the last row of four columns. With 10 items, indexes 8 and 9
                // qualify; with four or fewer items, every index does.
                mClearButton.requestFocus();

            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters with the view; onViewCreated registers again if the view is recreated.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

    }
}
