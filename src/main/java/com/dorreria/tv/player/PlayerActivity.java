/*
 * Plays one video-on-demand episode full screen on a TV device, with a timed overlay of title,
 * transport controls and a row of related episodes. Intent extras supply the URL, episode id,
 * title, duration and thumbnail. The id is used to fetch related episodes, to look the episode up
 * in the stored my-list and recent lists, and to write it back to them. The player is built in
 * onResume whenever none exists and released in onStop and onDestroy, with the playback position
 * carried across in a field. Key presses show the overlay and start a one-second Timer chain that
 * hides it again after about six idle seconds, and leaving by back, the stop key or a related item
 * saves the episode with its resume position to the recent list.
 */
package com.dorreria.tv.player;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import com.kaltura.playkit.PKEvent;
import com.kaltura.playkit.PlayerEvent;
import com.kaltura.tvplayer.KalturaOvpPlayer;
import com.kaltura.tvplayer.KalturaPlayer;
import com.dorreria.tv.R;
import com.dorreria.tv.base.BaseActivity;
import com.dorreria.tv.detail.RelatedEpisodeAdapter;
import com.dorreria.tv.detail.model.RelatedEpisodeListModel;
import com.dorreria.tv.detail.presenter.DetailPresenter;
import com.dorreria.tv.helper.JsonHelper;
import com.dorreria.tv.helper.RecyclerViewClickListener;
import com.dorreria.tv.helper.SharedPreferences;
import com.dorreria.tv.network.FailureAPICallback;
import com.dorreria.tv.network.SuccessAPICallback;
import com.dorreria.tv.recent.model.LocalDataObject;
import com.dorreria.tv.utilities.Constants;
import com.dorreria.tv.utilities.Logger;
import com.dorreria.tv.utilities.Utils;
import com.dorreria.tv.utilities.YouboraBundleManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives grid focus callbacks (onGridFocus) and item clicks (onRecyclerViewClick) because this
 * activity is passed to the related-episode adapter as both listeners.
 */
public class PlayerActivity extends BaseActivity implements GridFocusListner, RecyclerViewClickListener {
    private RelatedEpisodeAdapter mRelatedEpisodeAdapter;
    private HorizontalGridView mGridView;
    /**
     * Intent extra keys, read throughout the screen; the same extras fill the entries written to
     * the stored lists.
     */
    public static final String KEY_URL = "video_url";
    public static final String EPISODE_ID = "episode_id";

    /**
     * Seconds counted by TimeOutTask since the last key press or overlay show; both reset it to 0,
     * and the overlay hides once a task finds it at 5.
     */
    private int mTimeoutCounter;
    /**
     * Non-null only while an overlay countdown runs: initTimer creates it, cancelTimer clears it,
     * and each TimeOutTask schedules the next task on it.
     */
    private Timer mTimer;
    public static final String VIDEO_TITLE = "video_title";
    public static final String VIDEO_DURATION = "video_duration";
    public static final String THUMBNAIL = "thumbnail";


    private static final String TAG = "PlayerActivity";


    /**
     * Null before onResume builds it and again after releasePlayer.
     */
    private KalturaOvpPlayer player;
    private boolean shouldAutoPlay;
    /**
     * Set by pause() so that resume() only restarts playback that was running at the moment of
     * pausing.
     */
    private boolean wasPlaying;

    private ViewGroup mPlayerView;
    private ProgressBar mProgressBar;
    private View mPlayPauseButton;
    private TextView mVideoTitle;
    private TextView mMyListButton;

    private boolean playWhenReady;
    private int currentWindow;
    /**
     * Milliseconds; 0 on a fresh start, restored from the saved state otherwise, and overwritten
     * with the live position each time the player is released.
     */
    private long playbackPosition;

