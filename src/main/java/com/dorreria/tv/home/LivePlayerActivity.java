/*
 * Shows the live stream full screen using the stream URL and token URL passed as intent extras,
 * such as those LiveCardView sends. onCreate binds the views, keeps the screen awake and starts
 * the player. Each later onResume starts it again, and every onPause pauses it and posts an event
 * on the default EventBus. Playback goes through the shared KalturaPlayerHelper instance that the
 * inline card also uses.
 */
package com.dorreria.tv.home;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorreria.tv.R;
import com.dorreria.tv.base.BaseActivity;
import com.dorreria.tv.helper.MessageEvent;
import com.dorreria.tv.player.KalturaPlayerHelper;
import com.dorreria.tv.utilities.Constants;
import com.dorreria.tv.utilities.Utils;
import com.dorreria.tv.utilities.YouboraBundleManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Live Player Activity to handle Live player full screen view
 */
public class LivePlayerActivity extends BaseActivity {
    public static final String TAG = "LivePlayerActivity";
    /**
     * Extra keys that the sender must use for the stream URL and the token URL.
     */
    public static final String LIVE_URL = "live_url";
    public static final String TOKEN_URL = "token_url";
    @BindView(R.id.player_view)
    LinearLayout mLivePlayerTexture;
    @BindView(R.id.live_player_progressbar)
    ProgressBar mLivePlayerProgressbar;
    private String liveUrl;
    private String tokenUrl;
    /**
     * Stays false until the first onResume, which follows onCreate, where the player has already
     * been started.
     */
    private boolean isActivityCreated = false;
    private boolean isActivityResumedAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_player_activity);
        // Views must be bound before showPlayer, which hands mLivePlayerTexture to the player.
        setUnBinder(ButterKnife.bind(this));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        showPlayer();
    }

    /**
     * Method- to configure Url string and initiate Live player
     */
    private void showPlayer() {
        // Missing extras give null URLs, which are passed on as they are.
        liveUrl = getIntent().getStringExtra(LIVE_URL);
        tokenUrl = getIntent().getStringExtra(TOKEN_URL);
        KalturaPlayerHelper.getInstance().showLivePlayer(mLivePlayerTexture, liveUrl,
                tokenUrl, mLivePlayerProgressbar,
                YouboraBundleManager.getLiveBundle(liveUrl, "WION"), true);
        Utils.logScreen(this, Constants.LIVE_PLAYER);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the first resume so the player is not started twice. Later resumes, after onPause
        // has paused it, start it again with the stored URLs.
        if (isActivityCreated) {
            KalturaPlayerHelper.getInstance().showLivePlayer(mLivePlayerTexture, liveUrl, tokenUrl,
                    mLivePlayerProgressbar, YouboraBundleManager.getLiveBundle(liveUrl, "WION"), true);
        }
        isActivityCreated = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        KalturaPlayerHelper.getInstance().pausePlayer();
        // Posted on every pause, not only when the activity finishes.
        EventBus.getDefault().post(new MessageEvent(Constants.LIVEPLAYER_ACTIVITY_FINISHED));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
