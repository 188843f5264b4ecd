package app.sydeto.radio.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.sydeto.radio.world.h.PrefsHelper;
import app.sydeto.radio.world.model.RadioObj;
import app.sydeto.radio.world.prefs.AppPrefs;
import app.sydeto.radio.world.util.AppState;
import app.sydeto.radio.world.util.PlayerManager;
import app.sydeto.radio.world.view.activities.MainActivity;
import app.sydeto.radio.world.view.activities.PlayRadioActivity;
import app.sydeto.radio.world.view.activities.RadioActivity;
import app.sydeto.radio.world.view.services.RadioService;
import app.sydeto.radio.world.view.services.TimerService;
import app.sydeto.radio.world.view.services.YPYStreamService;
import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

/**
 * Playback through the one player RadioService holds: PlayerManager, YPYStreamService, the player
 * screens, the mini player, the notification, media buttons and the sleep timer.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private static final String API = "http://127.0.0.1:8089/";
    private static final String FINISH = "com.suusoft.elistening.action.Action.FINISH_ACTIVITY";
    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName() + ".action.";
    private final List<String> toggles = new ArrayList<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private ServiceController<RadioService> radio;
    private ServiceController<TimerService> timer;
    private final BroadcastReceiver toggleSpy = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            toggles.add(intent.getStringExtra("isPlaying"));
        }
    };

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        resetStatics();
        LocalBroadcastManager.getInstance(app).registerReceiver(toggleSpy, new IntentFilter("toggle_play_pause"));
    }

    @After
    public void tearDown() throws Exception {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(toggleSpy);
        for (ActivityController<?> c : screens) {
            Lifecycle.State state = ((androidx.lifecycle.LifecycleOwner) c.get()).getLifecycle().getCurrentState();
            if (state == Lifecycle.State.RESUMED) c.pause();
            if (state.isAtLeast(Lifecycle.State.STARTED)) c.stop();
            if (state.isAtLeast(Lifecycle.State.CREATED)) c.destroy();
        }
        if (radio != null) radio.destroy();
        idle(1000);
        resetStatics();
    }

    @Test
    public void playerManagerPlaysAndStopsRadioServicePlayer() {
        PlayerManager.getInstance().play(stream("1001"));
        drain();
        assertTrue(playing(stream("1001")));
        assertTrue(PlayerManager.getInstance().isPlaying());
        assertTrue(PlayerManager.getInstance().getPlayer() == RadioService.getMediaPlayer());

        PlayerManager.getInstance().stop();
        drain();
        assertFalse(RadioService.getMediaPlayer().isPlaying());
        assertFalse(PlayerManager.getInstance().isPlaying());
    }

    @Test
    public void streamServiceActionsMoveThatPlayerAndReportState() {
        PlayerManager.getInstance().play(stream("1001"));
        drain();
        PlayerManager.getInstance().play(stream("1002"));
        drain();
        MediaPlayer first = RadioService.getMediaPlayer();
        assertTrue(playing(stream("1002")));

        streamAction("ACTION_PAUSE_");
        assertFalse(RadioService.getMediaPlayer().isPlaying());
        assertEquals("No", last(toggles));
        streamAction("ACTION_TOGGLE_PLAYBACK_");
        assertTrue(playing(stream("1002")));
        assertEquals("Yes", last(toggles));
        streamAction("ACTION_NEXT_");
        assertTrue(playing(stream("1001")));
        assertFalse(first.isPlaying());
        streamAction("ACTION_PREVIOUS_");
        assertTrue(playing(stream("1002")));
        streamAction("ACTION_STOP_");
        assertFalse(RadioService.getMediaPlayer().isPlaying());
        assertEquals("No", last(toggles));
        streamAction("ACTION_PLAY_");
        assertTrue(playing(stream("1002")));
        assertEquals("Yes", last(toggles));
    }

    @Test
    public void radioActivityPlaysTogglesSwipesAndGoesBack() throws Exception {
        AppState.cachedJson = get("stations?country=US");
        RadioActivity screen = openRadio("AllRadio", "1001", "KPOP", 0).get();
        assertTrue(playing(stream("1001")));
        assertEquals(R.drawable.ic_pause, icon(screen.findViewById(R.id.btnPlay)));

        click(screen, R.id.btnPlay);
        assertFalse(RadioService.getMediaPlayer().isPlaying());
        assertEquals(R.drawable.ic_play, icon(screen.findViewById(R.id.btnPlay)));
        click(screen, R.id.btnPlay);
        assertTrue(playing(stream("1001")));

        swipe(screen, 1, "1002");
        click(screen, R.id.btnPlay);
        assertFalse(RadioService.getMediaPlayer().isPlaying());
        click(screen, R.id.btnPlay);
        assertTrue(playing(stream("1002")));

        click(screen, R.id.btnBack);
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
    }

    @Test
    public void radioActivityBuildsCoverFlowFromEachListTypeAndSwipesWithinIt() throws Exception {
        String[][] cases = {
                {"AllRadio", "stations?country=FR", "1010", "LYON CLASSIQUE", "1011"},
                {"Tophit", "hits?q=jazz", "1009", "PARIS JAZZ", "1015"},
                {"Genersmusic", "songs?q=rock", "1006", "THAMES ROCK", "1013"},
                {"Favorite", null, "1018", "SAO PAULO POP", "1019"},
                {"Main", null, "1022", "RADIO BACHATA", "1023"}};
        for (String id : new String[]{"1017", "1018", "1019"}) {
            AppPrefs.addFavorite(radio(id, id.equals("1018") ? "SAO PAULO POP" : id));
        }
        for (String[] c : cases) {
            AppState.cachedJson = c[1] == null ? null : get(c[1]);
            if (c[0].equals("Main")) {
                AppState.radioList = new ArrayList<>();
                for (String id : new String[]{"1021", "1022", "1023"}) {
                    AppState.radioList.add(radio(id, id.equals("1022") ? "RADIO BACHATA" : id));
                }
            }
            PlayerManager.getInstance().stop();
            RadioActivity screen = openRadio(c[0], c[2], c[3], 1).get();
            assertEquals(c[0], c[3], coverTitle(screen));
            assertTrue(c[0], playing(stream(c[2])));
            swipe(screen, 2, c[4]);
        }
    }

    @Test
    public void radioActivityFavouriteButtonAddsAndRemovesShownStation() throws Exception {
        AppState.cachedJson = get("stations?country=US");
        RadioActivity screen = openRadio("AllRadio", "1003", "WJZZ", 2).get();
        click(screen, R.id.btnFavorite);
        assertTrue(AppPrefs.isFavorite("1003"));
        click(screen, R.id.btnFavorite);
        assertFalse(AppPrefs.isFavorite("1003"));

        swipe(screen, 1, "1002");
        click(screen, R.id.btnFavorite);
        assertTrue(AppPrefs.isFavorite("1002"));
        assertFalse(AppPrefs.isFavorite("1003"));
    }

    @Test
    public void radioActivityVolumeTimerShareAndSave() throws Exception {
        AppState.cachedJson = get("stations?country=US");
        RadioActivity screen = openRadio("AllRadio", "1004", "WDNC", 3).get();
        volumeAndTimer(screen);

        button(screen, "Share").performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("WDNC"));

        button(screen, "Save").performClick();
        try (InputStream in = app.openFileInput("favourites")) {
            String saved = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(saved, saved.contains("WDNC") && saved.contains(stream("1004")) && saved.contains("1004"));
        }
    }

    @Test
    public void miniPlayerShowsStopsReplaysAndOpensCurrentStation() throws Exception {
        ActivityController<MainActivity> home = track(Robolectric.buildActivity(MainActivity.class).setup());
        idle(1000);
        home.pause();
        AppState.cachedJson = get("stations?country=US");
        ActivityController<RadioActivity> player = openRadio("AllRadio", "1002", "KROK", 1);
        click(player.get(), R.id.btnBack);
        player.pause().stop().destroy();
        home.resume();
        idle(600);

        MainActivity main = home.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lnlPlay).getVisibility());
        assertEquals("KROK", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
        click(main, R.id.btnPlay);
        assertFalse(RadioService.getMediaPlayer().isPlaying());
        click(main, R.id.btnPlay);
        assertTrue(playing(stream("1002")));

        click(main, R.id.lnlClick);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("Main", open.getStringExtra("type"));
        RadioActivity again = track(Robolectric.buildActivity(RadioActivity.class, open).setup()).get();
        drain();
        assertEquals("KROK", coverTitle(again));
        assertTrue(playing(stream("1002")));
    }

    @Test
    public void radioServiceNotificationPausesResumesClosesAndOpensPlayer() {
        PlayerManager.getInstance().play(stream("1001"));
        drain();
        Notification n = shadowOf(radio.get()).getLastForegroundNotification();
        assertEquals(R.drawable.ic_pause, n.actions[0].icon);
        assertEquals(PlayRadioActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        app.sendBroadcast(new Intent("Close"));
        idle(0);
        assertTrue(playing(stream("1001")));
        assertFalse(shadowOf(radio.get()).isStoppedBySelf());

        send(n.actions[0]);
        assertFalse(RadioService.getMediaPlayer().isPlaying());
        n = shadowOf(radio.get()).getLastForegroundNotification();
        assertEquals(R.drawable.ic_play, n.actions[0].icon);
        send(n.actions[0]);
        assertTrue(playing(stream("1001")));

        radio.withIntent(new Intent("Pause")).startCommand(0, 2);
        assertFalse(RadioService.getMediaPlayer().isPlaying());
        radio.withIntent(new Intent("Play")).startCommand(0, 3);
        assertTrue(RadioService.getMediaPlayer().isPlaying());
        radio.withIntent(new Intent("Stop")).startCommand(0, 4);
        send(shadowOf(radio.get()).getLastForegroundNotification().actions[1]);
        assertTrue(shadowOf(radio.get()).isStoppedBySelf());
        assertEquals(FINISH, last(shadowOf(app).getBroadcastIntents()).getAction());
    }

    @Test
    public void playRadioActivityOpensAtCurrentStationAndScrollSwitchesIt() throws Exception {
        for (String id : new String[]{"1017", "1018", "1019"}) {
            AppPrefs.addFavorite(radio(id, id));
        }
        ActivityController<RadioActivity> list = openRadio("Favorite", "1017", "1017", 0);
        swipe(list.get(), 2, "1019");
        list.pause().stop();
        Intent open = shadowOf(shadowOf(radio.get()).getLastForegroundNotification().contentIntent).getSavedIntent();
        PlayRadioActivity screen = track(Robolectric.buildActivity(PlayRadioActivity.class, open).setup()).get();
        drain();
        assertEquals("1019", coverTitle(screen));
        assertTrue(playing(stream("1019")));

        coverFlow(screen).scrollToPosition(1);
        drain();
        assertEquals("1018", AppPrefs.getCurrentRadio().getId());
        assertTrue(playing(stream("1018")));
        click(screen, R.id.btnPlay);
        assertFalse(RadioService.getMediaPlayer().isPlaying());
        click(screen, R.id.btnPlay);
        assertTrue(playing(stream("1018")));

        click(screen, R.id.btnFavorite);
        assertFalse(AppPrefs.isFavorite("1018"));
        click(screen, R.id.btnFavorite);
        assertTrue(AppPrefs.isFavorite("1018"));
        volumeAndTimer(screen);
    }

    @Test
    public void sleepTimerStopsPlayingPlayerAndOnlyThen() {
        PlayerManager.getInstance().play(stream("1001"));
        drain();
        timer("True", "0");
        idle(2000);
        assertTrue(playing(stream("1001")));

        timer("True", "3000");
        idle(1000);
        timer("True", "60000");
        idle(2500);
        assertFalse(RadioService.getMediaPlayer().isPlaying());

        PlayerManager.getInstance().play(stream("1002"));
        drain();
        timer("True", "3000");
        timer("FALSE", null);
        idle(5000);
        assertTrue(playing(stream("1002")));
    }

    @Test
    public void mediaButtonsAndNoiseReachThePlayer() {
        PlayerManager.getInstance().play(stream("1001"));
        drain();
        PlayerManager.getInstance().play(stream("1002"));
        drain();
        PrefsHelper.savePreference(app, "online", "true");
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(RadioService.getMediaPlayer().isPlaying());
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(playing(stream("1002")));
        mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertTrue(playing(stream("1001")));
        mediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertTrue(playing(stream("1002")));
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        drain();
        assertFalse(RadioService.getMediaPlayer().isPlaying());
    }

    @Test
    public void mediaButtonDispatchFollowsOnlineStateAndPlaylist() {
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY, false);
        assertEquals(pkg + "ACTION_STOP_", shadowOf(app).getNextStartedService().getAction());

        PlayerManager.getInstance().getPlaylist().add(stream("1001"));
        int[][] keys = {
                {KeyEvent.KEYCODE_HEADSETHOOK, 1}, {KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 1},
                {KeyEvent.KEYCODE_MEDIA_PAUSE, 2}, {KeyEvent.KEYCODE_MEDIA_PLAY, 3},
                {KeyEvent.KEYCODE_MEDIA_STOP, 0}};
        String[] online = {"ACTION_STOP_", "ACTION_TOGGLE_PLAYBACK_", "ACTION_PAUSE_", "ACTION_PLAY_"};
        for (String state : new String[]{"false", "true"}) {
            PrefsHelper.savePreference(app, "online", state);
            for (int[] key : keys) {
                mediaKey(key[0], false);
                String expected = state.equals("true") || key[1] == 3 ? online[key[1]] : "ACTION_STOP_";
                assertEquals(state + " " + key[0], pkg + expected, shadowOf(app).getNextStartedService().getAction());
            }
        }
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT)));
        idle(0);
        assertNull(shadowOf(app).getNextStartedService());
    }

    // Delivers the started service intents to their services, as the system would, until none is left.
    private void drain() {
        for (int i = 0; i < 100; i++) {
            idle(0);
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

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            drain();
        }
    }

    private <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        screens.add(controller);
        return controller;
    }

    private ActivityController<RadioActivity> openRadio(String type, String id, String name, int position) {
        Intent intent = new Intent(app, RadioActivity.class).putExtra("id", id).putExtra("radioName", name)
                .putExtra("radiourl", stream(id)).putExtra("image", API + "img/" + id + ".png")
                .putExtra("position", position).putExtra("type", type);
        ActivityController<RadioActivity> controller = track(Robolectric.buildActivity(RadioActivity.class, intent).setup());
        drain();
        return controller;
    }

    private void swipe(Activity screen, int position, String id) throws InterruptedException {
        coverFlow(screen).scrollToPosition(position);
        waitFor(() -> playing(stream(id)));
        assertTrue("swiped to " + id, playing(stream(id)));
    }

    private void volumeAndTimer(Activity screen) {
        ((SeekBar) screen.findViewById(R.id.seekbar_volume)).setProgress(3);
        assertEquals(3, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        click(screen, R.id.btnTime);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.Rdb15)).setChecked(true);
        ((SwitchCompat) dialog.findViewById(R.id.swCheck)).setChecked(true);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("True", start.getAction());
        assertEquals("900000", start.getStringExtra("mTimerLeftInMillis"));
        assertEquals(R.drawable.ic_access_time_red, icon(screen.findViewById(R.id.btnTime)));
        ((SwitchCompat) dialog.findViewById(R.id.swCheck)).setChecked(false);
        assertEquals("FALSE", shadowOf(app).getNextStartedService().getAction());
        assertEquals(R.drawable.ic_access_time, icon(screen.findViewById(R.id.btnTime)));
    }

    private void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        drain();
    }

    private void send(Notification.Action action) {
        try {
            action.actionIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        drain();
    }

    private void streamAction(String action) {
        app.startService(new Intent(app, YPYStreamService.class).setAction(pkg + action));
        drain();
    }

    private void timer(String action, String millis) {
        app.startService(new Intent(app, TimerService.class).setAction(action).putExtra("mTimerLeftInMillis", millis));
        drain();
    }

    private void mediaKey(int code) {
        mediaKey(code, true);
    }

    private void mediaKey(int code, boolean run) {
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, code)));
        idle(0);
        if (run) drain();
    }

    private static FeatureCoverFlow coverFlow(Activity screen) {
        return screen.findViewById(R.id.coverFllow);
    }

    private static String coverTitle(Activity screen) {
        return ((TextView) coverFlow(screen).getChildAt(0).findViewById(R.id.tvName)).getText().toString();
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Button button(Activity screen, String text) {
        return button(screen.getWindow().getDecorView(), text);
    }

    private static int icon(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static boolean playing(String url) {
        MediaPlayer player = RadioService.getMediaPlayer();
        return player != null && player.isPlaying() && DataSource.toDataSource(url).equals(shadowOf(player).getDataSource());
    }

    private static String stream(String id) {
        return API + "stream/" + id;
    }

    private static RadioObj radio(String id, String title) {
        RadioObj radio = new RadioObj();
        radio.setId(id);
        radio.setTitle(title);
        radio.setLink(stream(id));
        return radio;
    }

    private static <T> T last(List<T> values) {
        return values.isEmpty() ? null : values.get(values.size() - 1);
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL(API + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // App singletons outlive a test in Robolectric's class loader; each test starts without them.
    private static void resetStatics() throws Exception {
        for (Field field : new Field[]{PlayerManager.class.getDeclaredField("instance"),
                RadioService.class.getDeclaredField("mediaPlayer")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        AppState.radioList = new ArrayList<>();
        AppState.cachedJson = null;
        AppState.selectedIndex = 0;
    }
}
