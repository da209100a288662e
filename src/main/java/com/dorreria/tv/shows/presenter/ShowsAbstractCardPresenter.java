/*
 * Adapts Leanback's untyped Presenter callbacks to a card type T. The final overrides create the
 * view through onCreateView, then cast the bound item to EpisodesResponseModel and the holder's
 * view to T before passing them to the typed hooks. Subclasses only supply the view and the
 * binding; unbinding does nothing unless overridden.
 */
package com.dorreria.tv.shows.presenter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.dorreria.tv.shows.model.EpisodesResponseModel;

public abstract class ShowsAbstractCardPresenter<T extends BaseCardView>
        extends Presenter {

    private static final String TAG = ShowsAbstractCardPresenter.class.getSimpleName();
    private final Context mContext;

    public ShowsAbstractCardPresenter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    protected abstract T onCreateView();

    public abstract void onBindViewHolder(EpisodesResponseModel episodeListResponseModel, T cardView);

    public void onUnbindViewHolder(T cardView) {
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        T cardView = onCreateView();

        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Any item that is not an EpisodesResponseModel throws ClassCastException here, so the
        // adapter using this presenter must hold only episodes.
        onBindViewHolder((EpisodesResponseModel) item, (T) viewHolder.view);
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        onUnbindViewHolder((T) viewHolder.view);
    }

}
