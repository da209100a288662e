/*
 * Base Leanback presenter for row cards. onCreateViewHolder wraps the subclass's view from
 * onCreateView in a ViewHolder, and the final bind and unbind methods cast the holder's view back
 * to T, and the item to HomeListDataResponseModel, before calling the typed overloads. An item of
 * another type fails with ClassCastException at bind time. Unbinding does nothing unless a
 * subclass overrides it.
 */
package com.dorreria.tv.home.presenter.rows;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.dorreria.tv.home.model.HomeListDataResponseModel;

public abstract class AbstractCardPresenter<T extends BaseCardView> extends Presenter {
    private static final String TAG = "AbstractCardPresenter";
    private final Context mContext;
    public AbstractCardPresenter(Context context) {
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
        onBindViewHolder((HomeListDataResponseModel) item, (T) viewHolder.view);
    }

    public abstract void onBindViewHolder(HomeListDataResponseModel card, T cardView);

    public final void onUnbindViewHolder(ViewHolder viewHolder) {
        onUnbindViewHolder((T) viewHolder.view);
    }

    public void onUnbindViewHolder(T cardView) {
    }


}
