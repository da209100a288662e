/*
 * Creates a RecentListCardView with the presenter's context and fills it through updateUi on every
 * bind.
 */
package com.dorreria.tv.recent.presenter;

import android.content.Context;

import com.dorreria.tv.recent.RecentListCardView;
import com.dorreria.tv.recent.model.LocalDataObject;

public class RecentPresenter extends RecentAbstractCardPresenter<RecentListCardView> {

    public RecentPresenter(Context context) {
        super(context);
    }

    @Override
    protected RecentListCardView onCreateView() {
        return new RecentListCardView(getContext());
    }

    @Override
    public void onBindViewHolder(LocalDataObject item, RecentListCardView cardView) {
        // All display work is left to the card.
        cardView.updateUi(item);
    }
}
