/*
 * Checks the Shows page and the search screen against the stub server's video data. The Shows page
 * has one row per show and loads a row's next page as the selection moves along it. Search runs
 * from a tag or from typed text into a grid that pages as focus nears its end. Empty and failed
 * searches are also covered, as is opening the player from a card. Results load asynchronously, so
 * each step polls with waitUntil before asserting.
 */
package com.dorreria.tv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorreria.tv.main.MainActivity;
import com.dorreria.tv.player.PlayerActivity;
import com.dorreria.tv.search.SearchActivity;
import com.dorreria.tv.shows.ShowsFragment;
import com.dorreria.tv.shows.ShowsListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShowsAndSearchTest extends AppTestCase {

    @Test
    public void showsPageHasARowPerShowThatPagesAndAnEpisodeOpensThePlayer() throws Exception {
        MainActivity main = launchMain();
        ShowsFragment shows = openPage(main, 1, ShowsFragment.class);
        waitUntil("the show rows", () -> shows.getAdapter().size() == 3);
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            headers.add(((ListRow) shows.getAdapter().get(i)).getHeaderItem().getName());
        }
        assertEquals(Arrays.asList("WORLD REPORT", "BUSINESS HOUR", "TECH TODAY"), headers);
        ObjectAdapter world = ((ListRow) shows.getAdapter().get(0)).getAdapter();
        // The first row starts with one page of 10 episodes.
        assertEquals(10, world.size());

        // Selecting position 7 of the first row triggers the next page, which brings the row to
        // 12, so that show has two more episodes.
        shows.setSelectedPosition(0, false, new ListRowPresenter.SelectItemViewHolderTask(7));
        waitUntil("page 1 of the show", () -> world.size() == 12);

        View[] episode = new View[1];
        // Waits until row 0 exists, its position 7 is laid out and holds a ShowsListView; the view
        // is kept in an array because a lambda cannot assign a local.
        waitUntil("an episode", () -> shows.getRowViewHolder(0) != null && (episode[0] = ((ListRowPresenter.ViewHolder) shows.getRowViewHolder(0))
                .getGridView().getLayoutManager().findViewByPosition(7)) != null && find(episode[0], ShowsListView.class) != null);
        find(episode[0], ShowsListView.class).performClick();
        // The eighth episode of the first show, at position 7, carries id 108.
        assertEquals("108", nextStarted(main).getStringExtra(PlayerActivity.EPISODE_ID));
    }

    private static void type(SearchActivity search, String text) {
        EditText field = search.findViewById(R.id.search_edittext);
        field.setText(text);
        // Sets the field and fires the search action a keyboard would send.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void tagsAndTypedTextSearchIntoAGridThatPagesAndAResultPlays() throws Exception {
        SearchActivity search = launch(SearchActivity.class, new Intent(context(), SearchActivity.class));
        RecyclerView tags = search.findViewById(R.id.popular_recycler_view);
        waitUntil("the popular tags", () -> tags.getAdapter() != null && tags.getChildCount() == 4);
        assertEquals(Arrays.asList("Climate", "Markets", "Space", "Election"), texts(tags, R.id.tag_textview));

        // The first tag, Climate, shows two results.
        tags.getChildAt(0).performClick();
        VerticalGridView grid = search.findViewById(R.id.search_result_grid);
        waitUntil("the tag's results", () -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() == 2);
        assertEquals("Search results for \"Climate\"", text(search, R.id.search_result_text));
        assertEquals(Arrays.asList("Climate talks resume in Geneva", "Climate fund pledges grow"), texts(grid, R.id.title_text));

        // Surrounding spaces are trimmed: "  E " searches for "E", which gives one page of 10.
        type(search, "  E ");
        waitUntil("the typed text's results", () -> grid.getAdapter().getItemCount() == 10);
        assertEquals("Search results for \"E\"", text(search, R.id.search_result_text));
        waitUntil("the result cards", () -> grid.getChildCount() > 7);
        ((EditText) search.findViewById(R.id.search_edittext)).setText("zzz");
        // Focus moves over several cards near the end of the first page.
        grid.getChildAt(5).requestFocus();
        grid.getChildAt(6).requestFocus();
        grid.getChildAt(7).requestFocus();
        waitUntil("the next page", () -> grid.getAdapter().getItemCount() == 20);
        // The sleep and idle let any extra page request complete, so the count of 20 shows those
        // focus changes loaded only one page.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("one page for several focus changes", 20, grid.getAdapter().getItemCount());

        grid.getChildAt(1).performClick();
        // The card at position 1 of the "E" results opens the player with that episode's title.
        assertEquals("Floods hit the northern coast", nextStarted(search).getStringExtra(PlayerActivity.VIDEO_TITLE));
    }

    @Test
    public void noMatchShowsTheNoResultTextAndBlankTextSearchesNothing() throws Exception {
        SearchActivity search = launch(SearchActivity.class, new Intent(context(), SearchActivity.class));
        type(search, "zzz");
        waitUntil("the answer", () -> search.findViewById(R.id.no_result_text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.search_result_grid).getVisibility());

        // A blank query is ignored: the header still shows "zzz" and no progress bar appears.
        type(search, "   ");
        assertEquals("Search results for \"zzz\"", text(search, R.id.search_result_text));
        assertEquals(View.GONE, search.findViewById(R.id.search_progressbar).getVisibility());
    }

    @Test
    public void aFailedSearchStopsTheProgressAndShowsTheNoResultText() {
        // Without videos data the search request fails; the progress bar must hide and the
        // no-result text must show.
        server.data().remove("videos");
        SearchActivity search = launch(SearchActivity.class, new Intent(context(), SearchActivity.class));
        type(search, "Climate");
        waitUntil("the failure", () -> "Response failure".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.GONE, search.findViewById(R.id.search_progressbar).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_result_text).getVisibility());
    }
}
