/*
 * Base Leanback presenter for live cards. onCreateViewHolder wraps the subclass's view from
 * onCreateView in a ViewHolder, and the final bind and unbind methods cast the holder's view back
 * to T, and the bound item to HomeDataResponseModel, before calling the typed overloads. An item
 * of any other type fails with ClassCastException at bind time. Unbinding does nothing unless a
 * subclass overrides it.
 */
package com.dorreria.tv.home.presenter.live;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.dorreria.tv.home.model.HomeDataResponseModel;

public abstract class LiveAbstractPresenter<T extends BaseCardView> extends Presenter {
    private static final String TAG = "LiveAbstractPresenter";
    private final Context mContext;
    public LiveAbstractPresenter(Context context) {
        mContext = context;

    }

    protected abstract T onCreateView();

    public Context getContext() {
        return mContext;
    }

    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        T cardView = onCreateView();
        return new ViewHolder(cardView);
    }

    public final void onBindViewHolder(ViewHolder viewHolder, Object item) {
        onBindViewHolder((HomeDataResponseModel) item, (T) viewHolder.view);
    }

    public abstract void onBindViewHolder(HomeDataResponseModel card, T cardView);

    public final void onUnbindViewHolder(ViewHolder viewHolder) {
        onUnbindViewHolder((T) viewHolder.view);
    }

    public void onUnbindViewHolder(T cardView) {
    }


}
