/*
 * Drives the app's launch path and its network-error handling under Robolectric against the stub
 * backend from AppTestCase. Most cases start the splash screen and fire its logo video's
 * completion by hand, then check the country saved in SharedPreferences, the stored config and the
 * menu handed to the main screen in its intent. Other cases remove or blank parts of the server's
 * JSON data, answer every request with 503, or stop the server, and then check the toasts, the
 * request counts and the retry dialog. The menu-failure case swaps APICountry.instance and always
 * resets it to null in a finally block.
 */
package com.dorreria.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.VideoView;

import com.dorreria.tv.detail.DetailActivity;
import com.dorreria.tv.helper.JsonHelper;
import com.dorreria.tv.helper.SharedPreferences;
import com.dorreria.tv.main.MainActivity;
import com.dorreria.tv.network.RemoteClient;
import com.dorreria.tv.search.SearchActivity;
import com.dorreria.tv.splash.SplashActivity;
import com.dorreria.tv.splash.model.MenuListDataResponseModel;
import com.dorreria.tv.splash.model.MenuListResponseModel;
import com.dorreria.tv.utilities.NetworkErrorDialog;
import com.google.gson.JsonNull;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import okhttp3.OkHttpClient;
import stub.BackendServer;

public class LaunchTest extends AppTestCase {

    /**
     * Set by launchSplashToVideoEnd or directly by the menu-failure test; later steps pass it to
     * follow and inspect its started activities.
     */
    private SplashActivity splash;

    /**
     * Fires the logo VideoView's completion listener directly, with a null player, so any code
     * waiting for the video's end runs without real playback. The listener must therefore tolerate
     * a null MediaPlayer.
     */
    private void launchSplashToVideoEnd() {
        splash = launch(SplashActivity.class, new Intent(context(), SplashActivity.class));
        VideoView video = splash.findViewById(R.id.logo_videoview);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
    }

    @Test
    public void launchStoresConfigAndServersCountryThenOpensMainWithMenu() throws Exception {
        // Collects every message that reaches OkHttpClient's java.util.logging logger while the
        // launch runs, so the test can require that nothing was logged.
        List<String> logged = new ArrayList<>();
        Handler log = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The handler is attached before launch and removed in finally, so a failing launch cannot
        // leave it on the shared logger for later tests.
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(log);
        MainActivity main;
        try {
            launchSplashToVideoEnd();
            main = (MainActivity) follow(splash);
        } finally {
            Logger.getLogger(OkHttpClient.class.getName()).removeHandler(log);
        }
        // Any request or response line logged during the whole splash-to-main path makes this list
        // non-empty and fails the test.
        assertEquals("a release build logs no request or response", List.of(), logged);

        assertTrue(splash.isFinishing());
        assertEquals("CA", SharedPreferences.getString(SharedPreferences.COUNTRY, "", main));
        ConfigResponse config = JsonHelper.getInstance().getConfigJsonData(main);
        // Both addresses must start with server.url(), so they point at the running stub whatever
        // port it was given.
        assertEquals(server.url() + "/country", config.getCountryFetching());
        assertEquals(server.url() + "/live/canada.m3u8?token=", config.getStreamUrls().getCA());
        MenuListResponseModel menu = main.getIntent().getParcelableExtra(MainActivity.MENU_LIST);
        List<String> entries = new ArrayList<>();
        for (MenuListDataResponseModel entry : menu.getData()) {
            entries.add(entry.getId() + " " + entry.getItem() + " " + entry.getPageType());
        }
        // The menu order fixes the page indices other tests pass to openPage, which count from
        // zero: 1 is Shows, 2 is My List and 3 is Recently Seen.
        assertEquals(Arrays.asList("1 Home home", "2 Shows shows", "3 My List saved", "4 Recently Seen viewed"), entries);
    }

