/*
 * Covers the detail screen, which is opened by video id. It must show the video's texts and its
 * related episodes, and start the player with that video. It must drop answers that arrive after
 * the activity is destroyed. When the server has no related episodes, it must hide the related
 * grid and its label. openDetail treats the shadow_layout view becoming visible as the sign that
 * the details have loaded.
 */
package com.dorreria.tv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

import com.dorreria.tv.detail.DetailActivity;
import com.dorreria.tv.player.PlayerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class DetailTest extends AppTestCase {

    private DetailActivity openDetail(String id) {
        Intent intent = new Intent(context(), DetailActivity.class);
        intent.putExtra(DetailActivity.ID, id);
        DetailActivity detail = launch(DetailActivity.class, intent);
        waitUntil("the details", () -> detail.findViewById(R.id.shadow_layout).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void detailShowsTheVideoAndItsRelatedEpisodesAndPlayOpensThePlayer() {
        DetailActivity detail = openDetail("203");
        assertEquals("Tech stocks rally", text(detail, R.id.episode_title_text));
        assertEquals("Business", text(detail, R.id.section_text));
        assertEquals("Business Hour: Tech stocks rally. Full report from the business desk.", text(detail, R.id.detail_text));
        HorizontalGridView related = detail.findViewById(R.id.related_episode_grid);
        waitUntil("the related episodes", () -> related.getAdapter() != null && related.getChildCount() > 0);
        // The server's data holds seven related episodes. The first title is checked on the view
        // actually laid out at position 0, not on the adapter.
        assertEquals(7, related.getAdapter().getItemCount());
        assertEquals("Markets & money: the week ahead", texts(related.getChildAt(0), R.id.title_text).get(0));

        detail.findViewById(R.id.play_button).performClick();

        Intent player = nextStarted(detail);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("203", player.getStringExtra(PlayerActivity.EPISODE_ID));
        assertEquals("Tech stocks rally", player.getStringExtra(PlayerActivity.VIDEO_TITLE));
        // server.url() differs on each run, so the expected URL is built from it.
        assertEquals(server.url() + "/video/203.mp4", player.getStringExtra(PlayerActivity.KEY_URL));
    }

    @Test
    public void emptyAnswersThatArriveAfterTheScreenIsLeftAreDropped() throws Exception {
        // The handler blocks every request until the activity is gone, then answers with an empty
        // data list and counts each answer.
        CountDownLatch left = new CountDownLatch(1);
        AtomicInteger answered = new AtomicInteger();
        serveInstead(exchange -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] body = "{\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            answered.incrementAndGet();
        });
        Intent intent = new Intent(context(), DetailActivity.class).putExtra(DetailActivity.ID, "101");
        // The whole lifecycle runs through to destroy before any answer is released, so every
        // callback arrives for a destroyed activity.
        start(DetailActivity.class, intent).pause().stop().destroy();
        left.countDown();
        // Waits until the handler has answered two requests, then sleeps briefly so the responses
        // can reach the app and be posted to the main looper.
        waitUntil("both answers", () -> answered.get() == 2);
        Thread.sleep(100);

        // Runs the posted callbacks; the test passes only if none of them throws on the destroyed
        // screen's empty answers.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void withoutRelatedEpisodesTheGridAndItsLabelAreHidden() {
        // Giving the first video the show name Special, with no other episodes in the server's
        // data, leaves its related list empty.
        server.data().getAsJsonArray("videos").get(0).getAsJsonObject().addProperty("show", "Special");
        DetailActivity detail = openDetail("101");
        // The label and the grid go INVISIBLE rather than GONE, so the layout keeps their space.
        waitUntil("the related answer", () -> detail.findViewById(R.id.related_text).getVisibility() == View.INVISIBLE);

        assertEquals(View.INVISIBLE, detail.findViewById(R.id.related_episode_grid).getVisibility());
        assertEquals("Climate talks resume in Geneva", text(detail, R.id.episode_title_text));
    }
}
