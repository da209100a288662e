/*
 * Exercises PlayerActivity with playback running on Robolectric's main looper, whose simulated
 * clock is advanced to move the position. Playback is detected through the resource the play/pause
 * button's background was created from. The controls, seek bar and keys are pressed, and leaving
 * the player writes the episode and its resume point into the RECENT list, where the next play
 * starts from. Also covers a Home-and-return lifecycle, related episodes and the ten-item cap of
 * the stored lists.
 */
package com.dorreria.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.leanback.widget.HorizontalGridView;

import com.dorreria.tv.helper.JsonHelper;
import com.dorreria.tv.helper.SharedPreferences;
import com.dorreria.tv.player.PlayerActivity;
import com.dorreria.tv.recent.model.LocalDataObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class PlayerTest extends AppTestCase {

    private static int playPauseImage(PlayerActivity player) {
        // Robolectric records which drawable resource the background came from: selector_pause
        // while playing and selector_play while paused.
        return shadowOf(player.findViewById(R.id.exo_play_pause).getBackground()).getCreatedFromResId();
    }

    private PlayerActivity play(String id) throws IOException {
        PlayerActivity player = launch(PlayerActivity.class, playerIntent(id));
        // Waits for the pause image, because playback starts asynchronously after launch.
        waitUntil("playback", () -> playPauseImage(player) == R.drawable.selector_pause);
        return player;
    }

    /** Lets a seek complete. */
    private static void settle() {
        // Runs every task already due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LocalDataObject stored(String list, int index) {
        // Parses the named list's stored JSON; index 0 is the newest entry.
        return JsonHelper.getInstance().getLocalDataArray(SharedPreferences.getString(list, "", context())).get(index);
    }

    @Test
    public void playerPlaysWithItsControlsAndBackSavesTheResumePointTheNextPlayStartsFrom() throws IOException {
        PlayerActivity player = play("101");
        assertEquals(server.url() + "/video/101.mp4", played.get(played.size() - 1));
        assertEquals("Climate talks resume in Geneva", text(player, R.id.video_title_text));
        // A duration of 02:00 is 120 s, the base for the seek bar percentages below.
        assertEquals("02:00", text(player, R.id.exo_duration));

        // Advancing 30.5 s of simulated time gives 00:30, and 30 of 120 s is a seek bar progress
        // of 25.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30_500));
        assertEquals("00:30", text(player, R.id.exo_position));
        assertEquals(25, ((SeekBar) player.findViewById(R.id.seekBar)).getProgress());
        player.findViewById(R.id.exo_ffwd).performClick();
        settle();
        // Fast-forward adds 5 s (from 00:30 to 00:35) and two rewinds take off 10 s (back to
        // 00:25), so each step is 5 s.
        assertEquals("00:35", text(player, R.id.exo_position));
        player.findViewById(R.id.exo_rew).performClick();
        settle();
        player.findViewById(R.id.exo_rew).performClick();
        settle();
        assertEquals("00:25", text(player, R.id.exo_position));

        player.findViewById(R.id.exo_play_pause).performClick();
        assertEquals(R.drawable.selector_play, playPauseImage(player));
        press(player, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(R.drawable.selector_pause, playPauseImage(player));
        SeekBar seekBar = player.findViewById(R.id.seekBar);
        // The listener is called as if the user dragged the bar to 50: 50% of 120 s is 60 s, which
        // shows as 01:00.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 50, true);
        settle();
        assertEquals("01:00", text(player, R.id.exo_position));

        press(player, KeyEvent.KEYCODE_BACK);
        // The first Back only hides the controls and the title; the second one finishes the player
        // and saves the resume point.
        assertEquals(View.GONE, player.findViewById(R.id.controls).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.video_title_text).getVisibility());
        assertFalse(player.isFinishing());
        press(player, KeyEvent.KEYCODE_BACK);
        assertTrue(player.isFinishing());
        assertEquals("101", stored(SharedPreferences.RECENT, 0).getId());
        // 60 000 ms, within 100 ms, is the 01:00 seek position.
        assertEquals(60_000, stored(SharedPreferences.RECENT, 0).getResumePosition(), 100);

        PlayerActivity again = play("101");
        // The next play of the same episode resumes near 01:00 rather than at zero; the position
        // text is the failure message.
        assertTrue(text(again, R.id.exo_position), text(again, R.id.exo_position).startsWith("01:0"));
    }

    @Test
    public void leavingForTheHomeScreenAndComingBackGoesOnWhereItWas() throws IOException {
        // start returns the controller, so the lifecycle can be driven step by step later.
        ActivityController<PlayerActivity> controller = start(PlayerActivity.class, playerIntent("104"));
        PlayerActivity player = controller.get();
        waitUntil("playback", () -> playPauseImage(player) == R.drawable.selector_pause);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40_500));
        assertEquals("00:40", text(player, R.id.exo_position));

        // Pause, stop, restart, start and resume follow leaving for the Home screen and coming
        // back.
        controller.pause().stop().restart().start().resume();
        // Waits until the position moves off 00:40; a value still in 00:4x means playback went on
        // from where it was instead of restarting.
        waitUntil("playback again", () -> !text(player, R.id.exo_position).equals("00:40"));
        assertTrue(text(player, R.id.exo_position), text(player, R.id.exo_position).startsWith("00:4"));
    }

    @Test
    public void resumePointIsKeptOnlyWhenMoreThanFiveSecondsRemain() throws IOException {
        PlayerActivity player = play("102");
        SeekBar seekBar = player.findViewById(R.id.seekBar);
        // A seek to 97% leaves no more than five seconds to play, so the stored resume point is 0
        // while the episode is still recorded in RECENT.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 97, true);
        settle();
        press(player, KeyEvent.KEYCODE_BACK);
        press(player, KeyEvent.KEYCODE_BACK);

        assertEquals("102", stored(SharedPreferences.RECENT, 0).getId());
        assertEquals(0, stored(SharedPreferences.RECENT, 0).getResumePosition());
    }

    @Test
    public void relatedEpisodesComeFromTheServerAndOneOpensWithTheCurrentSavedToRecent() throws IOException {
        PlayerActivity player = play("201");
        HorizontalGridView grid = player.findViewById(R.id.related_episode_grid);
        waitUntil("the related episodes", () -> grid.getAdapter() != null && grid.getChildCount() > 0);
        // The stub returns seven related episodes for episode 201.
        assertEquals(7, grid.getAdapter().getItemCount());
        assertEquals("Oil prices slide", texts(grid.getChildAt(0), R.id.title_text).get(0));

        grid.getChildAt(0).performClick();

        // Opening a related episode starts the player for 202, finishes the current one, and saves
        // 201 to RECENT first.
        Intent next = nextStarted(player);
        assertEquals("202", next.getStringExtra(PlayerActivity.EPISODE_ID));
        assertTrue(player.isFinishing());
        assertEquals("201", stored(SharedPreferences.RECENT, 0).getId());
    }

    @Test
    public void listsKeepTenItemsNewestFirstAndAddingAgainMovesToTheFront() {
        // Adding ids 1 to 11 keeps ten entries, 11 down to 2, so the oldest, 1, is dropped. Adding
        // 5 again removes its old entry and puts it in front, which gives 5, 11, 10, 9, 8, 7, 6,
        // 4, 3, 2.
        for (int i = 1; i <= 11; i++) {
            LocalDataObject item = new LocalDataObject();
            item.setId(String.valueOf(i));
            JsonHelper.getInstance().addJsonObject(context(), item, SharedPreferences.RECENT);
        }
        LocalDataObject again = new LocalDataObject();
        again.setId("5");
        JsonHelper.getInstance().addJsonObject(context(), again, SharedPreferences.RECENT);

        List<String> ids = new ArrayList<>();
        for (LocalDataObject item : JsonHelper.getInstance().getLocalDataArray(SharedPreferences.getString(SharedPreferences.RECENT, "", context()))) {
            ids.add(item.getId());
        }
        assertEquals(List.of("5", "11", "10", "9", "8", "7", "6", "4", "3", "2"), ids);
    }
}
