/*
 * The start (see README): starts the backend stand-in, launches SplashActivity under Robolectric,
 * does the host's part (the splash video's end, the decoder's media info), waits for the home
 * page, prints the left menu and the home rows, and saves the screen to target/start.png.
 * Not a test: run it with  mvn test -Dtest=AppStart
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.VideoView;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Row;

import com.dorreria.tv.R;
import com.dorreria.tv.home.model.HomeDataResponseModel;
import com.dorreria.tv.home.model.HomeListDataResponseModel;
import com.dorreria.tv.main.MainActivity;
import com.dorreria.tv.main.MainFragment;
import com.dorreria.tv.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = Host.start(Integer.getInteger("stub.port", 8089));
        System.out.println("backend stand-in at " + server.url());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        VideoView video = splash.findViewById(R.id.logo_videoview);
        // On a device, VideoView calls this listener itself, with its MediaPlayer, when the splash
        // video ends; under Robolectric no video plays, so the start calls it at once and passes
        // null in place of that player.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        Intent[] next = new Intent[1];
        Host.waitUntil("MainActivity to start", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        BrowseFragment browse = (BrowseFragment) main.getFragmentManager().findFragmentByTag(MainFragment.TAG);
        Host.waitUntil("the home rows", () -> browse.getMainFragment() instanceof RowsFragment
                && ((RowsFragment) browse.getMainFragment()).getAdapter().size() > 0);
        Host.waitUntil("the screen to settle", () -> System.currentTimeMillis() % 2000 < 40);

        System.out.println("Left menu:");
        for (int i = 0; i < browse.getAdapter().size(); i++) {
            System.out.println("  " + ((Row) browse.getAdapter().get(i)).getHeaderItem().getName());
        }
        System.out.println("Home rows:");
        ObjectAdapter rows = ((RowsFragment) browse.getMainFragment()).getAdapter();
        for (int i = 0; i < rows.size(); i++) {
            ListRow row = (ListRow) rows.get(i);
            StringBuilder titles = new StringBuilder();
            for (int j = 0; j < row.getAdapter().size(); j++) {
                Object item = row.getAdapter().get(j);
                titles.append(j == 0 ? "" : " | ").append(item instanceof HomeListDataResponseModel
                        ? ((HomeListDataResponseModel) item).getTitle()
                        : "live: " + ((HomeDataResponseModel) item).getLiveTvStreamUrl());
            }
            System.out.println("  " + row.getHeaderItem().getName() + ": " + titles);
        }
        save(main, "target/start.png");
        System.out.println("screen saved to target/start.png");
        server.stop();
    }

    static void save(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
