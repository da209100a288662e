/*
 * Selector that gives every item a RecentPresenter, so the grid has a single card type.
 */
package com.dorreria.tv.recent.presenter;

import android.content.Context;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

public class RecentPresenterSelecter extends PresenterSelector {

    private final Context mContext;

    public RecentPresenterSelecter(Context context) {
        mContext = context;
    }

    @Override
    public Presenter getPresenter(Object item) {
        // Builds a new presenter on each call and ignores the item.
        return new RecentPresenter(mContext);
    }
}
