/*
 * Stand-in for the Kaltura player SDK, which no registry here serves. Only what the app calls,
 * written from its callers; not the SDK itself. The player is not rebuilt: it hands playback on
 * to android.media.MediaPlayer and sends the app's events to the listeners added per owner.
 */
package com.kaltura.tvplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.kaltura.playkit.PKError;
import com.kaltura.playkit.PKEvent;
import com.kaltura.playkit.PKMediaEntry;
import com.kaltura.playkit.PlayerEvent;
import com.kaltura.playkit.PlayerState;
import com.kaltura.playkit.ads.PKAdvertisingController;

import java.util.ArrayList;
import java.util.List;

public class KalturaPlayer {
    private static final long PLAYHEAD_INTERVAL_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Each entry: owner, event type, listener. */
    private final List<Object[]> listeners = new ArrayList<>();
    private final PKAdvertisingController adController = new PKAdvertisingController();
    private final SurfaceView playerView;
    private MediaPlayer mediaPlayer;
    private PKMediaEntry mediaEntry;
    private boolean autoPlay;
    private boolean prepared;
    private boolean playRequested;
    private long pendingSeek = -1;

    private final Runnable playheadTicker = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                send(new PlayerEvent(PlayerEvent.playheadUpdated));
                handler.postDelayed(this, PLAYHEAD_INTERVAL_MS);
            }
        }
    };

    protected KalturaPlayer(Context context, PlayerInitOptions options) {
        autoPlay = Boolean.TRUE.equals(options.autoPlay);
        playerView = new SurfaceView(context);
        playerView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
    }

    public void setMedia(PKMediaEntry mediaEntry) {
        this.mediaEntry = mediaEntry;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /** Loads the media entry's first source; plays once prepared when autoplay or play asks. */
    public void prepare() {
        releaseMediaPlayer();
        send(new PlayerEvent.StateChanged(PlayerState.LOADING));
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            sendError("MediaPlayer error " + what + "/" + extra, null);
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                send(new PlayerEvent.StateChanged(PlayerState.BUFFERING));
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                send(new PlayerEvent.StateChanged(PlayerState.READY));
            }
            return false;
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> send(new PlayerEvent(PlayerEvent.playheadUpdated)));
        // When playback reaches the end of the media, this stub sends a pause event. The Kaltura
        // player sends an ended event instead, a type this stub does not define.
        mediaPlayer.setOnCompletionListener(mp -> send(new PlayerEvent(PlayerEvent.pause)));
        try {
            mediaPlayer.setDataSource(mediaEntry.getSources().get(0).getUrl());
            if (playerView.getHolder().getSurface() != null && playerView.getHolder().getSurface().isValid()) {
                mediaPlayer.setDisplay(playerView.getHolder());
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Reported after this call returns, as a real load error would be.
            handler.post(() -> sendError("Cannot load " + mediaEntry.getSources().get(0).getUrl(), e));
        }
    }

    private void onPrepared() {
        prepared = true;
        if (pendingSeek > 0) {
            mediaPlayer.seekTo((int) pendingSeek);
        }
        pendingSeek = -1;
        send(new PlayerEvent.StateChanged(PlayerState.READY));
        send(new PlayerEvent(PlayerEvent.durationChanged));
        if (autoPlay || playRequested) {
            play();
        }
    }

    public void play() {
        if (!prepared) {
            playRequested = true;
            return;
        }
        mediaPlayer.start();
        send(new PlayerEvent(PlayerEvent.play));
        send(new PlayerEvent(PlayerEvent.playing));
        handler.removeCallbacks(playheadTicker);
        handler.post(playheadTicker);
    }

    public void pause() {
        playRequested = false;
        if (prepared) {
            mediaPlayer.pause();
            handler.removeCallbacks(playheadTicker);
            send(new PlayerEvent(PlayerEvent.pause));
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    /** Milliseconds; before the media is prepared the position is kept for then. */
    public void seekTo(long position) {
        if (prepared) {
            mediaPlayer.seekTo((int) Math.max(0, Math.min(position, getDuration())));
        } else {
            pendingSeek = position;
        }
    }

    public void seekToLiveDefaultPosition() {
        // This stub seeks to the end of the media, clamped to the duration, or keeps 0 before the
        // media is prepared. The Kaltura player seeks to the live stream's default position, which
        // need not be the end.
        seekTo(getDuration());
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : Math.max(pendingSeek, 0);
    }

    /** No HLS parsing here, so there is no manifest to give. */
    public Object getCurrentMediaManifest() {
        return null;
    }

    public PKAdvertisingController getAdController() {
        return adController;
    }

    public PKAdvertisingController getAdvertisingController() {
        return adController;
    }

    public void setPlayerView(int width, int height) {
        playerView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public View getPlayerView() {
        return playerView;
    }

    public void addListener(Object owner, Enum type, PKEvent.Listener listener) {
        listeners.add(new Object[]{owner, type, listener});
    }

    public void removeListeners(Object owner) {
        listeners.removeIf(entry -> entry[0] == owner);
    }

    public void destroy() {
        listeners.clear();
        releaseMediaPlayer();
    }

    private void releaseMediaPlayer() {
        handler.removeCallbacks(playheadTicker);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void sendError(String message, Throwable cause) {
        send(new PlayerEvent.Error(new PKError("player", PlayerEvent.error, PKError.Severity.Recoverable, message, cause)));
    }

    @SuppressWarnings("unchecked")
    private void send(PKEvent event) {
        for (Object[] entry : new ArrayList<>(listeners)) {
            if (entry[1] == event.eventType()) {
                ((PKEvent.Listener) entry[2]).onEvent(event);
            }
        }
    }
}
