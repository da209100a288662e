/*
 * Leanback rows fragment base that works on its host MainActivity's shared views: creation hides
 * the no-data view, and showLoader and hideLoader toggle the main progress bar.
 */
package com.dorreria.tv.base;

import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.RowsFragment;

import com.dorreria.tv.main.MainActivity;

public class BaseRowsFragment extends RowsFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires a MainActivity host (any other host throws ClassCastException); the
        // null check covers a detached fragment.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null && mainActivity.mNotData != null) {
            mainActivity.mNotData.setVisibility(View.GONE);
        }
    }

    /**
     * Both loader methods do nothing when detached or when the progress bar view is absent.
     */
    public void showLoader() {
        final MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null && mainActivity.mMainProgressbar != null)
            mainActivity.mMainProgressbar.setVisibility(View.VISIBLE);
    }

    public void hideLoader() {
        final MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null && mainActivity.mMainProgressbar != null)
            mainActivity.mMainProgressbar.setVisibility(View.GONE);
    }
}
