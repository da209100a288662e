/*
 * Supplies one shared ListRowPresenter for every row, set up for single-line rows with shadows on
 * and the selection dimming effect off; getPresenters returns that same instance, so the adapter
 * sees a single presenter type.
 */
package com.dorreria.tv.home.presenter;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

public class ShadowRowPresenterSelector extends PresenterSelector {
    private ListRowPresenter mShadowEnabledRowPresenter = new ListRowPresenter();


    public ShadowRowPresenterSelector() {
        mShadowEnabledRowPresenter.setNumRows(1);
        mShadowEnabledRowPresenter.setShadowEnabled(true);
        mShadowEnabledRowPresenter.setSelectEffectEnabled(false);
    }

    @Override
    public Presenter getPresenter(Object item) {
        return mShadowEnabledRowPresenter;

    }

    @Override
    public Presenter[] getPresenters() {
        return new Presenter[]{mShadowEnabledRowPresenter};
    }
}
