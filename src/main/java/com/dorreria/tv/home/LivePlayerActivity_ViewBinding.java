/*
 * Connects LivePlayerActivity's two view fields to views found by id, and clears them again on
 * unbind.
 */
package com.dorreria.tv.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorreria.tv.R;

public class LivePlayerActivity_ViewBinding implements Unbinder {
    private LivePlayerActivity target;

    public LivePlayerActivity_ViewBinding(LivePlayerActivity target) {
        // Uses the window's decor view as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    public LivePlayerActivity_ViewBinding(LivePlayerActivity target, View source) {
        this.target = target;

        // Throws if no view has this id or it has another type. The string names the field in that
        // error.
        target.mLivePlayerTexture = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mLivePlayerTexture'", LinearLayout.class);
        target.mLivePlayerProgressbar = Utils.findRequiredViewAsType(source, R.id.live_player_progressbar, "field 'mLivePlayerProgressbar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        LivePlayerActivity target = this.target;
        // A second unbind throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLivePlayerTexture = null;
        target.mLivePlayerProgressbar = null;
    }
}
