package com.dorreria.tv.home.presenter.rows;

import android.content.Context;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import com.dorreria.tv.shows.presenter.ShowsListCardPresenter;

/**
 * A PresenterSelector is used to return a {@link Presenter} for a given object.
 * The card presenter is chosen once from the page type and used for every item.
 */
public class CardPresenterSelector extends PresenterSelector {

    private Presenter mPresenter;
    private final Context mContext;

    /**
     * pageType must be non-null, and it is matched ignoring case. "home" selects home cards and
     * "shows" selects show cards.
     */
    public CardPresenterSelector(Context context, String pageType) {
        this.mContext = context;
        if (pageType.equalsIgnoreCase("home")){
            mPresenter = new HomeListCardPresenter(context);
        } else if (pageType.equalsIgnoreCase("shows")){
            mPresenter = new ShowsListCardPresenter(context);
        }

    }


    /**
     * Returns the same presenter for every item.
     */
    @Override
    public Presenter getPresenter(Object item) {
        return mPresenter;
    }
}
