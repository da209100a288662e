package com.dorreria.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import stub.BackendServer;

public class LaunchTest extends AppTestCase {

    private SplashActivity splash;

    private void launchSplashToVideoEnd() {
        splash = launch(SplashActivity.class, new Intent(context(), SplashActivity.class));
        VideoView video = splash.findViewById(R.id.logo_videoview);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
    }

    @Test
    public void launchStoresConfigAndServersCountryThenOpensMainWithMenu() throws Exception {
        launchSplashToVideoEnd();
        MainActivity main = (MainActivity) follow(splash);

        assertTrue(splash.isFinishing());
        assertEquals("CA", SharedPreferences.getString(SharedPreferences.COUNTRY, "", main));
        ConfigResponse config = JsonHelper.getInstance().getConfigJsonData(main);
        assertEquals(server.url() + "/country", config.getCountryFetching());
        assertEquals(server.url() + "/live/canada.m3u8?token=", config.getStreamUrls().getCA());
        MenuListResponseModel menu = main.getIntent().getParcelableExtra(MainActivity.MENU_LIST);
        List<String> entries = new ArrayList<>();
        for (MenuListDataResponseModel entry : menu.getData()) {
            entries.add(entry.getId() + " " + entry.getItem() + " " + entry.getPageType());
        }
        assertEquals(Arrays.asList("1 Home home", "2 Shows shows", "3 My List saved", "4 Recently Seen viewed"), entries);
    }

    @Test
    public void configFailureShowsTheToastAndStays() {
        server.data().remove("config");
        launchSplashToVideoEnd();
        waitUntil("the toast", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Something went wrong due to server problem", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "+fr-rFR")
    public void failedCountryLookupFallsBackToTheLocale() throws Exception {
        server.data().getAsJsonObject("countries").remove("127.0.0.1");
        launchSplashToVideoEnd();
        MainActivity main = (MainActivity) follow(splash);

        assertEquals("FR", SharedPreferences.getString(SharedPreferences.COUNTRY, "", main));
    }

    /** The server is down when the screen sends its requests; it is up again for Retry. */
    private <T extends Activity> NetworkErrorDialog whileServerIsDown(T[] screen, Intent intent) throws Exception {
        server.stop();
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty(RemoteClient.SERVER_PROPERTY, "http://127.0.0.1:" + port);
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) screen.getClass().getComponentType();
        screen[0] = launch(type, intent);
        waitUntil("the retry dialog", () -> screen[0].getFragmentManager().findFragmentByTag(NetworkErrorDialog.TAG) != null
                && screen[0].getFragmentManager().findFragmentByTag(NetworkErrorDialog.TAG).getView() != null);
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
        assertNull(tags.getAdapter());

        dialog.getView().findViewById(R.id.retry_button).performClick();
        waitUntil("the popular tags", () -> tags.getAdapter() != null);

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
    public void detailScreenWithTheServerDownShowsOneRetryDialogAndCancelClosesIt() throws Exception {
        DetailActivity[] detail = new DetailActivity[1];
        Intent intent = new Intent(context(), DetailActivity.class).putExtra(DetailActivity.ID, "905");
        NetworkErrorDialog dialog = whileServerIsDown(detail, intent);
        Thread.sleep(500); // the other request's failure arrives too
        ShadowLooper.idleMainLooper();

        assertTrue(dialog.isAdded());
        dialog.getView().findViewById(R.id.cancel_button).performClick();

        assertTrue(detail[0].isFinishing());
    }
}
