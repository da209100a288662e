/*
 * Plays a live stream on a TextureView, fetching a token before each new player and reacting to
 * screen lifecycle events. showLivePlayer stores the view, progress bar and URLs and registers
 * this object as the surface listener. When a surface appears, a Surface is built from it and
 * getLiveVideoToken asks HomePresenter for a token, which goes to initMediaPlayer to build and
 * prepare a player on a worker thread. EventBus messages, surface destruction and player errors
 * release the player, and the flags isSurfaceAvailable and isMainActivity, shared with the player
 * callbacks, decide whether a prepared player starts or is released.
 */
package com.dorreria.tv.home;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcel;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dorreria.tv.helper.MessageEvent;
import com.dorreria.tv.helper.NetworkDialogListener;
import com.dorreria.tv.home.model.LiveTokenResponseModel;
import com.dorreria.tv.home.presenter.HomePresenter;
import com.dorreria.tv.network.FailureAPICallback;
import com.dorreria.tv.network.SuccessAPICallback;
import com.dorreria.tv.utilities.Constants;
import com.dorreria.tv.utilities.Logger;
import com.dorreria.tv.utilities.NetworkErrorDialog;
import com.dorreria.tv.utilities.Utils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveVideoPlayer implements TextureView.SurfaceTextureListener {

    /**
     * Shared instance handed out by getInstance; it keeps the Context of whichever caller created
     * it.
     */
    private static LiveVideoPlayer liveVideoPlayer;
    /**
     * Current player or null; within this class it is replaced only in the synchronized block of
     * initMediaPlayer and nulled only by releaseMediaPlayer, both under this object's lock.
     */
    public MediaPlayer mMediaPlayer;
    /**
     * Built from the TextureView's SurfaceTexture when it becomes available and released when it
     * is destroyed; each new player attaches whichever Surface is current when it is set up.
     */
    public Surface mSurface;
    private final String TAG = "LiveVideoPlayer";
    private TextureView mTextureView;
    private ProgressBar mProgressBar;
    private LinearLayout mLiveLayout;
    private String mLiveUrl;
    private String mTokenUrl;
    private Context mContext;
    /**
     * Written by the surface callbacks; a prepared player starts only if this is still true at the
     * end of initMediaPlayer.
     */
    private boolean isSurfaceAvailable = false;
    /**
     * Cleared by MAIN_ACTIVITY_STOP and set again by MAIN_ACTIVITY_RESUME or
     * MAIN_ACTIVITY_RESTART; while false, a player reaching onPrepared or its first frame is
     * released.
     */
    private boolean isMainActivity = true;
    /**
     * Latest dialog from NetworkErrorDialog.getInstance; the info callbacks dismiss it once frames
     * render or buffering ends.
     */
    private NetworkErrorDialog mDialogFragment;

    /**
     * Registers with the default EventBus so onEvent receives lifecycle messages. mContext is
     * later cast to Activity, so it must be one.
     */
    public LiveVideoPlayer(Context context) {
        this.mContext = context;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Creates the instance on the first call only; later calls return it and ignore their context
     * argument.
     */
    public static LiveVideoPlayer getInstance(Context context) {
        if (liveVideoPlayer == null) {
            liveVideoPlayer = new LiveVideoPlayer(context);
        }
        return liveVideoPlayer;
    }

    /**
     * Only stores the arguments and installs the listener; playback begins when
     * onSurfaceTextureAvailable fires. The URLs are read on every fetch, so a later call changes
     * what the next fetch and player use.
     */
    public void showLivePlayer(TextureView textureView, ProgressBar progressBar, String liveUrl, String tokenUrl) {
        this.mTextureView = textureView;
        textureView.setSurfaceTextureListener(this);
        this.mProgressBar = progressBar;
        mLiveUrl = liveUrl;
        mTokenUrl = tokenUrl;
    }

    /**
     * Does nothing until showLivePlayer has supplied the progress bar and both URLs. Otherwise it
     * shows the spinner and requests a token from the token URL; success passes the token to
     * initMediaPlayer.
     */
    public void getLiveVideoToken() {
        if (mProgressBar == null || mLiveUrl == null || mTokenUrl == null)
            return;
        mProgressBar.setVisibility(View.VISIBLE);
        new HomePresenter().getToken(mContext, mTokenUrl, new SuccessAPICallback<LiveTokenResponseModel>() {
            @Override
            public void onResponse(LiveTokenResponseModel response) {
                initMediaPlayer(response.getVideoToken());
            }
        }, new FailureAPICallback() {
            @Override
            public void onFailure(Object code, Object message) {
                // The dialog's Retry fetches a token again.
                showNetworkDialog();
            }
        });
    }

    /**
     * Runs on a worker thread because prepare() blocks until the stream is reachable. Any previous
     * player is released first, so at most one is held. Release and creation are one step against
     * other workers and the main thread, and the worker then uses its own reference, which a
     * release meanwhile can't null; a released player makes its calls throw, handled below.
     */
    private void initMediaPlayer(String token) {
        // The Activity is needed to post UI work from the worker thread and to check connectivity.
        Activity activity = (Activity) mContext;
        new Thread(() -> {
            try {
                MediaPlayer mediaPlayer;
                synchronized (this) {
                    releaseMediaPlayer();
                    mediaPlayer = mMediaPlayer = new MediaPlayer();
                }
                Logger.d("liveURL", mLiveUrl);
                // The token is appended as is: a live URL ending in "token=" and the token "abc"
                // give a source ending in "token=abc".
                mediaPlayer.setDataSource(mLiveUrl + token);
                // A Surface created after this point is not attached here; its availability
                // callback fetches a new token and builds a new player instead.
                mediaPlayer.setSurface(mSurface);
                // Blocks this worker until the stream is ready or fails; failures from here and
                // the setters above land in the catch block.
                mediaPlayer.prepare();
                mediaPlayer.setScreenOnWhilePlaying(true);
                // This worker has no Looper, so MediaPlayer delivers its callbacks on the main
                // thread, which lets them touch views directly.
                mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                    Logger.d(TAG, "media info :: " + what);
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        mProgressBar.setVisibility(View.GONE);
                        // If MAIN_ACTIVITY_STOP arrived during preparation, the first rendered
                        // frame releases the player instead of leaving it playing.
                        if (!isMainActivity) {
                            releaseMediaPlayer();
                        }
                        if (mDialogFragment != null && mDialogFragment.isAdded()) {
                            mDialogFragment.dismiss();
                        }
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        if (!Utils.isNetworkAvailable(activity)) {
                            showNetworkDialog();
                        }
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        mProgressBar.setVisibility(View.GONE);
                        if (mDialogFragment != null && mDialogFragment.isAdded()) {
                            mDialogFragment.dismiss();
                        }
                    } else {
                        Logger.d(TAG, "media error :: " + what);
                    }
                    return false;
                });

                // Same check as on the first frame: if the main screen was left during
                // preparation, the player is released here.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        Logger.d(TAG, "onPrepared :: ");
                        if (!isMainActivity) {
                            releaseMediaPlayer();
                        }
                    }
                });

                // Each error releases the player and starts a new token fetch, which builds a
                // fresh player if it succeeds.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        Logger.d(TAG, "on media error :: " + what + " extra >. " + extra);
                        restartPlayer();
                        return false;
                    }
                });
                // If the surface was destroyed during preparation the flag is false and this
                // player is never started; the next surface-available callback builds a fresh one.
                if (isSurfaceAvailable)
                    mediaPlayer.start();
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                e.printStackTrace();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!Utils.isNetworkAvailable(activity)) {
                            showNetworkDialog();
                        } else {
                            releaseMediaPlayer();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Each new surface starts a token fetch and a new player, so playback resumes whenever the
     * view's surface is recreated.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        Logger.d(TAG, "onSurfaceTextureAvailable");
        mSurface = new Surface(surfaceTexture);
        isSurfaceAvailable = true;
        getLiveVideoToken();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        Logger.d(TAG, "onSurfaceTextureSizeChanged");

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The flag is cleared before release so that an initialisation still in progress will not
        // call start(). Returning true lets the TextureView release the SurfaceTexture; the
        // Surface made from it is released here.
        isSurfaceAvailable = false;
        releaseMediaPlayer();
        mSurface.release();
        Logger.d(TAG, "onSurfaceTextureDestroyed");
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Holds the same lock as the creation block in initMediaPlayer, so a release never interleaves
     * with a replacement. A null player makes this a no-op, so repeated calls from events,
     * callbacks and surface loss do nothing extra.
     */
    private synchronized void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * MAIN_ACTIVITY_STOP stops playback and marks the main screen as left. MAIN_ACTIVITY_RESUME
     * and MAIN_ACTIVITY_RESTART mark it as current again but do not restart.
     * LIVEPLAYER_ACTIVITY_STOP only stops. LIVEPLAYER_ACTIVITY_RESUME fetches a token and plays.
     */
    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        if (messageEvent.getRequestCode() == Constants.MAIN_ACTIVITY_STOP) {
            isMainActivity = false;
            releaseMediaPlayer();
        } else if (messageEvent.getRequestCode() == Constants.MAIN_ACTIVITY_RESUME
                || messageEvent.getRequestCode() == Constants.MAIN_ACTIVITY_RESTART) {
            isMainActivity = true;
        } else if (messageEvent.getRequestCode() == Constants.LIVEPLAYER_ACTIVITY_STOP) {
            releaseMediaPlayer();
        } else if (messageEvent.getRequestCode() == Constants.LIVEPLAYER_ACTIVITY_RESUME) {
            getLiveVideoToken();
        }
    }

    /**
     * Builds and shows the network dialog on the UI thread, so it can be called from worker and
     * callback threads. The listener's Retry restarts the player and Cancel does nothing.
     */
    private void showNetworkDialog() {
        Activity activity = (Activity) mContext;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = activity.getFragmentManager();
                mDialogFragment = NetworkErrorDialog.getInstance();
                Bundle bundle = new Bundle();
                bundle.putParcelable("listener", new NetworkDialogListener() {
                    @Override
                    public void onRetryClick() {
                        retry();
                    }

                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel parcel, int i) {
                    }
                });

                // The dialog comes from getInstance, so if it is already showing, repeated
                // failures neither stack a second dialog nor replace its arguments.
                if (!mDialogFragment.isAdded()) {
                    mDialogFragment.setArguments(bundle);
                    mDialogFragment.show(fm, NetworkErrorDialog.TAG);
                }
            }
        });
    }

    private void retry() {
        restartPlayer();
    }

    /**
     * Releases first so the fetch starts from no player; the fetch itself returns early if
     * showLivePlayer has not run.
     */
    private void restartPlayer() {
        releaseMediaPlayer();
        getLiveVideoToken();
    }
}
