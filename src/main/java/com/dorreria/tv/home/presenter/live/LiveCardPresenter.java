/*
 * Live card presenter that creates a LiveCardView for each view holder and binds by handing the
 * HomeDataResponseModel item to the card's updateUi method.
 */
package com.dorreria.tv.home.presenter.live;

import android.content.Context;

import com.dorreria.tv.home.LiveCardView;
import com.dorreria.tv.home.model.HomeDataResponseModel;

public class LiveCardPresenter extends LiveAbstractPresenter<LiveCardView> {

    public LiveCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected LiveCardView onCreateView() {
        return new LiveCardView(getContext());
    }

    @Override
    public void onBindViewHolder(HomeDataResponseModel card, LiveCardView cardView) {
        cardView.updateUi(card);
    }
}
