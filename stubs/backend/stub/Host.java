/*
 * The Android host's part under Robolectric, for the tests and the start: it starts the backend
 * stand-in and points the app at it, gives the media info that a device's decoder would give
 * android.media.MediaPlayer, and runs the main looper while the app works.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorreria.tv.network.RemoteClient;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

public final class Host {

    /** Length of every media item, as the decoder would report it. */
    public static final int MEDIA_DURATION_MS = 120_000;

    private Host() {
    }

    /** Starts the backend stand-in on the port (0: any free one) and points the app at it. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = BackendServer.start(port);
        System.setProperty(RemoteClient.SERVER_PROPERTY, server.url());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIA_DURATION_MS, 100));
        return server;
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
