/*
 * Adapts the untyped Leanback Presenter callbacks to typed ones for card views. Subclasses build a
 * card in onCreateView and fill it from a LocalDataObject. The final overrides cast the item and
 * the holder's view and pass them on.
 */
package com.dorreria.tv.recent.presenter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.dorreria.tv.recent.model.LocalDataObject;

public abstract class RecentAbstractCardPresenter<T extends BaseCardView> extends Presenter {

    private static final String TAG = "RecentAbstractCardPresenter";
    private final Context mContext;

    public RecentAbstractCardPresenter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    protected abstract T onCreateView();

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        T cardView = onCreateView();
        return new ViewHolder(cardView);
    }

    public abstract void onBindViewHolder(LocalDataObject item, T cardView);

    /**
     * No-op by default; a subclass may override it to release what its bind set up.
     */
    public void onUnbindViewHolder(T cardView) {
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Every item must be a LocalDataObject; any other type throws ClassCastException here.
        onBindViewHolder((LocalDataObject) item, (T) viewHolder.view);

    }

    @Override
    public final void onUnbindViewHolder(ViewHolder viewHolder) {
        onUnbindViewHolder((T) viewHolder.view);
    }
}
