/*
 * Base class for app tests that run under Robolectric with a landscape TV screen configuration.
 * Before each test it starts a fresh backend through Host.start and records every media source the
 * shadow MediaPlayer is asked to play. After each test it closes every activity it launched,
 * releases the shared player helper and stops the servers. Subclasses launch activities through
 * launch, start or open, so their controllers are tracked for teardown. They read the server's
 * data with fetch and poll for asynchronous results with waitUntil. serveInstead moves the app
 * onto a second local server through a system property, which is cleared after each test.
 */
package com.dorreria.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.app.BrowseFragment;

import com.dorreria.tv.detail.model.DetailResponseModel;
import com.dorreria.tv.home.model.HomeListDataResponseModel;
import com.dorreria.tv.main.MainActivity;
import com.dorreria.tv.main.MainFragment;
import com.dorreria.tv.network.RemoteClient;
import com.dorreria.tv.player.KalturaPlayerHelper;
import com.dorreria.tv.player.PlayerActivity;
import com.dorreria.tv.splash.model.MenuListResponseModel;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import stub.BackendServer;
import stub.Host;

/**
 * Runs the app under Robolectric against the backend stand-in, started afresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public abstract class AppTestCase {

    /**
     * Replaced for every test by startBackend and stopped in stopApp.
     */
    protected BackendServer server;
    /**
     * The second server made by serveInstead; it stays null unless a test asks for one.
     */
    private HttpServer instead;
    /** Every data source handed to android.media.MediaPlayer, in order. */
    protected final List<String> played = Collections.synchronizedList(new ArrayList<>());
    /**
     * Every controller built through start, in launch order, so stopApp can close them newest
     * first.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startBackend() throws IOException {
        server = Host.start(0);
        // Each source the app hands to MediaPlayer is recorded, then given Host.MEDIA_DURATION_MS
        // as its duration, so playback can start without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(url(source));
            return new ShadowMediaPlayer.MediaInfo(Host.MEDIA_DURATION_MS, 100);
        });
    }

    @After
    public void stopApp() {
        // Closes activities in reverse launch order, so an activity started from another one is
        // torn down before the one that started it.
        Collections.reverse(controllers);
        for (ActivityController<?> controller : controllers) {
            controller.close();
        }
        // the player helper and its EventBus registration outlive a test in the same sandbox
        if (KalturaPlayerHelper.PlayerHelper != null) {
            KalturaPlayerHelper.PlayerHelper.releasePlayer();
            EventBus.getDefault().unregister(KalturaPlayerHelper.PlayerHelper);
            KalturaPlayerHelper.PlayerHelper = null;
        }
        // The property is cleared last, so the next test's app talks to its own backend and not to
        // this test's replacement server.
        server.stop();
        if (instead != null) {
            instead.stop(0);
        }
        System.clearProperty(RemoteClient.SERVER_PROPERTY);
    }

    /** Points the app at a server on this machine that answers every request with the handler. */
    protected void serveInstead(HttpHandler handler) throws IOException {
        // Port 0 makes the OS pick a free port, which is read back below to build the property's
        // URL.
        instead = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        instead.createContext("/", handler);
        // A cached pool keeps other requests served while a handler blocks, as the one in
        // DetailTest does; the default executor would run every exchange on a single thread.
        instead.setExecutor(Executors.newCachedThreadPool());
        instead.start();
        System.setProperty(RemoteClient.SERVER_PROPERTY, "http://127.0.0.1:" + instead.getAddress().getPort());
    }

    private static String url(DataSource source) {
        try {
            // The source's string is read from DataSource's non-public dataSource field by
            // reflection. If the field is missing, the test fails with an AssertionError.
            Field url = DataSource.class.getDeclaredField("dataSource");
            url.setAccessible(true);
            return (String) url.get(source);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return start(type, intent).get();
    }

    /**
     * The controller is registered before setup, so stopApp closes it even when it was only partly
     * set up.
     */
    protected <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        return controller.setup();
    }

    /** The next activity that the given one started, once it has. */
    protected static Intent nextStarted(Activity from) {
        // A one-slot array lets the lambda keep the intent it polled, because
        // getNextStartedActivity removes that intent from the shadow's queue.
        Intent[] next = new Intent[1];
        waitUntil("an activity to start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Launches the activity that the given one started last, as the system would. */
    protected Activity follow(Activity from) throws ClassNotFoundException {
        return open(from).get();
    }

    /** Starts the activity that the given one started, pausing and then stopping the given one first, as the system does. */
    protected ActivityController<? extends Activity> open(Activity from) throws ClassNotFoundException {
        Intent next = nextStarted(from);
        // Pauses the launching activity before the new one is set up and stops it afterwards,
        // following the order of a real activity switch. If from was not launched through start,
        // it is left untouched.
        ActivityController<?> current = null;
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == from) {
                current = controller.pause();
            }
        }
        // The class is loaded from the intent's component name, so the intent must name an
        // explicit Activity class.
        ActivityController<? extends Activity> started = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        if (current != null) {
            current.stop();
        }
        return started;
    }

    /** The server's answer at that path, parsed as the app's model. */
    protected <T> T fetch(String path, Class<T> type) throws IOException {
        // Reads straight from the backend over HTTP rather than through the app, so assertions
        // compare against what the server actually serves.
        try (InputStreamReader in = new InputStreamReader(new URL(server.url() + path).openStream())) {
            return new Gson().fromJson(in, type);
        }
    }

    /** MainActivity with the server's menu, as the splash screen hands it on. */
    protected MainActivity launchMain() throws IOException {
        Intent intent = new Intent(context(), MainActivity.class);
        // The menu is fetched here and passed as the extra, in place of the splash screen's own
        // request.
        intent.putExtra(MainActivity.MENU_LIST, fetch("/api/v1/menu/main", MenuListResponseModel.class));
        return launch(MainActivity.class, intent);
    }

    /** The intent a card click gives for that video of the server. */
    protected Intent playerIntent(String id) throws IOException {
        // Builds the same extras a card click gives, from the first entry of the detail answer; an
        // empty data list throws IndexOutOfBoundsException.
        HomeListDataResponseModel video = fetch("/api/v1/episode/detail/" + id, DetailResponseModel.class).getData().get(0);
        Intent intent = new Intent(context(), PlayerActivity.class);
        intent.putExtra(PlayerActivity.EPISODE_ID, video.getId());
        intent.putExtra(PlayerActivity.VIDEO_TITLE, video.getTitle());
        intent.putExtra(PlayerActivity.KEY_URL, video.getVideoUrl());
        intent.putExtra(PlayerActivity.VIDEO_DURATION, video.getDuration());
        intent.putExtra(PlayerActivity.THUMBNAIL, video.getThumbnail());
        return intent;
    }

    protected static String text(Activity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    protected static void press(Activity player, int keyCode) {
        // Sends a down and then an up event, so handlers that act on either edge see a complete
        // press.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Selects the left menu's entry and returns the page fragment it opens. */
    @SuppressWarnings("unchecked")
    protected <F> F openPage(MainActivity main, int entry, Class<F> type) {
        BrowseFragment browse = (BrowseFragment) main.getFragmentManager().findFragmentByTag(MainFragment.TAG);
        // Waits until the header adapter holds more than entry items, so setSelectedPosition
        // targets an existing row; for example, entry 1 needs at least two menu rows.
        waitUntil("the menu", () -> browse.getAdapter() != null && browse.getAdapter().size() > entry);
        browse.setSelectedPosition(entry);
        waitUntil("the page " + type.getSimpleName(), () -> type.isInstance(browse.getMainFragment()));
        return (F) browse.getMainFragment();
    }

    protected static void waitUntil(String what, BooleanSupplier condition) {
        Host.waitUntil(what, condition);
    }

    /** The first view of that type under root, or null. */
    protected static <V extends View> V find(View root, Class<V> type) {
        // Searches depth first, checking root before its children, so the first match in child
        // order wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the views with that id under root, in layout order. */
    protected static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        // A view must match both the id and the TextView type. A non-text view with that id is
        // skipped, but its children are still searched.
        if (root.getId() == id && root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return texts;
    }
}
