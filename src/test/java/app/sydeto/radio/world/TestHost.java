package app.sydeto.radio.world;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import radioapi.RadioApiServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.sydeto.radio.world.util.AppState;
import app.sydeto.radio.world.util.PlayerManager;
import app.sydeto.radio.world.view.services.RadioService;
import app.sydeto.radio.world.view.services.TimerService;
import app.sydeto.radio.world.view.services.YPYStreamService;

/**
 * What the host gives the app under Robolectric: the manifest's providers, media info for any
 * stream URL, the radio API stand-in on this machine, and the started services.
 */
public final class TestHost {
    private static RadioApiServer server;
    /** The services the app started in this test, each created once as the system would. */
    public static ServiceController<RadioService> radio;
    private static ServiceController<TimerService> timer;

    private TestHost() {
    }

    // What the API stand-in answers to this path, as the list screens receive it.
    public static String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:8089/" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "app.sydeto.radio.world.com.squareup.picasso");
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "app.sydeto.radio.world.lifecycle-process");
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        if (server == null) {
            try {
                server = RadioApiServer.start(8089);
            } catch (BindException e) {
                // Another Robolectric sandbox of this JVM already serves on that port.
            }
        }
        // App singletons outlive a test in Robolectric's class loader; each test starts without them.
        radio = null;
        timer = null;
        for (Field field : new Field[]{PlayerManager.class.getDeclaredField("instance"),
                RadioService.class.getDeclaredField("mediaPlayer")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        AppState.radioList = new ArrayList<>();
        AppState.cachedJson = null;
        AppState.selectedIndex = 0;
    }

    /** Stops the player service, after the test has closed its screens. */
    public static void tearDown() {
        if (radio != null) radio.destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // Delivers the started service intents to their services, as the system would, until none is left.
    public static void drain() {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ZERO);
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent == null) {
                return;
            }
            String name = intent.getComponent().getClassName();
            if (name.equals(RadioService.class.getName())) {
                if (radio == null) radio = Robolectric.buildService(RadioService.class).create();
                radio.withIntent(intent).startCommand(0, i);
            } else if (name.equals(TimerService.class.getName())) {
                if (timer == null) timer = Robolectric.buildService(TimerService.class).create();
                timer.withIntent(intent).startCommand(0, i);
            } else {
                Robolectric.buildService(YPYStreamService.class, intent).create().startCommand(0, i);
            }
        }
    }

    public static boolean playing() {
        return RadioService.getMediaPlayer().isPlaying();
    }

    public static boolean playing(String url) {
        MediaPlayer player = RadioService.getMediaPlayer();
        return player != null && player.isPlaying() && DataSource.toDataSource(url).equals(shadowOf(player).getDataSource());
    }

    // Idles the main looper until condition holds, failing after about five seconds.
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idle();
        }
    }

    /** The first view under view, depth first, that is a TextView showing text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
