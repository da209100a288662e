/*
 * Covers the home page. It checks the home rows and the paging of a row near its end, and that a
 * card click opens the player. It also checks the live row, which plays a stream chosen from the
 * stored config by the stored country, with a fresh token on each start, and opens a full-screen
 * player from its tile. Live playback is observed through the base class's played list and through
 * the player helper's private KalturaPlayer, read by reflection.
 */
package com.dorreria.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;

import com.dorreria.tv.helper.JsonHelper;
import com.dorreria.tv.helper.SharedPreferences;
import com.dorreria.tv.home.HomeFragment;
import com.dorreria.tv.home.LivePlayerActivity;
import com.dorreria.tv.home.model.HomeListDataResponseModel;
import com.dorreria.tv.main.MainActivity;
import com.dorreria.tv.player.KalturaPlayerHelper;
import com.dorreria.tv.player.PlayerActivity;
import com.dorreria.tv.utilities.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kaltura.tvplayer.KalturaPlayer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppTestCase {

    /**
     * The shape of the token appended after ?token= to each stream URL: 36 characters of lowercase
     * hex digits and dashes. The pattern checks only that shape, so a fresh token is shown by
     * comparing whole URLs.
     */
    private static final String TOKEN = "[0-9a-f-]{36}";

    /** The stored config and country, as the launch leaves them, then the home page. */
    private HomeFragment openHome(String country) throws Exception {
        // The config and the country are stored before MainActivity starts, so the home page reads
        // them on its first load.
        JsonHelper.getInstance().addConfigJsonData(context(), fetch("/tvapp/config.json", ConfigResponse.class));
        SharedPreferences.putString(SharedPreferences.COUNTRY, country, context());
        MainActivity main = launchMain();
        HomeFragment home = openPage(main, 0, HomeFragment.class);
        // Three rows: live, latest news and business, as the first test checks by header.
        waitUntil("the home rows", () -> home.getAdapter().size() == 3);
        return home;
    }

    private static List<String> titles(ObjectAdapter cards) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            titles.add(((HomeListDataResponseModel) cards.get(i)).getTitle());
        }
        return titles;
    }

    private String lastPlayed() {
        // Returns an empty string when nothing has played, so the matches and equals checks simply
        // fail instead of throwing.
        return played.isEmpty() ? "" : played.get(played.size() - 1);
    }

    @Test
    public void homeShowsTheServersRowsAndARowLoadsItsNextPageNearItsEnd() throws Exception {
        HomeFragment home = openHome("CA");
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < home.getAdapter().size(); i++) {
            headers.add(((ListRow) home.getAdapter().get(i)).getHeaderItem().getName());
        }
        assertEquals(Arrays.asList("LIVE TV", "LATEST NEWS", "BUSINESS & TECH"), headers);
        ObjectAdapter latest = ((ListRow) home.getAdapter().get(1)).getAdapter();
        // The latest row starts with its first page of ten cards.
        assertEquals(10, latest.size());
        waitUntil("the cards", () -> texts(home.getView(), R.id.title_text).contains("Climate talks resume in Geneva"));

        // Selecting card 8 of the latest row's 10 is close enough to its end to load page 1, which
        // adds two cards: 10 + 2 = 12.
        home.setSelectedPosition(1, false, new ListRowPresenter.SelectItemViewHolderTask(8));
        waitUntil("page 1 of the row", () -> latest.size() == 12);

        assertEquals(Arrays.asList("Border talks stall", "Vaccine drive expands"), titles(latest).subList(10, 12));
        // The business row keeps its six cards, so the new page went only into the latest row.
        assertEquals(6, ((ListRow) home.getAdapter().get(2)).getAdapter().size());
    }

    @Test
    public void aRowPagesIntoItsOwnCardsWhereverTheLiveWidgetIs() throws Exception {
        JsonArray widgets = server.data().getAsJsonObject("pages").getAsJsonObject("home").getAsJsonArray("widgets");
        // Reorders the widgets from live, latest, business to business, latest. Latest moves to
        // the end and live is removed, so the latest row is still at index 1, but with the
        // business row before it and no live row.
        widgets.add(widgets.remove(1));
        widgets.remove(0);
        // Only the config is stored here; unlike openHome, this test sets no country.
        JsonHelper.getInstance().addConfigJsonData(context(), fetch("/tvapp/config.json", ConfigResponse.class));
        HomeFragment home = openPage(launchMain(), 0, HomeFragment.class);
        waitUntil("the home rows", () -> home.getAdapter().size() == 2);
        ObjectAdapter latest = ((ListRow) home.getAdapter().get(1)).getAdapter();

        home.setSelectedPosition(1, false, new ListRowPresenter.SelectItemViewHolderTask(8));
        waitUntil("page 1 of the row", () -> latest.size() == 12);

        // Row 0 is now the business row, which still has six cards after row 1 paged.
        assertEquals(6, ((ListRow) home.getAdapter().get(0)).getAdapter().size());
    }

    @Test
    public void cardClickOpensThePlayerWithThatItem() throws Exception {
        HomeFragment home = openHome("CA");
        home.setSelectedPosition(2, false);
        View[] card = new View[1];
        // Waits for both the row's view holder and the card at position 1 to be laid out; the
        // array keeps the found view for use after the lambda.
        waitUntil("the card", () -> home.getRowViewHolder(2) != null && (card[0] = ((ListRowPresenter.ViewHolder) home.getRowViewHolder(2))
                .getGridView().getLayoutManager().findViewByPosition(1)) != null);
        assertEquals(Arrays.asList("Oil prices slide"), texts(card[0], R.id.title_text));

        card[0].performClick();

        Intent player = nextStarted(home.getActivity());
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("202", player.getStringExtra(PlayerActivity.EPISODE_ID));
        assertEquals("Oil prices slide", player.getStringExtra(PlayerActivity.VIDEO_TITLE));
        assertEquals(server.url() + "/video/202.mp4", player.getStringExtra(PlayerActivity.KEY_URL));
        assertEquals(server.url() + "/img/202.png", player.getStringExtra(PlayerActivity.THUMBNAIL));
    }

    @Test
    public void liveRowPlaysTheSavedCountrysStreamWithAFreshTokenAndItsTileOpensFullScreen() throws Exception {
        HomeFragment home = openHome("CA");
        // The stored country CA selects the canada stream from the config, and the inline player
        // starts it on its own once the home rows load.
        waitUntil("the live stream", () -> lastPlayed().matches(server.url() + "/live/canada.m3u8\\?token=" + TOKEN));
        String inline = lastPlayed();
        assertEquals(Arrays.asList("Climate talks resume in Geneva", "Markets & money: the week ahead", "Phones get smarter cameras"),
                Arrays.asList(texts(home.getView(), R.id.news1_title_text).get(0), texts(home.getView(), R.id.news2_title_text).get(0),
                        texts(home.getView(), R.id.news3_title_text).get(0)));

        ((ListRowPresenter.ViewHolder) home.getRowViewHolder(0)).getGridView().getLayoutManager().findViewByPosition(0).performClick();
        // The click on the live row's card above starts nothing; only the live_video_layout tile
        // opens the full-screen player.
        assertNull(shadowOf(home.getActivity()).getNextStartedActivity());
        home.getView().findViewById(R.id.live_video_layout).performClick();
        ActivityController<? extends Activity> live = open(home.getActivity());
        assertTrue(live.get() instanceof LivePlayerActivity);
        // The full-screen player requests the stream again, so a second played entry that differs
        // from the inline one shows that a new token was issued.
        waitUntil("the full screen stream", () -> played.size() > 1 && !lastPlayed().equals(inline));

        assertTrue(lastPlayed().matches(server.url() + "/live/canada.m3u8\\?token=" + TOKEN));
        waitUntil("playback", () -> player().isPlaying());
        // Pausing the activity must pause playback. The URL playing at that point is kept to
        // compare against after the restart.
        live.pause();
        assertFalse(player().isPlaying());
        String paused = lastPlayed();
        // Runs stop, restart, start and resume, as the system does when the user returns to the
        // activity. Playback must resume on a URL with a different token, and the player may be
        // null until it is rebuilt.
        live.stop().restart().start().resume();
        waitUntil("the stream again, with a new token", () -> !lastPlayed().equals(paused) && player() != null && player().isPlaying());
        assertTrue(lastPlayed().matches(server.url() + "/live/canada.m3u8\\?token=" + TOKEN));
    }

    @Test
    public void liveRowFallsBackToTheWidgetsStreamWithoutConfiguredStreams() throws Exception {
        // With no stream_urls in the config, the live row must play the home widget's own stream
        // URL.
        server.data().getAsJsonObject("config").remove("stream_urls");
        openHome("CA");

        waitUntil("the widget's stream", () -> lastPlayed().matches(server.url() + "/live/channel.m3u8\\?token=" + TOKEN));
    }

    @Test
    public void liveStreamUrlIsTheCountrysEntryElseTheDefault() {
        JsonObject urls = new JsonObject();
        urls.addProperty("AI", "http://ai/");
        urls.addProperty("CA", "http://ca/");
        JsonObject config = new JsonObject();
        config.add("stream_urls", urls);
        SharedPreferences.putString(SharedPreferences.CONFIG, config.toString(), context());
        // The lowercase "ca" still picks the CA entry, so the country lookup ignores case.
        SharedPreferences.putString(SharedPreferences.COUNTRY, "ca", context());
        assertEquals("http://ca/", Utils.getLiveStreamUrl(context()));

        SharedPreferences.putString(SharedPreferences.COUNTRY, "FR", context());
        // A country missing from the map, with no default key, gives an empty string, not null.
        assertEquals("", Utils.getLiveStreamUrl(context()));

        // Once a default entry is added, FR gets that entry's URL.
        urls.addProperty("default", "http://default/");
        SharedPreferences.putString(SharedPreferences.CONFIG, config.toString(), context());
        assertEquals("http://default/", Utils.getLiveStreamUrl(context()));
    }

    private static KalturaPlayer player() {
        try {
            // Reads the helper's private player field by reflection; if the field is renamed, the
            // test fails with an AssertionError.
            Field player = KalturaPlayerHelper.class.getDeclaredField("player");
            player.setAccessible(true);
            return (KalturaPlayer) player.get(KalturaPlayerHelper.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
