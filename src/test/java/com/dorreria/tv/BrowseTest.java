/*
 * Covers the main screen's left menu and the pages its entries open. It checks the menu labels and
 * the recent page's empty message, and that each entry opens its page whatever ids the server
 * gives. It also checks that a page whose list is missing on the server toasts the failure, and
 * that the search icon opens search.
 */
package com.dorreria.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dorreria.tv.home.HomeFragment;
import com.dorreria.tv.main.MainActivity;
import com.dorreria.tv.recent.RecentFragment;
import com.dorreria.tv.search.SearchActivity;
import com.dorreria.tv.shows.ShowsFragment;
import com.dorreria.tv.splash.model.MenuListResponseModel;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class BrowseTest extends AppTestCase {

    /**
     * A two-entry menu built locally with page types saved and viewed. It has no api_url or
     * icon_image, so those fields come through null.
     */
    private MainActivity launchWithLocalMenu() {
        Intent intent = new Intent(context(), MainActivity.class);
        intent.putExtra(MainActivity.MENU_LIST, new Gson().fromJson("{\"data\":["
                + "{\"id\":\"1\",\"item\":\"My List\",\"page_type\":\"saved\"},"
                + "{\"id\":\"2\",\"item\":\"Recently Seen\",\"page_type\":\"viewed\"}]}", MenuListResponseModel.class));
        return launch(MainActivity.class, intent);
    }

    @Test
    public void menuShowsItsEntriesAndTheViewedPageItsEmptyMessage() {
        MainActivity main = launchWithLocalMenu();
        View decor = main.getWindow().getDecorView();
        // The menu rows are drawn asynchronously, so the labels are polled before they are
        // compared.
        waitUntil("the left menu", () -> texts(decor, R.id.left_menu_text).size() == 2);
        assertEquals(Arrays.asList("My List", "Recently Seen"), texts(decor, R.id.left_menu_text));

        openPage(main, 1, RecentFragment.class);

        // Entry 1 is the viewed page. With nothing played in this test, the shared mNotData label
        // must show the empty-recent text.
        assertEquals(View.VISIBLE, main.mNotData.getVisibility());
        assertEquals(main.getString(R.string.empty_recent_list), main.mNotData.getText().toString());
    }

    @Test
    public void menuEntriesOpenTheirOwnPagesWhateverIdsTheServerGives() throws Exception {
        JsonObject menu = fetch("/api/v1/menu/main", JsonObject.class);
        for (JsonElement entry : menu.getAsJsonArray("data")) {
            // Prefixing each id with 4 turns "2" into "42", so the ids no longer match menu
            // positions; entry 1 must still open the shows page.
            entry.getAsJsonObject().addProperty("id", "4" + entry.getAsJsonObject().get("id").getAsString());
        }
        Intent intent = new Intent(context(), MainActivity.class);
        intent.putExtra(MainActivity.MENU_LIST, new Gson().fromJson(menu, MenuListResponseModel.class));
        MainActivity main = launch(MainActivity.class, intent);

        ShowsFragment shows = openPage(main, 1, ShowsFragment.class);

        // The server's data has three show rows.
        waitUntil("the show rows", () -> shows.getAdapter().size() == 3);
    }

    @Test
    public void aPageWhoseListFailsHidesTheLoaderAndShowsTheFailure() throws Exception {
        // Removing both page definitions makes the home and shows list requests fail. Each page
        // must then toast the failure and hide the shared progress bar.
        server.data().getAsJsonObject("pages").remove("home");
        server.data().getAsJsonObject("pages").remove("shows");
        MainActivity main = launchMain();

        openPage(main, 0, HomeFragment.class);
        waitUntil("the home failure", () -> "Response failure".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, main.mMainProgressbar.getVisibility());
        // Clears the first toast, so the second wait cannot pass on the home page's message.
        ShadowToast.reset();
        openPage(main, 1, ShowsFragment.class);
        waitUntil("the shows failure", () -> "Response failure".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, main.mMainProgressbar.getVisibility());
    }

    @Test
    public void searchIconOpensSearch() {
        MainActivity main = launchWithLocalMenu();
        // The orb appears only once the browse fragment has built its title view.
        waitUntil("the search icon", () -> main.findViewById(androidx.leanback.R.id.title_orb) != null);

        main.findViewById(androidx.leanback.R.id.title_orb).performClick();

        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
