/*
 * Drives a single shared Kaltura OVP player for live and on-demand streams, including live token
 * fetching, ad insertion driven by HLS cue tags, and rebuilding the player after errors or
 * lifecycle changes. showVODPlayer builds the player at once, while showLivePlayer first fetches a
 * token through HomePresenter and builds the player in the success callback with the token
 * appended to the stream URL. Every build goes through initializeFromFields, which releases any
 * previous player (saving its position), configures the IMA and Youbora plugins, attaches the
 * player view to the given container and registers the event listeners. Those listeners feed
 * handleAdCues, which compares cue tags in the live manifest against the PlayerState field to
 * start and stop midroll ads, while fatal errors call recoverPlayer to rebuild with the same URL
 * and saved position. An EventBus subscription releases the player when the home page stops.
 */
package com.dorreria.tv.player;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.kaltura.android.exoplayer2.C;
import com.kaltura.android.exoplayer2.source.hls.HlsManifest;
import com.kaltura.playkit.PKError;
import com.kaltura.playkit.PKEvent;
import com.kaltura.playkit.PKMediaEntry;
import com.kaltura.playkit.PKMediaFormat;
import com.kaltura.playkit.PKMediaSource;
import com.kaltura.playkit.PKPluginConfigs;
import com.kaltura.playkit.PlayerEvent;
import com.kaltura.playkit.ads.AdBreak;
import com.kaltura.playkit.ads.AdBreakPositionType;
import com.kaltura.playkit.ads.AdType;
import com.kaltura.playkit.ads.PKAdvertisingController;
import com.kaltura.playkit.player.PKAspectRatioResizeMode;
import com.kaltura.playkit.plugins.ads.AdEvent;
import com.kaltura.playkit.plugins.ima.IMAConfig;
import com.kaltura.playkit.plugins.ima.IMAPlugin;
import com.kaltura.playkit.plugins.youbora.YouboraPlugin;
import com.kaltura.tvplayer.KalturaOvpPlayer;
import com.kaltura.tvplayer.PlayerInitOptions;
import com.kaltura.tvplayer.playlist.PlaylistEvent;
import com.dorreria.tv.BuildConfig;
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

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Helper Class to handle certain player related tasks.
 */
@SuppressWarnings("WeakerAccess")
public class KalturaPlayerHelper {

    private final static String TAG = KalturaPlayerHelper.class.getSimpleName();
    private static final String KEY_PLAY_WHEN_READY = "play_when_ready";
    private static final String kMainAdUrl = "https://pubads.g.doubleclick.net/gampad/ads?iu=YOUR_PREROLL_AD_UNIT&description_url=https%3A%2F%2Fwww.newsportal.example%2F&tfcd=0&npa=0&sz=640x480&gdfp_req=1&output=vast&unviewed_position_start=1&env=vp&impl=s&correlator=[timestamp]&hl=en";

    private static final String KEY_WINDOW = "window";
    private static final String KEY_POSITION = "position";
    private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
    private static final String kMidAdUrl = "https://pubads.g.doubleclick.net/gampad/ads?iu=YOUR_MIDROLL_AD_UNIT&description_url=https%3A%2F%2Fwww.newsportal.example%2F&tfcd=0&npa=0&sz=640x480&gdfp_req=1&output=vast&unviewed_position_start=1&env=vp&impl=s&correlator=[timestamp]&hl=en";
    /**
     * Lazily created shared instance returned by getInstance; with the private constructor, every
     * caller shares one player and its state.
     */
    public static KalturaPlayerHelper PlayerHelper = null;
    /**
     * Drives ad handling: VOD leaves ads to the IMA ad tag, while live streams move between
     * Initial, FirstAd, SkippedAd, PlayingVideo and PlayingAd as handleAdCues and the ad listeners
     * react.
     */
    private PlayerState playerState;
    /**
     * Wall-clock millis when showLivePlayer was called; handleAdCues waits until more than 10000
     * ms have passed before trying the preroll.
     */
    private long playbackStarted;
    /**
     * Play When ready flag
     */
    private boolean playWhenReady;
    /**
     * ExoPlayer's current window index
     */
    private int currentWindow;
    /**
     * ExoPlayer's current position
     */
    private long playbackPosition;
    /**
     * Kaltura player instance
     */
    private KalturaOvpPlayer player;
    /**
     * The URL to play
     */
    private String mUrl;
    /**
     * Parent container to which Player will be attached as child
     */
    private ViewGroup mPlayerView;
    /**
     * ProgressBar for use
     */
    private ProgressBar mProgressBar;
    /**
     * Live content stream url
     */
    private String mVideoUrl;
    /**
     * Home Presenter instance for Live data tokens fetching
     */
    private HomePresenter mHomePresenter;
    /**
     * Live content access token url
     */
    private String mTokenUrl;
    /**
     * True for streams from showLivePlayer; makes a build with no saved position seek to the
     * duration.
     */
    private boolean mIsLive;
    /**
     * Last EXT-X-MEDIA-SEQUENCE value parsed; reset to -1 for new media, so the first value parsed
     * from a new manifest is treated as unseen.
     */
    private int sequenceNumber;
    /**
     * Set by wasStopped and read by wasResumed to choose between play and pause after rebuilding.
     */
    private boolean wasPlaying;