    @Test
    public void configFailureShowsTheToastAndStays() {
        // Without the config key the config request fails; the splash must show the toast and must
        // not start any next screen.
        server.data().remove("config");
        launchSplashToVideoEnd();
        // The config response arrives asynchronously after the video ends, so the toast is polled
        // for rather than checked at once.
        waitUntil("the toast", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Something went wrong due to server problem", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void emptyConfigShowsTheToastToo() {
        // Here config is present but JSON null, which must lead to the same toast as a missing
        // key.
        server.data().add("config", JsonNull.INSTANCE);
        launchSplashToVideoEnd();
        waitUntil("the toast", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Something went wrong due to server problem", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void configWithoutTheCountryLookupAddressLooksTheCountryUpAtTheDefaultOne() throws Exception {
        // With country_fetching removed, the country still has to come back as CA, so whichever
        // default lookup address the app uses must also reach the stub.
        server.data().getAsJsonObject("config").remove("country_fetching");
        launchSplashToVideoEnd();
        MainActivity main = (MainActivity) follow(splash);

        assertEquals("CA", SharedPreferences.getString(SharedPreferences.COUNTRY, "", main));
    }

    @Test
    public void menuFailureShowsTheFailureAndEndsTheSplashsWaitForTheMenu() throws Exception {
        server.data().remove("menu");
        // A one-element array, because the anonymous subclass below can only change state it
        // reaches through an effectively final local.
        int[] lookups = new int[1];
        // Counts each country lookup and then delegates to the real one; the finally block resets
        // the static hook so later tests see the default again.
        APICountry.instance = new APICountry() {
            @Override
            public void getIPAddress(Context context, ResponseCallBack responseCallBack) {
                lookups[0]++;
                super.getIPAddress(context, responseCallBack);
            }
        };
        try {
            // The video is not finished yet, so the menu failure arrives while the splash is still
            // playing the logo.
            splash = launch(SplashActivity.class, new Intent(context(), SplashActivity.class));
            waitUntil("the failure toast", () -> "Response failure".equals(ShadowToast.getTextOfLatestToast()));
            // Ending the video only after the failure tests that the splash does not keep waiting
            // for a menu that already failed.
            shadowOf((VideoView) splash.findViewById(R.id.logo_videoview)).getOnCompletionListener().onCompletion(null);
            waitUntil("the country", () -> !SharedPreferences.getString(SharedPreferences.COUNTRY, "", splash).isEmpty());
            // Three rounds of 1.1 s of simulated main-looper time, each with 200 ms of real time
            // for background replies. Any repeated lookup or delayed launch within about 3.3 s
            // would raise the count above 1 or start an activity.
            for (int second = 0; second < 3; second++) {
                ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
                Thread.sleep(200);
            }

            assertEquals(1, lookups[0]);
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            APICountry.instance = null;
        }
    }

    @Test
    public void aServiceThatKeepsAnswering503IsAskedThreeTimesMoreThenTheFailureShows() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Replaces the stub's handling: every request is counted and answered 503 with no body (a
        // length of -1), whatever its path.
        serveInstead(exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        launch(SearchActivity.class, new Intent(context(), SearchActivity.class));
        waitUntil("the failure toast", () -> "Response failure".equals(ShadowToast.getTextOfLatestToast()));

        // 4 is the first request plus three repeats, which matches the test's name.
        assertEquals(4, requests.get());
    }

    @Test
    @Config(qualifiers = "+fr-rFR")
    public void failedCountryLookupFallsBackToTheLocale() throws Exception {
        // With the loopback entry removed, the lookup fails and the fr-rFR qualifier set in
        // @Config supplies FR.
        server.data().getAsJsonObject("countries").remove("127.0.0.1");
        launchSplashToVideoEnd();
        MainActivity main = (MainActivity) follow(splash);

        assertEquals("FR", SharedPreferences.getString(SharedPreferences.COUNTRY, "", main));
    }

    /** The server is down when the screen sends its requests; it is up again for Retry. */
    private <T extends Activity> NetworkErrorDialog whileServerIsDown(T[] screen, Intent intent) throws Exception {
        // After the stop, a ServerSocket bound to port 0 picks a free port and is closed at once,
        // so nothing listens there while the screen sends its requests.
        server.stop();
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The client reads this system property, so it has to be set before the launch below for
        // the requests to go to the dead port.
        System.setProperty(RemoteClient.SERVER_PROPERTY, "http://127.0.0.1:" + port);
        // Erasure hides T at run time, so the activity class is recovered from the array's
        // component type. The same one-element array also carries the launched screen back to the
        // caller.
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) screen.getClass().getComponentType();
        screen[0] = launch(type, intent);
        // Waits for both the fragment and its view, because callers click buttons through
        // dialog.getView().
        waitUntil("the retry dialog", () -> screen[0].getFragmentManager().findFragmentByTag(NetworkErrorDialog.TAG) != null
                && screen[0].getFragmentManager().findFragmentByTag(NetworkErrorDialog.TAG).getView() != null);
        // Restarting on the same port means a Retry click reaches a live server at the address the
        // client already uses.
        server = BackendServer.start(port);
        return (NetworkErrorDialog) screen[0].getFragmentManager().findFragmentByTag(NetworkErrorDialog.TAG);
    }

    private NetworkErrorDialog searchWhileServerIsDown(SearchActivity[] search) throws Exception {
        return whileServerIsDown(search, new Intent(context(), SearchActivity.class));
    }

    @Test
    public void unreachableServerOpensRetryDialogAndRetrySendsTheRequestAgain() throws Exception {
        SearchActivity[] search = new SearchActivity[1];
        NetworkErrorDialog dialog = searchWhileServerIsDown(search);
        RecyclerView tags = search[0].findViewById(R.id.popular_recycler_view);
        // A null adapter shows that nothing loaded while the server was down.
        assertNull(tags.getAdapter());

        dialog.getView().findViewById(R.id.retry_button).performClick();
        waitUntil("the popular tags", () -> tags.getAdapter() != null);

        // Four is the number of popular tags the stub serves, as the search test also expects.
        assertEquals(4, tags.getAdapter().getItemCount());
        assertTrue(!dialog.isAdded());
    }

    @Test
    public void cancelInTheRetryDialogClosesTheScreen() throws Exception {
        SearchActivity[] search = new SearchActivity[1];
        NetworkErrorDialog dialog = searchWhileServerIsDown(search);

        dialog.getView().findViewById(R.id.cancel_button).performClick();

        assertTrue(search[0].isFinishing());
    }

    @Test
    public void retryDialogComesBackWhenTheScreenIsRestoredFromItsSavedState() throws Exception {
        SearchActivity[] search = new SearchActivity[1];
        searchWhileServerIsDown(search);
        Bundle state = new Bundle();
        // Saves the screen's state while the retry dialog is showing.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(search[0], state);
        // The round trip through a Parcel makes the Bundle go through real serialization, as when
        // a process is recreated, so state that cannot be parcelled fails here.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        Bundle saved = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        // A fresh controller with the same intent; setup(saved) runs creation with the saved
        // Bundle, and the fragment manager must add the dialog back by its tag.
        ActivityController<SearchActivity> restored = Robolectric.buildActivity(SearchActivity.class, search[0].getIntent());
        try {
            restored.setup(saved);
            assertTrue(restored.get().getFragmentManager().findFragmentByTag(NetworkErrorDialog.TAG).isAdded());
        } finally {
            // Closing in finally destroys the restored activity even if the assertion fails.
            restored.close();
        }
    }

    @Test
    public void detailScreenWithTheServerDownShowsOneRetryDialogAndCancelClosesIt() throws Exception {
        DetailActivity[] detail = new DetailActivity[1];
        Intent intent = new Intent(context(), DetailActivity.class).putExtra(DetailActivity.ID, "905");
        NetworkErrorDialog dialog = whileServerIsDown(detail, intent);
        // The detail screen sends two requests; the sleep and idle let the second failure reach
        // the main thread, after which the first dialog must still be attached.
        Thread.sleep(500); // the other request's failure arrives too
        ShadowLooper.idleMainLooper();

        assertTrue(dialog.isAdded());
        dialog.getView().findViewById(R.id.cancel_button).performClick();

        assertTrue(detail[0].isFinishing());
    }
}
