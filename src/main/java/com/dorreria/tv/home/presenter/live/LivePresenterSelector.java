/*
 * Returns a new LiveCardPresenter on every getPresenter call, whatever the item, so each lookup
 * gets a separate presenter built with the stored context.
 */
package com.dorreria.tv.home.presenter.live;

import android.content.Context;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

public class LivePresenterSelector extends PresenterSelector {
    private final Context mContext;

    public LivePresenterSelector(Context context) {
        this.mContext = context;
    }

    @Override
    public Presenter getPresenter(Object item) {
        return new LiveCardPresenter(mContext);
    }
}
