/*
 * Returns one shared ListRowPresenter for every row, whatever the item, set up as a single-line
 * row with shadows and the select effect turned on.
 */
package com.dorreria.tv.shows.presenter;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

public class ShowsListShadowPresenter extends PresenterSelector {

    private ListRowPresenter mShadowEnabledRowPresenter;

    public ShowsListShadowPresenter() {
        mShadowEnabledRowPresenter = new ListRowPresenter();
        mShadowEnabledRowPresenter.setNumRows(1);
        mShadowEnabledRowPresenter.setShadowEnabled(true);
        mShadowEnabledRowPresenter.setSelectEffectEnabled(true);
    }

    @Override
    public Presenter getPresenter(Object item) {
        return mShadowEnabledRowPresenter;
    }

    @Override
    public Presenter[] getPresenters() {
        // Lists the same single instance that getPresenter returns, so Leanback sees one presenter
        // type.
        return new Presenter[]{mShadowEnabledRowPresenter};
    }
}
