/*
 * Runs the manifest's launcher activity under Robolectric with native graphics and lets the main
 * looper run for one simulated second. It then lays the window out at 1080x1920, draws it into a
 * bitmap saved as PNG, and walks the visible view tree for text. Finally it asserts the four tab
 * titles in order, checks that France appears, and ends the activity.
 */
package app.sydeto.radio.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command: launches the manifest's launcher activity as the host does, prints the text
 * it shows and writes a screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    @Test
    public void launcherShowsHomeWithFourTabs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager's MAIN/LAUNCHER intent names the activity, so the test follows the
        // manifest rather than a fixed class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class named in that intent is loaded by reflection; the cast is unchecked because
        // Class.forName returns Class<?>.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        // Advancing the main looper clock by one second runs tasks posted or delayed up to then,
        // so startup work shows before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity activity = controller.get();

        View root = activity.getWindow().getDecorView();
        // Exact 1080x1920 specs give the decor view a fixed size whatever display Robolectric
        // emulates, so the drawing and the text walk see the same layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist; try-with-resources
        // closes the file even if writing throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        StringBuilder tabTitles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Puts " | " only between titles, e.g. "Country | Favourite | Genre | TopHits".
            tabTitles.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
        }
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("Screen: " + launcher.getSimpleName() + "\nTabs: " + tabTitles + "\n" + text
                + "Screenshot: target/home.png");

        assertEquals("Country | Favourite | Genre | TopHits", tabTitles.toString());
        assertTrue(text.toString().contains("France"));
        // Ends the lifecycle and idles so destroy-time callbacks run inside this test.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void collectText(View view, StringBuilder out) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees add
        // nothing.
        if (!view.isShown()) {
            return;
        }
        // EditText is a TextView too, so typed text counts; hints do not, since only getText is
        // read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