    /**
     * Releases only when the given instance is the current player, so a caller holding an older,
     * already replaced instance cannot tear down the newer one.
     */
    public void destroyPlayer(KalturaOvpPlayer playerInstance) {
        if (playerInstance == player) {
            releasePlayer();
        }
    }

    /**
     * Result of scanning the manifest tags: Beginning for EXT-X-CUE-OUT, Middle for
     * EXT-X-CUE-OUT-CONT, End for EXT-X-CUE-IN, and None when a segment line comes before any cue.
     */
    enum AdCueState {
        Beginning,
        Middle,
        End,
        None,
    }

    enum PlayerState {
        VOD,
        Initial,
        FirstAd,
        PlayingAd,
        PlayingVideo,
        SkippedAd,
    }

    /**
     * Whether Kaltura Player should play automatically
     */
    private boolean shouldAutoPlay;
    /**
     * Youbora bundle containing information content's provider and content title
     */
    private Bundle mYouboraBundle;

    /**
     * Creates the instance on the first call; later calls return the same object, so EventBus
     * registration happens once.
     */
    public static KalturaPlayerHelper getInstance() {
        if (PlayerHelper == null) {
            PlayerHelper = new KalturaPlayerHelper();
        }
        return PlayerHelper;
    }

    /**
     * Private under-parameterized constructor to prevent initializing class outside of its scope.
     */
    private KalturaPlayerHelper() {
        // The check keeps the same subscriber from being registered twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * To show Live Player for live content
     *
     * @param playerView         parent container view
     * @param url                live content stream url
     * @param tokenUrl           live content access token url
     * @param progressBar        progress loader for media playback
     * @param youboraBundle      youbora bundle containing information content's provider and content title
     * @param doPrerollAdInLives If first ad (preroll) should be played in Lives.
     */
    public void showLivePlayer(ViewGroup playerView, String url,
                               String tokenUrl, ProgressBar progressBar, Bundle youboraBundle, boolean doPrerollAdInLives) {
        // A running live player is released, so a new token is fetched and a new player built.
        releasePlayer();
        mPlayerView = playerView;
        mProgressBar = progressBar;
        shouldAutoPlay = true;
        mIsLive = true;
        mVideoUrl = url;
        mTokenUrl = tokenUrl;
        // Initial makes handleAdCues play a preroll once 10 seconds have passed; SkippedAd skips
        // it and waits for the next CUE-OUT tag.
        playerState = doPrerollAdInLives ? PlayerState.Initial : PlayerState.SkippedAd;
        playbackStarted = System.currentTimeMillis();
        // The player is not built here; it is built asynchronously when the token request
        // succeeds.
        getLiveVideoToken(tokenUrl, url, youboraBundle);
    }

    /**
     * To show VOD Player for non Live content
     *
     * @param playerView  parent container view
     * @param url         non live content stream  url
     * @param progressBar progress loader for media playback
     * @param youbora     youbora bundle containing information content's provider and content title
     * @return the Kaltura player instance
     */
    public KalturaOvpPlayer showVODPlayer(ViewGroup playerView, String url,
                                          ProgressBar progressBar, Bundle youbora) {
        mPlayerView = playerView;
        mProgressBar = progressBar;
        mIsLive = false;
        mVideoUrl = null;
        mTokenUrl = null;
        // Set before initializePlayer because getIMAPluginConfig reads it to add the preroll ad
        // tag only for VOD.
        playerState = PlayerState.VOD;
        shouldAutoPlay = true;
        return initializePlayer(url, youbora);
    }

    /**
     * to initialize the player
     *
     * @param url           content stream url
     * @param youboraBundle Bundle containing information content's provider and content title
     * @return Kaltura player instance
     */
    private KalturaOvpPlayer initializePlayer(String url, Bundle youboraBundle) {
        mUrl = url;
        mYouboraBundle = youboraBundle;
        // Reset so the first sequence number in the new manifest is treated as unseen.
        sequenceNumber = -1;
        // New media starts afresh, without the previous player's position or autoplay flag.
        releasePlayer();
        // Must come after releasePlayer, which stores the old player's position and autoplay flag
        // and would otherwise leave them in place for the new media.
        clearStartPosition();

        return initializeFromFields();
    }

    /**
     * Rebuilds with the current URL; the releasePlayer inside initializeFromFields saves the
     * playhead first, so playback resumes near where it failed.
     */
    private void recoverPlayer() {
        initializeFromFields();
    }

    private KalturaOvpPlayer initializeFromFields() {
        // Stays visible until an ad starts or the player leaves the buffering, loading or idle
        // states.
        mProgressBar.setVisibility(View.VISIBLE);
        // Saves position and autoplay from any existing player before destroying it, which is what
        // lets a rebuild resume.
        releasePlayer();
        //Kaltura player initialisation
        final PlayerInitOptions playerInitOptions = new PlayerInitOptions(BuildConfig.kalturaPartnerId);
        playerInitOptions.setAutoPlay(true);
        playerInitOptions.setAspectRatioResizeMode(PKAspectRatioResizeMode.fit);
        playerInitOptions.useTextureView(true);

        PKPluginConfigs pluginConfig = new PKPluginConfigs();
        IMAConfig adsConfig = getIMAPluginConfig();
        // The IMA config reflects playerState at build time, so a live rebuild never carries the
        // preroll ad tag.
        pluginConfig.setPluginConfig(IMAPlugin.factory.getName(), adsConfig);
        pluginConfig.setPluginConfig(YouboraPlugin.factory.getName(), mYouboraBundle);
        playerInitOptions.setPluginConfigs(pluginConfig);

        player = KalturaOvpPlayer.create(mPlayerView.getContext(), playerInitOptions);

        PKMediaSource pkMediaSource = new PKMediaSource().setUrl(mUrl);
        final PKMediaEntry mediaEntry = new PKMediaEntry().setSources(Arrays.asList(pkMediaSource));
        player.setMedia(mediaEntry);
        player.setAutoPlay(shouldAutoPlay);
        // updateStartPosition sets currentWindow to 0 and clearStartPosition sets it to
        // INDEX_UNSET, so a saved position exists only after a release that was not followed by a
        // clear.
        boolean haveStartPosition = currentWindow != C.INDEX_UNSET;
        if (haveStartPosition) {
            player.seekTo(playbackPosition);
        } else if (mIsLive) {
            // live content without a saved position starts at the live edge
            player.seekTo(player.getDuration());
        }
        player.prepare();

        // Clears the container so only one player view is shown after each rebuild.
        mPlayerView.removeAllViews();
        player.setPlayerView(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View playerView = player.getPlayerView();
        // An Android view can have only one parent, so it is detached from any previous container
        // before being added.
        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        mPlayerView.addView(playerView);

        // Listeners are added with this helper as owner, matching removeListeners(this) in
        // releasePlayer.
        addEventHandlers();

        return player;
    }

    private void addEventHandlers() {
        // A fatal ad error rebuilds the whole player, not only the ad.
        player.addListener(this, AdEvent.error, new PKEvent.Listener<AdEvent.Error>() {
            @Override
            public void onEvent(AdEvent.Error event) {
                final PKError error = event.error;
                Log.e(TAG, MessageFormat.format("Ad error! {4} {0} {1} {2} {3}",
                        error.errorCategory, error.errorType, error.message, error.exception, error.severity));

                if (error.severity == PKError.Severity.Fatal) {
                    Log.e(TAG, "Recovering player");
                    recoverPlayer();
                }
            }
        });
        player.addListener(this, AdEvent.started, new PKEvent.Listener<AdEvent.AdStartedEvent>() {
            @Override
            public void onEvent(AdEvent.AdStartedEvent event) {
                // Hides the loader when an ad starts, because the stateChanged listener shows it
                // only while no ad is playing.
                mProgressBar.setVisibility(View.GONE);
            }
        });

        //ad when ad is clicked
        player.addListener(this, AdEvent.adClickedEvent, new PKEvent.Listener() {
            @Override
            public void onEvent(PKEvent event) {
                // Content playback is resumed right after an ad click.
                player.play();
            }
        });

        // If ad is finished playing...
        player.addListener(this, AdEvent.completed, (PKEvent.Listener<PKEvent>) event -> {
            // If it was a midroll
            if (playerState == PlayerState.PlayingAd) {
                // Start playing it immediately
                playMidrollAd();
            }

            // A finished midroll leaves the state at PlayingAd, so midrolls keep being chained
            // until a None or End cue makes handleAdCues stop the ad. A completed preroll moves to
            // SkippedAd, so handleAdCues starts reading cues again.
            if (playerState == PlayerState.FirstAd) {
                playerState = PlayerState.SkippedAd;
            }
        });

        // If ad is skipped, resume playback of video content.
        player.addListener(this, AdEvent.skipped, (PKEvent.Listener<PKEvent>) event -> {
            // After a skip, a later Beginning cue can start a fresh ad, while Middle cues are
            // ignored until a None or End cue restores PlayingVideo.
            if (playerState == PlayerState.PlayingAd || playerState == PlayerState.FirstAd) {
                playerState = PlayerState.SkippedAd;
            }
            stopAd();
            player.play();
        });

        // A paused ad is resumed immediately, so ads cannot be left paused.
        player.addListener(this, AdEvent.paused, new PKEvent.Listener<AdEvent.AdPausedEvent>() {
            @Override
            public void onEvent(AdEvent.AdPausedEvent event) {
                player.play();
            }
        });

        // Look for markers in the manifest, if so start playing the appropriate ad.
        player.addListener(this, AdEvent.adProgress, new PKEvent.Listener<AdEvent.AdProgress>() {
            @Override
            public void onEvent(AdEvent.AdProgress adProgress) {
                // Cue checks also run during ad progress, so an End or None cue can cut a midroll
                // short.
                handleAdCues();
            }
        });

        //Show the loader only when the player state is buffering, loading or idle
        player.addListener(this, PlayerEvent.stateChanged, new PKEvent.Listener<PlayerEvent.StateChanged>() {
            @Override
            public void onEvent(PlayerEvent.StateChanged event) {
                switch (event.newState) {
                    case BUFFERING:
                    case LOADING:
                    case IDLE:
                        // The loader is suppressed while an ad plays so it does not cover the ad.
                        if (player != null && player.getAdController() != null && !player.getAdController().isAdPlaying()) {
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                        // Each buffering, loading or idle state with no connection tries to show
                        // the network dialog; showNetworkDialog skips it if the dialog is already
                        // added.
                        if (!Utils.isNetworkAvailable(mPlayerView.getContext())) {
                            showNetworkDialog();
                        }
                        break;
                    default:
                        mProgressBar.setVisibility(View.GONE);
                        break;
                }
            }
        });

        player.addListener(this, PlaylistEvent.playListError, new PKEvent.Listener<PlaylistEvent.PlaylistError>() {
            @Override
            public void onEvent(PlaylistEvent.PlaylistError event) {
                Log.e(TAG, "Playlist error! " + event.error.toString());
            }
        });

        // Listen for player errors.
        player.addListener(this, PlayerEvent.error, new PKEvent.Listener<PlayerEvent.Error>() {
            @Override
            public void onEvent(PlayerEvent.Error event) {
                final PKError error = event.error;
                Log.e(TAG, MessageFormat.format("Player error! {4} {0} {1} {2} {3}",
                        error.errorCategory, error.errorType, error.message, error.exception, error.severity));

                // If fatal, we need to reload the player. The videoUrl is preserved in a variable.
                if (error.severity == PKError.Severity.Fatal) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    Log.e(TAG, "Recovering player at " + sdf.format(new Date()));
                    // Uses the same rebuild path as fatal ad errors, resuming from the saved
                    // playhead.
                    recoverPlayer();
                }
            }
        });

        // Start the player.
        player.addListener(this, PlaylistEvent.playListLoaded, new PKEvent.Listener<PlaylistEvent.PlaylistLoaded>() {
            @Override
            public void onEvent(PlaylistEvent.PlaylistLoaded event) {
                // Starts playback once a playlist finishes loading.
                player.play();
            }
        });

        player.addListener(this, PlayerEvent.metadataAvailable, new PKEvent.Listener<PlayerEvent.MetadataAvailable>() {
            @Override
            public void onEvent(PlayerEvent.MetadataAvailable event) {
                // Each metadata update re-checks the manifest for new cue tags.
                handleAdCues();
            }
        });

        player.addListener(this, PlayerEvent.play, new PKEvent.Listener() {
            @Override
            public void onEvent(PKEvent event) {
                // A negative playhead means the live position is unknown; jump to the live default
                if (player != null && player.getCurrentPosition() < 0) {
                    Log.d(TAG, MessageFormat.format("Playhead position is negative: {0}. Setting Live default position.", player.getCurrentPosition()));
                    player.seekToLiveDefaultPosition();
                }
            }
        });
    }

    /**
     * A non-HLS manifest makes this cast throw, which getAdCueState catches and reports as no cue.
     */
    private HlsManifest getManifest() {
        return (HlsManifest) player.getCurrentMediaManifest();
    }

    /**
     * Get VAST url of preroll and play it
     */
    private Boolean playPrerollAd() {
        return playAd(kMainAdUrl);
    }

    /**
     * Play Mid-roll Ad
     */
    private Boolean playMidrollAd() {
        return playAd(kMidAdUrl);
    }

    /**
     * Builds an ad break holding one ad (a list containing one list with the URL) at position 10
     * and asks the controller to play it now. Success is read from the controller's private
     * adPlaybackTriggered flag through reflection. Returns false when no player exists.
     */
    private Boolean playAd(String url) {
        if (player != null) {
            PKAdvertisingController adController = (PKAdvertisingController) player.getAdvertisingController();

            AdBreak adBreak = new AdBreak(AdBreakPositionType.POSITION, 10,
                    Arrays.asList(Arrays.asList(url)));

            adController.playAdNow(adBreak, AdType.AD_URL);

            // Read the controller's private flag to learn whether the ad was triggered
            Field triggeredField = null;
            try {
                triggeredField = PKAdvertisingController.class.getDeclaredField("adPlaybackTriggered");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            triggeredField.setAccessible(true);

            Boolean result = null;
            try {
                result = (Boolean) triggeredField.get(adController);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            return result;
        }

        return false;
    }

    private void stopAd() {
        player.getAdController().skip();
    }

    /**
     * See if an "EXT-X-CUE" has shown up since we last looked.  If it has then return its state.
     */
    private AdCueState getAdCueState() {
        // Walks the tags in order and returns at the first relevant one, so the tag nearest the
        // top of the playlist decides the state. Returns null when the media sequence equals the
        // last one seen, when no tag matches, or on any parsing error.
        try {
            HlsManifest manifest = getManifest();
            if (manifest != null) {
                List<String> tags = manifest.mediaPlaylist.tags;
                for (int i = 0; i < tags.size(); i++) {
                    String tag = tags.get(i);
                    if (tag.startsWith("#EXT-X-MEDIA-SEQUENCE")) {
                        // The prefix #EXT-X-MEDIA-SEQUENCE: is 22 characters long, so
                        // #EXT-X-MEDIA-SEQUENCE:105 yields 105.
                        int seq = Integer.parseInt(tag.substring(22).trim());
                        if (seq == sequenceNumber) {
                            return null; // We've seen it already
                        }
                        // The new sequence is stored before reading on, so the next call on an
                        // unchanged playlist returns null at once.
                        sequenceNumber = seq;
                    } else if (tag.startsWith("#EXTINF")) {
                        // A segment line before any cue tag means no ad break at the top of the
                        // playlist.
                        return AdCueState.None;
                    } else if (tag.startsWith("#EXT-X-CUE-OUT-CONT")) {
                        // CUE-OUT-CONT is tested before CUE-OUT because CUE-OUT is a prefix of it
                        // and would otherwise match first.
                        return AdCueState.Middle;
                    } else if (tag.startsWith("#EXT-X-CUE-OUT")) {
                        return AdCueState.Beginning;
                    } else if (tag.startsWith("#EXT-X-CUE-IN")) {
                        return AdCueState.End;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    private void handleAdCues() {
        // Until the preroll is triggered, cues are ignored; it is tried on the first call after 10
        // seconds, e.g. playback started at 1000 ms and a call at 11001 ms gives 10001 > 10000 and
        // plays it.
        if (playerState == PlayerState.Initial) {
            if (System.currentTimeMillis() - playbackStarted > 10000) {
                if (playPrerollAd()) {
                    playerState = PlayerState.FirstAd;
                } else {
                    // If the preroll was not triggered, the player is rebuilt and the state stays
                    // Initial, so the next call tries again.
                    recoverPlayer();
                }
            }
        } else if (playerState != PlayerState.FirstAd) {
            // While the preroll plays (FirstAd) no cues are read, so the stored sequence number
            // does not advance.
            AdCueState cue = getAdCueState();
            if (cue == null) {
                // null means the playlist has not advanced or held no relevant tag, so the state
                // is left unchanged.
                return;
            }

            Log.i(TAG, MessageFormat.format("{0}: cue: {1}, state: {2}", sequenceNumber, cue, playerState.name()));

            switch (cue) {
                case None:
                case End:
                {
                    if (playerState == PlayerState.PlayingAd) {
                        Log.d(TAG, MessageFormat.format("{0}: cue: {1}, state: {2} -> STOP AD", sequenceNumber, cue, playerState.name()));
                        stopAd();
                    }
                }
                // Both None and End reach this assignment, so any state, SkippedAd included,
                // becomes PlayingVideo.
                playerState = PlayerState.PlayingVideo;
                break;
                case Middle: {
                    // A CUE-OUT-CONT starts an ad only from PlayingVideo, so a break that is
                    // already running does not restart after a skip.
                    if (playerState == PlayerState.PlayingVideo) {
                        Log.d(TAG, MessageFormat.format("{0}: cue: {1}, state: {2} -> START AD", sequenceNumber, cue, playerState.name()));
                        if (playMidrollAd()) {
                            playerState = PlayerState.PlayingAd;
                        } else {
                            recoverPlayer();
                        }
                    }
                }
                break;
                case Beginning: {
                    // A fresh break also starts from SkippedAd, so a skipped ad does not block the
                    // next break.
                    if (playerState == PlayerState.PlayingVideo || playerState == PlayerState.SkippedAd) {
                        Log.d(TAG, MessageFormat.format("{0}: cue: {1}, state: {2} -> START AD", sequenceNumber, cue, playerState.name()));
                        if (playMidrollAd()) {
                            playerState = PlayerState.PlayingAd;
                        } else {
                            recoverPlayer();
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Accepts mp4, HLS and mp3 ad media; only VOD gets an ad tag, so IMA plays its own preroll
     * there, while live ads go through playAd.
     */
    private IMAConfig getIMAPluginConfig() {
        List<String> videoMimeTypes = new ArrayList<>();
        videoMimeTypes.add(PKMediaFormat.mp4.mimeType);
        videoMimeTypes.add(PKMediaFormat.hls.mimeType);
        videoMimeTypes.add(PKMediaFormat.mp3.mimeType);

        final IMAConfig adsConfig = new IMAConfig().enableDebugMode(true).setVideoMimeTypes(videoMimeTypes);
        if (playerState == PlayerState.VOD) {
            adsConfig.setAdTagUrl(kMainAdUrl);
        }

        return adsConfig;
    }

    /**
     * @param link     live content access token url
     * @param videoUrl live content stream url
     * @param youbora  youbora bundle containing information content's provider and content title
     */
    public void getLiveVideoToken(String link, String videoUrl, Bundle youbora) {
        // Fetches only when no presenter exists; releasePlayer clears it, so each showLivePlayer
        // call, which releases first, fetches again.
        if (mHomePresenter == null) {
            mHomePresenter = new HomePresenter();
            mHomePresenter.getToken(mPlayerView.getContext(), link, (SuccessAPICallback<LiveTokenResponseModel>) data -> {
                // The token is appended directly: a stream URL A and a token B give AB.
                String url = String.format("%s%s", videoUrl, data.getVideoToken());
                // The player is built only on success; failures are just logged, so no player
                // appears.
                initializePlayer(url, youbora);
            }, (code, message) -> Logger.d(KalturaPlayerHelper.class.getSimpleName(), message.toString()));
        }
    }

    public void releasePlayer() {
        if (player != null) {
            // Saving state before destroy lets initializeFromFields seek back to the same
            // position.
            updateStartPosition();
            shouldAutoPlay = player.isAutoPlay();
            player.removeListeners(this);
            player.destroy();
            player = null;
            // Cleared so the next getLiveVideoToken call requests a fresh token.
            mHomePresenter = null;
        }
    }

    private void clearStartPosition() {
        shouldAutoPlay = true;
        // INDEX_UNSET in currentWindow marks that no position is saved.
        currentWindow = C.INDEX_UNSET;
        playbackPosition = C.TIME_UNSET;
    }

    private void updateStartPosition() {
        // Any value other than INDEX_UNSET marks a saved position; the window index itself is not
        // used for seeking.
        currentWindow = 0;
        playbackPosition = player.getCurrentPosition();
        playWhenReady = player.isAutoPlay();
    }

    public void pausePlayer() {
        if (player != null) {
            player.pause();
            // Turning autoplay off carries into rebuilds, since releasePlayer copies isAutoPlay
            // into shouldAutoPlay.
            player.setAutoPlay(false);
        }
    }

    public void resumePlayer() {
        // Expects a built player and restarts playback from position 0.
        player.play();
        player.setAutoPlay(true);
        player.seekTo(0);
    }

    public void wasStopped() {
        if (player != null) {
            // Recorded before pausing so wasResumed can restore the same play or pause state.
            wasPlaying = player.isPlaying();
            player.pause();
        }
    }

    public void wasResumed() {
        if (player != null) {
            // Rebuilds the player, resuming from the position saved during release, before
            // applying the recorded state.
            initializeFromFields();
            if (wasPlaying) {
                player.play();
            } else {
                player.pause();
            }
        }
    }

    /**
     * HOME_FRAGMENT_STOP, posted when the home page pauses, releases the player.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        // Other request codes are ignored.
        if (event.getRequestCode() == Constants.HOME_FRAGMENT_STOP) {
            releasePlayer();
        }
    }

    /**
     * to show Network Error Dialog
     */
    private void showNetworkDialog() {
        // The container's context must be an Activity for this cast.
        FragmentManager fragmentManager = ((Activity) mPlayerView.getContext()).getFragmentManager();
        // The dialog instance is shared, so the isAdded check below keeps it from being shown
        // twice.
        NetworkErrorDialog dialog = NetworkErrorDialog.getInstance();
        Bundle b = new Bundle();
        // Only the retry button has behaviour; parceling writes no data.
        NetworkDialogListener networkDialogListener = new NetworkDialogListener(){
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }

            @Override
            public void onCancelClick() {
            }

            @Override
            public void onRetryClick() {
                retry();
            }
        };
        b.putParcelable("listener", networkDialogListener);
        if (!dialog.isAdded()) {
            dialog.setArguments(b);
            dialog.show(fragmentManager, NetworkErrorDialog.TAG);
        }
    }

    /**
     * to retry the Player media fetching
     */
    private void retry() {
        // Re-prepares the current player with its existing media instead of rebuilding it.
        player.prepare();
    }
}
