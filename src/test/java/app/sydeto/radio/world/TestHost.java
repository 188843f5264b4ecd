package app.sydeto.radio.world;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import radioapi.RadioApiServer;

import java.io.InputStream;
import java.net.BindException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * What the host gives the app under Robolectric: the manifest's providers, media info for any
 * stream URL, and the radio API stand-in on this machine.
 */
public final class TestHost {
    private static RadioApiServer server;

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
    }
}
