/*
 * Binds episode items to ShowsListView cards: each card is built with the presenter's context, and
 * binding hands the whole episode model to the view's updateUi.
 */
package com.dorreria.tv.shows.presenter;

import android.content.Context;

import com.dorreria.tv.shows.ShowsListView;
import com.dorreria.tv.shows.model.EpisodesResponseModel;

public class ShowsListCardPresenter extends ShowsAbstractCardPresenter<ShowsListView> {

    public ShowsListCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected ShowsListView onCreateView() {
        return new ShowsListView(getContext());
    }

    @Override
    public void onBindViewHolder(EpisodesResponseModel episodeListResponseModel, ShowsListView cardView) {
        cardView.updateUi(episodeListResponseModel);
    }

}
