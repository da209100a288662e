/*
 * Checks the My List and Recently Seen pages of the main screen and the JSON lists kept in
 * SharedPreferences behind them. Items are written directly through JsonHelper or through the
 * player's list button, then the main screen is launched and a page is opened by its menu index.
 * The tests then check the page's adapter, cards, empty-state text and clear button, and the
 * stored JSON after clearing.
 */
package com.dorreria.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ObjectAdapter;

import com.dorreria.tv.base.GridFragment;
import com.dorreria.tv.helper.JsonHelper;
import com.dorreria.tv.helper.SharedPreferences;
import com.dorreria.tv.main.MainActivity;
import com.dorreria.tv.main.MainFragment;
import com.dorreria.tv.mylist.MyListFragment;
import com.dorreria.tv.player.PlayerActivity;
import com.dorreria.tv.recent.RecentFragment;
import com.dorreria.tv.recent.RecentListCardView;
import com.dorreria.tv.recent.model.LocalDataObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListsTest extends AppTestCase {

    /**
     * Collects each adapter item's title in display order; any item that is not a LocalDataObject
     * causes a ClassCastException.
     */
    private static List<String> titles(GridFragment page) {
        ObjectAdapter items = page.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            titles.add(((LocalDataObject) items.get(i)).getTitle());
        }
        return titles;
    }

    /**
     * Stores an item with only an id and a title; it must be stored before the main screen
     * launches so that the page loads it.
     */
    private static void store(String list, String id, String title) {
        LocalDataObject item = new LocalDataObject();
        item.setId(id);
        item.setTitle(title);
        JsonHelper.getInstance().addJsonObject(context(), item, list);
    }

    /** Closes the left menu, which shows the page's clear button, and presses it. */
    private static void clear(MainActivity main) {
        ((BrowseFragment) main.getFragmentManager().findFragmentByTag(MainFragment.TAG)).startHeadersTransition(false);
        // The clear button only becomes visible once the headers transition ends, so it is polled
        // for before the click.
        waitUntil("the clear button", () -> main.mClearButton.getVisibility() == View.VISIBLE);
        main.mClearButton.performClick();
    }

    @Test
    public void myListButtonAddsAndTellsTheStateAndThePagePlaysAndReloadsOnReturn() throws Exception {
        PlayerActivity player = launch(PlayerActivity.class, playerIntent("103"));
        // The button text starts as add, flips to remove after the click, and a second player for
        // the same episode reads the stored state and also shows remove.
        assertEquals(player.getString(R.string.add_to_list), text(player, R.id.add_to_list_button));
        player.findViewById(R.id.add_to_list_button).performClick();
        assertEquals(player.getString(R.string.remove_from_list), text(player, R.id.add_to_list_button));
        PlayerActivity again = launch(PlayerActivity.class, playerIntent("103"));
        assertEquals(player.getString(R.string.remove_from_list), text(again, R.id.add_to_list_button));

        MainActivity main = launchMain();
        MyListFragment page = openPage(main, 2, MyListFragment.class);
        // Only episode 103 is stored, and its title comes from the stub's data.
        assertEquals(Arrays.asList("Leaders meet on trade"), titles(page));
        waitUntil("the card", () -> find(page.getView(), RecentListCardView.class) != null);
        find(page.getView(), RecentListCardView.class).performClick();
        // The request is peeked before follow, so its intent can later be passed back to
        // receiveResult, just as the real result for this startActivityForResult would arrive.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        PlayerActivity fromList = (PlayerActivity) follow(main);
        assertEquals("103", fromList.getIntent().getStringExtra(PlayerActivity.EPISODE_ID));
        // Clicking again in the player opened from the list removes episode 103 from My List.
        fromList.findViewById(R.id.add_to_list_button).performClick();
        // Two Back presses are needed: the first hides the controls and the second finishes the
        // player, as PlayerTest shows.
        press(fromList, KeyEvent.KEYCODE_BACK);
        press(fromList, KeyEvent.KEYCODE_BACK);
        // Delivering result code 22 makes the main screen reload the page from storage, which is
        // now empty, so the empty-list text shows.
        shadowOf(main).receiveResult(request, 22, null);

        assertEquals(0, page.getAdapter().size());
        assertEquals(View.VISIBLE, main.mNotData.getVisibility());
        assertEquals(main.getString(R.string.empty_my_list), main.mNotData.getText().toString());
    }

    @Test
    public void clearEmptiesMyList() throws Exception {
        store(SharedPreferences.MYLIST, "101", "Climate talks resume in Geneva");
        MainActivity main = launchMain();
        MyListFragment page = openPage(main, 2, MyListFragment.class);
        assertEquals(1, page.getAdapter().size());

        clear(main);

        assertEquals(0, page.getAdapter().size());
        assertEquals(main.getString(R.string.empty_my_list), main.mNotData.getText().toString());
        // Clearing writes an empty JSON array rather than removing the key.
        assertEquals("[]", SharedPreferences.getString(SharedPreferences.MYLIST, "", main));
    }

    @Test
    public void recentPageShowsNewestFirstPlaysAnItemAndClears() throws Exception {
        store(SharedPreferences.RECENT, "101", "Climate talks resume in Geneva");
        store(SharedPreferences.RECENT, "205", "Start-ups chase funding");
        MainActivity main = launchMain();
        RecentFragment page = openPage(main, 3, RecentFragment.class);
        // 101 was stored first and 205 second, yet 205 is listed first, so the page shows the
        // newest item first.
        assertEquals(Arrays.asList("Start-ups chase funding", "Climate talks resume in Geneva"), titles(page));

        waitUntil("the cards", () -> find(page.getView(), RecentListCardView.class) != null);
        find(page.getView(), RecentListCardView.class).performClick();
        // The first card is the newest item, 205, so the player opens with that episode.
        assertEquals("205", nextStarted(main).getStringExtra(PlayerActivity.EPISODE_ID));

        clear(main);
        assertEquals(0, page.getAdapter().size());
        assertEquals(View.VISIBLE, main.mNotData.getVisibility());
        assertEquals(main.getString(R.string.empty_recent_list), main.mNotData.getText().toString());
        BrowseFragment browse = (BrowseFragment) main.getFragmentManager().findFragmentByTag(MainFragment.TAG);
        // After clearing, opening and then closing the left menu must not bring the clear button
        // back while the list is empty.
        browse.startHeadersTransition(true);
        waitUntil("the left menu", browse::isShowingHeaders);
        browse.startHeadersTransition(false);
        waitUntil("the page", () -> !browse.isInHeadersTransition() && !browse.isShowingHeaders());
        assertEquals(View.GONE, main.mClearButton.getVisibility());
    }

    @Test
    public void removingFromAListThatWasNeverStoredLeavesItEmpty() {
        LocalDataObject item = new LocalDataObject();
        item.setId("101");
        // Neither list was ever stored; both a single removal and a clear still leave "[]" in
        // preferences.
        JsonHelper.getInstance().removeJsonObject(context(), item, SharedPreferences.MYLIST);
        JsonHelper.getInstance().removeAllJsonObject(context(), SharedPreferences.RECENT);

        assertEquals("[]", SharedPreferences.getString(SharedPreferences.MYLIST, "", context()));
        assertEquals("[]", SharedPreferences.getString(SharedPreferences.RECENT, "", context()));
    }
}
