/*
 * Hosts a leanback VerticalGridPresenter in a plain Fragment so it can serve as a BrowseFragment
 * main page. setGridPresenter must be called before the view is created, because onViewCreated
 * builds the grid view holder from it; setAdapter may come before or after, since updateAdapter
 * binds only once that holder exists. Grid selection flows through mViewSelectedListener, which
 * records the position, shows the browse title only when the selection starts its row, then
 * forwards to any external listener.
 */
package com.dorreria.tv.base;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.transition.TransitionHelper;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnChildLaidOutListener;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.dorreria.tv.R;
import com.dorreria.tv.main.MainActivity;

public class GridFragment extends Fragment implements
        BrowseFragment.MainFragmentAdapterProvider {
    private static final String TAG = "VerticalGridFragment";
    private static boolean DEBUG = false;

    private ObjectAdapter mAdapter;
    /**
     * -1 means no selection was requested, and updateAdapter then skips restoring one.
     */
    private int mSelectedPosition = -1;
    private Object mSceneAfterEntranceTransition;

    private VerticalGridPresenter.ViewHolder mGridViewHolder;
    private OnItemViewSelectedListener mOnItemViewSelectedListener;
    private OnItemViewClickedListener mOnItemViewClickedListener;
    private VerticalGridPresenter mGridPresenter;

    protected ImageButton mClearButton;

    /**
     * Adapter handed to BrowseFragment; its entrance-transition calls are routed to this
     * fragment's grid presenter.
     */
    private BrowseFragment.MainFragmentAdapter mMainFragmentAdapter = new BrowseFragment.MainFragmentAdapter(
            this) {
        @Override
        public void setEntranceTransitionState(boolean state) {
            GridFragment.this.setEntranceTransitionState(state);
        }
    };

    private final OnItemViewSelectedListener mViewSelectedListener =
            new OnItemViewSelectedListener() {
                @Override
                public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                           RowPresenter.ViewHolder rowViewHolder, Row row) {
                    // The position is read from the grid itself, because the title rule depends on
                    // the index rather than on the item.
                    int position = mGridViewHolder.getGridView().getSelectedPosition();

                    if (DEBUG) Log.v(TAG, "grid selected position " + position);
                    gridOnItemSelected(position);
                    if (mOnItemViewSelectedListener != null) {
                        mOnItemViewSelectedListener.onItemSelected(itemViewHolder, item,
                                rowViewHolder, row);
                    }
                }
            };

    /**
     * Only a change of position triggers title work, so repeated callbacks for the same item do
     * nothing.
     */
    private void gridOnItemSelected(int position) {
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
            showOrHideTitle();
        }
    }

    /**
     * Returns early while the selected item has no laid-out view holder; mChildLaidOutListener
     * retries later. The title shows only when nothing precedes the selection in its row, e.g. in
     * a 4-column grid positions 0 and 4 show it, while 1 and 5 hide it.
     */
    private void showOrHideTitle() {
        if (mGridViewHolder.getGridView().findViewHolderForAdapterPosition(mSelectedPosition)
                == null) {
            return;
        }
        if (!mGridViewHolder.getGridView().hasPreviousViewInSameRow(mSelectedPosition)) {
            getMainFragmentAdapter().getFragmentHost().showTitleView(true);
        } else {
            getMainFragmentAdapter().getFragmentHost().showTitleView(false);
        }
    }

    /**
     * Applied at once if a presenter exists; otherwise setGridPresenter installs it later, so
     * either call order works.
     */
    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        mOnItemViewClickedListener = listener;
        if (mGridPresenter != null) {
            mGridPresenter.setOnItemViewClickedListener(mOnItemViewClickedListener);
        }
    }

    public OnItemViewClickedListener getOnItemViewClickedListener() {
        return mOnItemViewClickedListener;
    }

    final private OnChildLaidOutListener mChildLaidOutListener =
            new OnChildLaidOutListener() {
                @Override
                public void onChildLaidOut(ViewGroup parent, View view, int position, long id) {
                    // Re-checks the title when position 0 is laid out, which covers the first
                    // layout after binding, when showOrHideTitle earlier returned early.
                    if (position == 0) {
                        showOrHideTitle();
                    }
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.mNotData.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.grid_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires setGridPresenter to have been called first, since the view holder is created
        // from the presenter into this dock.
        ViewGroup gridDock = view.findViewById(R.id.browse_grid_dock);
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mClearButton = mainActivity.mClearButton;
        }
        mGridViewHolder = mGridPresenter.onCreateViewHolder(gridDock);
        gridDock.addView(mGridViewHolder.view);
        mGridViewHolder.getGridView().setOnChildLaidOutListener(mChildLaidOutListener);

        mSceneAfterEntranceTransition = TransitionHelper.createScene(gridDock, new Runnable() {
            @Override
            public void run() {
                setEntranceTransitionState(true);
            }
        });
        // The browse host is told the view exists, then any adapter set before view creation is
        // bound.
        getMainFragmentAdapter().getFragmentHost().notifyViewCreated(mMainFragmentAdapter);
        updateAdapter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the holder makes updateAdapter and setSelectedPosition skip grid work until the
        // view is recreated.
        mGridViewHolder = null;
    }

    @Override
    public BrowseFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    public void setGridPresenter(VerticalGridPresenter gridPresenter) {
        if (gridPresenter == null) {
            throw new IllegalArgumentException("Grid presenter may not be null");
        }
        mGridPresenter = gridPresenter;
        // The internal selection listener is always installed so title handling runs; the external
        // listener is layered on top through mOnItemViewSelectedListener.
        mGridPresenter.setOnItemViewSelectedListener(mViewSelectedListener);
        if (mOnItemViewClickedListener != null) {
            mGridPresenter.setOnItemViewClickedListener(mOnItemViewClickedListener);
        }
    }

    public VerticalGridPresenter getGridPresenter() {
        return mGridPresenter;
    }

    /**
     * Binds now if the grid view exists; otherwise onViewCreated binds the stored adapter.
     */
    public void setAdapter(ObjectAdapter adapter) {
        mAdapter = adapter;
        updateAdapter();
    }

    public ObjectAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The position is kept even without a view, so updateAdapter applies it later; with a bound
     * grid it scrolls there smoothly now.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        if (mGridViewHolder != null && mGridViewHolder.getGridView().getAdapter() != null) {
            mGridViewHolder.getGridView().setSelectedPositionSmooth(position);
        }
    }

    private void updateAdapter() {
        if (mGridViewHolder != null) {
            mGridPresenter.onBindViewHolder(mGridViewHolder, mAdapter);
            if (mSelectedPosition != -1) {
                mGridViewHolder.getGridView().setSelectedPosition(mSelectedPosition);
            }
        }
    }

    /**
     * Called from both the browse adapter and the transition scene; passes the current view holder
     * to the presenter.
     */
    void setEntranceTransitionState(boolean afterTransition) {
        mGridPresenter.setEntranceTransitionState(mGridViewHolder, afterTransition);
    }

    /**
     * Unlike the click listener this is not given to the presenter; mViewSelectedListener forwards
     * to it after its own handling.
     */
    public void setOnItemViewSelectedListener(OnItemViewSelectedListener listener) {
        mOnItemViewSelectedListener = listener;
    }

    public void showLoader() {
        final MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null)
            mainActivity.mMainProgressbar.setVisibility(View.VISIBLE);
    }

    public void hideLoader() {
        final MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null)
            mainActivity.mMainProgressbar.setVisibility(View.GONE);
    }
}