    private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
    private static final String KEY_WINDOW = "window";
    private static final String KEY_POSITION = "position";
    private static final String KEY_PLAY_WHEN_READY = "play_when_ready";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity);

        mPlayerView = findViewById(R.id.player_view);
        mProgressBar = findViewById(R.id.player_progressbar);
        mPlayPauseButton = findViewById(R.id.exo_play_pause);
        mVideoTitle = findViewById(R.id.video_title_text);
        // Titles may carry HTML, so they are rendered rather than shown raw; API 24 and up take
        // the mode flag, older releases only the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mVideoTitle.setText(Html.fromHtml(getIntent().getStringExtra(VIDEO_TITLE).trim(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            mVideoTitle.setText(Html.fromHtml(getIntent().getStringExtra(VIDEO_TITLE).trim()));
        }

        mMyListButton=findViewById(R.id.add_to_list_button);
        // The button label also serves as its state, since the click handler reads the label back
        // to choose between adding and removing.
        if(checkMyList())
            mMyListButton.setText(R.string.remove_from_list);
        else
            mMyListButton.setText(R.string.add_to_list);
        handleMyList();
        // With no saved state, playback starts at the beginning and plays at once; otherwise the
        // three values come from the bundle keys.
        if (savedInstanceState == null) {
            playWhenReady = true;
            currentWindow = 0;
            playbackPosition = 0L;
        } else {
            playWhenReady = savedInstanceState.getBoolean(KEY_PLAY_WHEN_READY);
            currentWindow = savedInstanceState.getInt(KEY_WINDOW);
            playbackPosition = savedInstanceState.getLong(KEY_POSITION);
        }
        shouldAutoPlay = true;

        showRelatedList();
        getWifiLinkSpeed();
        // Keeps the display on for as long as this window is shown, so it does not dim or switch
        // off during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Utils.logScreen(this, Constants.VOD_PLAYER);
    }
    public int getWifiLinkSpeed() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //returns linkspeed in mbps (WifiInfo.LINK_SPEED_UNITS), -1 if speed is unknown
        return wifiManager.getConnectionInfo().getLinkSpeed();
    }

    private void initializePlayer() {

        Intent intent = getIntent();
        // The URL and title are used twice: once to build the player and once to build the bundle
        // from YouboraBundleManager.
        String urlString = intent.getStringExtra(KEY_URL);
        String title = intent.getStringExtra(VIDEO_TITLE);
        player = KalturaPlayerHelper.getInstance().showVODPlayer(mPlayerView, urlString, mProgressBar,
                YouboraBundleManager.getVODBundle(urlString, title,"WION"));
        addPlayerEventsListener(player);
        addControlEvents();
        // currentWindow is only -1 after clearStartPosition, so this seek normally runs; after a
        // release and rebuild, playbackPosition holds where the earlier player stopped.
        boolean haveStartPosition = currentWindow != -1;
        if (haveStartPosition) {
            player.seekTo(playbackPosition);
        }

        // Until this screen has saved a position of its own, the one stored in "recent" decides
        // where playback starts, and a missing entry starts it at 0.
        if (playbackPosition <= 0)
            player.seekTo(getResumePosition());
        // getResumePosition parses the stored recent list again here only for the log line.
        Logger.d(TAG,"mResumePosition >> "+getResumePosition());
    }

    private void showRelatedList() {
        // The request is asynchronous, and the grid is looked up and filled only for a non-empty
        // result, so mGridView stays null when the list is empty or the call fails; every later
        // use checks for null.
        new DetailPresenter().getRelatedEpisode(this, getIntent().getStringExtra(EPISODE_ID), new SuccessAPICallback<RelatedEpisodeListModel>() {
            @Override
            public void onResponse(RelatedEpisodeListModel result) {
                if (result.getData() != null && result.getData().size() > 0) {
                    mGridView = findViewById(R.id.related_episode_grid);
                    mRelatedEpisodeAdapter = new RelatedEpisodeAdapter(PlayerActivity.this, result.getData(), PlayerActivity.this, PlayerActivity.this::onRecyclerViewClick);
                    mGridView.setAdapter(mRelatedEpisodeAdapter);
                }
            }
        }, new FailureAPICallback() {
            @Override
            public void onFailure(Object code, Object message) {

            }
        });
    }

    /**
     * Records whether playback was running before pausing, so a later resume() does not start a
     * video the user had paused.
     */
    public void pause() {
        if (player != null) {
            wasPlaying = player.isPlaying();
            player.pause();
        }
    }

    public void resume() {
        if (player != null && wasPlaying) {
            player.play();
        }
    }

    /**
     * cancelTimer comes first so no pending TimeOutTask changes the overlay after release. This
     * runs from both onStop and onDestroy; on the second call player is already null, so the kept
     * position is left as it was.
     */
    public void releasePlayer() {
        cancelTimer();
        // The position is kept, so that the next player built in onResume goes on from it.
        if (player != null)
            updateStartPosition();
        KalturaPlayerHelper.getInstance().destroyPlayer(player);
        player=null;
    }

    private void clearStartPosition() {
        shouldAutoPlay = true;
        currentWindow = -1;
        playbackPosition = -1L;
    }

    /**
     * Only valid while player is non-null, which releasePlayer checks before calling.
     */
    private void updateStartPosition() {
        playbackPosition=player.getCurrentPosition();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds a new player after every onStop release, so returning to the screen continues
        // from playbackPosition.
        if(player==null){
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player is torn down on every stop, not only on destroy, so it does not keep playing
        // while the screen is hidden.
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onGridFocus(int position) {
        focusGridlayout();
    }

    /**
     * A bottom margin of 0 with bottom alignment lifts the whole related grid into view;
     * focusPlayerControl uses -150 instead (through Utils.getPxFromDp) to push it partly below the
     * bottom edge.
     */
    private void focusGridlayout() {
        if (mGridView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.setMargins(0, 0, 0, Utils.getPxFromDp(PlayerActivity.this, 0));
            mGridView.setLayoutParams(layoutParams);

        }
    }

    private void focusPlayerControl() {
        // Showing the overlay restarts the idle count, so while the timer runs the hide comes
        // about six seconds after this call.
        mTimeoutCounter = 0;
        findViewById(R.id.controls).setVisibility(View.VISIBLE);
        mVideoTitle.setVisibility(View.VISIBLE);
        if (mGridView != null) {
            mGridView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.setMargins(0, 0, 0, Utils.getPxFromDp(PlayerActivity.this, -150));
            mGridView.setLayoutParams(layoutParams);
        }

    }


    private void hideViewsAndControls() {
        // TimeOutTask calls this on the Timer thread, and views may only be changed on the UI
        // thread, so the work is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoTitle.setVisibility(View.GONE);
                findViewById(R.id.controls).setVisibility(View.GONE);
                if (mGridView != null) {
                    mGridView.setVisibility(View.GONE);
                }
            }
        });
    }

    //TIMER
    private class TimeOutTask extends TimerTask {
        /**
         * Each run fires once, one second after it was scheduled, and either schedules the next
         * run or ends the chain. Trace after a key press: the counter goes 0 to 1 at 1 s, and so
         * on up to 4 to 5 at 5 s. The run at 6 s finds 5 and, if the player auto-plays, hides the
         * overlay and stops the timer; otherwise the count restarts from 0 and the overlay stays.
         */
        @Override
        public void run() {
            Logger.d(TAG, "mTimeoutCounter : " + mTimeoutCounter);
            if (mTimeoutCounter == 5) {
                mTimeoutCounter = 0;

                if(player != null && player.isAutoPlay()){
                    hideViewsAndControls();
                    // java.util.Timer allows cancel from inside a running task and makes this run
                    // the last; mTimer becomes null so no further task is added.
                    cancelTimer();

                }
                else {
                    increaseTimeoutCounter();
                }
            } else {
                increaseTimeoutCounter();
            }
        }
    }

    /**
     * Only starts a chain when none is running; a key press during a running chain just resets the
     * counter, and the pending task keeps its one-second rhythm.
     */
    private synchronized void initTimer() {
        if (null == mTimer) {
            mTimer = new Timer();
            mTimer.schedule(new TimeOutTask(), 1000);
        }
    }

    /**
     * Runs on the Timer thread while the UI thread may cancel the timer, so both are synchronized
     * and a cancelled timer (mTimer null) gets no new task.
     */
    private synchronized void increaseTimeoutCounter() {
        mTimeoutCounter++;
        if (mTimer != null)
            mTimer.schedule(new TimeOutTask(), 1000);
    }

    /**
     * A cancelled Timer cannot take new tasks, so the field is cleared and initTimer builds a
     * fresh one on the next key.
     */
    private synchronized void cancelTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.d(TAG, "keycode : " + keyCode + " event : " + event);
        // Every key, back included, resets the idle count and makes sure the countdown is running.
        mTimeoutCounter = 0;
        initTimer();
        Logger.d(TAG,"PlayerControlLayout.getVisibility() :: "+mPlayPauseButton.getVisibility());
        // Any key other than back or B first brings a hidden overlay back, before the key itself
        // is handled below.
        if (mVideoTitle.getVisibility() != View.VISIBLE && keyCode!=KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_BUTTON_B) {
            focusPlayerControl();
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                focusPlayerControl();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (player.isPlaying()) {
                    player.pause();
                } else  {
                    player.play();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                // Stop takes the same exit as back, including the save to the recent list; the
                // event then still passes on to super.onKeyDown.
                onBackPressed();
                break;
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_BUTTON_B:
                // Back or B first closes a visible overlay and consumes the key; only a back with
                // the overlay already hidden reaches super and leaves the screen through
                // onBackPressed.
                if (mVideoTitle.getVisibility() == View.VISIBLE) {
                    hideViewsAndControls();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * An empty stored string means no list exists yet; otherwise the JSON list is scanned for an
     * id equal to this episode's, ignoring case.
     */
    private boolean checkMyList() {
        String mylist = SharedPreferences.getString(SharedPreferences.MYLIST, "", this);
        if (!mylist.equalsIgnoreCase("")) {
            ArrayList<LocalDataObject> localDataObjects = JsonHelper.getInstance().getLocalDataArray(mylist);
            String episodeId = getIntent().getStringExtra(EPISODE_ID);
            for (int index=0; index<localDataObjects.size(); index++) {
                LocalDataObject data = localDataObjects.get(index);
                if (data.getId().equalsIgnoreCase(episodeId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void addPlayerEventsListener(KalturaPlayer player) {
        // These listeners keep the play/pause image in step with the player state, whether the
        // change came from the button, the media key or the player itself.
        player.addListener(this, PlayerEvent.playing, new PKEvent.Listener() {
            @Override
            public void onEvent(PKEvent event) {
                mPlayPauseButton.setBackgroundResource(R.drawable.selector_pause);
            }
        });
        player.addListener(this, PlayerEvent.pause, new PKEvent.Listener() {
            @Override
            public void onEvent(PKEvent event) {
                mPlayPauseButton.setBackgroundResource(R.drawable.selector_play);
            }
        });
        player.addListener(this, PlayerEvent.durationChanged, new PKEvent.Listener() {
            @Override
            public void onEvent(PKEvent event) {
                // Milliseconds become whole seconds, shown as H:MM:SS from one hour up and MM:SS
                // below that; for example 3725 s gives 1:02:05 and 125 s gives 02:05.
                int duration = (int)(player.getDuration() / 1000L);

                int sec =  duration % 60;
                int min = (duration / 60) % 60;
                int hr =  (duration / 3600);
                String durationText = "";
                if (hr > 0) {
                    durationText = String.format("%d:%02d:%02d", hr, min, sec);
                } else {
                    durationText = String.format("%02d:%02d", min, sec);
                }
                ((TextView) findViewById(R.id.exo_duration)).setText(durationText);
            }
        });
        player.addListener(this, PlayerEvent.playheadUpdated, new PKEvent.Listener() {
            @Override
            public void onEvent(PKEvent event) {

                // Whole seconds; the seek bar takes a percent, so 30 s of 120 s sets 25. While the
                // duration is 0, progress stays 0 instead of dividing by zero.
                int current = (int)(player.getCurrentPosition() / 1000L);
                int total = (int)(player.getDuration() / 1000L);
                double progress = 0;
                if (total > 0) {
                    progress = ((double)current / (double) total) * 100;
                }
                ((SeekBar) findViewById(R.id.seekBar)).setProgress((int)progress);

                // Same formatting as the duration label, so both labels show hours only when there
                // are any.
                int sec =  current % 60;
                int min = (current / 60) % 60;
                int hr =  (current / 3600);
                String position = "";
                if (hr > 0) {
                    position = String.format("%d:%02d:%02d", hr, min, sec);
                } else {
                    position = String.format("%02d:%02d", min, sec);
                }

                ((TextView) findViewById(R.id.exo_position)).setText(position);
            }
        });
    }

    /**
     * Finds this episode in the stored recent list by id and returns its saved position in
     * milliseconds, or 0 when the list is empty or lacks the episode, which makes initializePlayer
     * seek to the start.
     */
    private long getResumePosition() {
        String recent = SharedPreferences.getString(SharedPreferences.RECENT, "", this);

        if (!recent.equalsIgnoreCase("")) {
            ArrayList<LocalDataObject> localDataObjects = JsonHelper.getInstance().getLocalDataArray(recent);
            String episodeId = getIntent().getStringExtra(EPISODE_ID);
            for (int index=0; index<localDataObjects.size(); index++) {
                LocalDataObject data = localDataObjects.get(index);
                if (data.getId().equalsIgnoreCase(episodeId)) {
                    return data.getResumePosition();
                }
            }
        }

        return 0;
    }

    private void handleMyList(){
        mMyListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PLAYER_ACTIVITY_RESULT_CODE is reported to the calling activity after any list
                // change or player control use.
                setResult(Constants.PLAYER_ACTIVITY_RESULT_CODE);
                // The current label decides the action, and the label is flipped before the stored
                // list changes.
                if(mMyListButton.getText().toString().equalsIgnoreCase(getString(R.string.add_to_list))){
                    mMyListButton.setText(R.string.remove_from_list);
                    Utils.logEvent(PlayerActivity.this,getString(R.string.remove_from_list));
                    // The my-list entry also carries the current resume position, because it is
                    // built by getLocalDataObject.
                    JsonHelper.getInstance().addJsonObject(PlayerActivity.this, getLocalDataObject(), SharedPreferences.MYLIST);
                }
                else{
                    mMyListButton.setText(R.string.add_to_list);
                    Utils.logEvent(PlayerActivity.this,getString(R.string.add_to_list));

                    JsonHelper.getInstance().removeJsonObject(PlayerActivity.this, getLocalDataObject(), SharedPreferences.MYLIST);
                }
            }
        });
    }

    private void addControlEvents() {
        mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Constants.PLAYER_ACTIVITY_RESULT_CODE);
                if (player.isPlaying()) {
                    player.pause();
                } else  {
                    player.play();
                }
            }
        });

        findViewById(R.id.exo_ffwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Constants.PLAYER_ACTIVITY_RESULT_CODE);
                // Jumps 5000 ms forward from the current position; the rewind button below
                // subtracts the same step.
                player.seekTo(player.getCurrentPosition()+5000);
            }
        });

        findViewById(R.id.exo_rew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Constants.PLAYER_ACTIVITY_RESULT_CODE);
                player.seekTo(player.getCurrentPosition()-5000);
            }
        });

        ((SeekBar) findViewById(R.id.seekBar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the playhead listener's own setProgress calls arrive with
                // fromUser false, so they do not loop back into a seek.
                if (fromUser) {
                    // progress is a percent of the duration in ms, so 25 on a 120000 ms video
                    // seeks to 30000. The int is widened to long before the multiply, so long
                    // durations do not overflow.
                    long pos = (progress * player.getDuration()) / 100;
                    player.seekTo(pos);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Builds the stored entry from the Intent extras and, when a player exists, its position. The
     * position is kept only if more than 5000 ms remain, so an almost finished episode is saved as
     * 0 and starts over: duration 600000 with position 597000 leaves 3000 and stores 0, while
     * position 300000 is stored unchanged. Without a player the resume position keeps its default.
     */
    private LocalDataObject getLocalDataObject() {
        LocalDataObject object = new LocalDataObject();
        object.setId(getIntent().getStringExtra(EPISODE_ID));
        object.setTitle(getIntent().getStringExtra(VIDEO_TITLE));
        object.setDuration(getIntent().getStringExtra(VIDEO_DURATION));
        object.setThumb(getIntent().getStringExtra(THUMBNAIL));
        object.setVideoUrl(getIntent().getStringExtra(KEY_URL));

        long remaining = 0;
        if (player!=null) {
            remaining = player.getDuration() - player.getCurrentPosition();
            object.setResumePosition(remaining>5000 ? player.getCurrentPosition() : 0);
            Logger.d(TAG,"duration >> "+player.getDuration()+" current >> "+player.getCurrentPosition()+" remaining >> "+remaining);
        }


        return object;
    }

    @Override
    public void onRecyclerViewClick(View v, int position) {
        finish();
        JsonHelper.getInstance().addJsonObject(this, getLocalDataObject(), SharedPreferences.RECENT);
    }

    @Override
    public void onBackPressed() {
        // super only requests the close, and onStop runs later, so the player still exists here
        // and getLocalDataObject captures the live position.
        super.onBackPressed();
        JsonHelper.getInstance().addJsonObject(this, getLocalDataObject(), SharedPreferences.RECENT);
    }
}
