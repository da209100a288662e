/*
 * Row card presenter that builds a HomeListCardView for each view holder and fills it by passing
 * the bound HomeListDataResponseModel to updateUi; CardPresenterSelector picks it for the "home"
 * page type.
 */
package com.dorreria.tv.home.presenter.rows;

import android.content.Context;

import com.dorreria.tv.home.HomeListCardView;
import com.dorreria.tv.home.model.HomeListDataResponseModel;

public class HomeListCardPresenter extends AbstractCardPresenter<HomeListCardView> {

    public HomeListCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected HomeListCardView onCreateView() {
        return new HomeListCardView(getContext());
    }

    @Override
    public void onBindViewHolder(HomeListDataResponseModel card, HomeListCardView cardView) {
        cardView.updateUi(card);
    }
}
