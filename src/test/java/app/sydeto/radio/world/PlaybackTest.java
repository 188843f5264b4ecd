/*
 * Robolectric tests that drive the one MediaPlayer held by RadioService from each place that can
 * command it: PlayerManager, YPYStreamService actions, the RadioActivity and PlayRadioActivity
 * screens, the mini player in MainActivity, notification actions, TimerService and media-button
 * broadcasts. Each test starts from TestHost.setUp and a spy that records the "isPlaying" extra of
 * every local "toggle_play_pause" broadcast. Every action is followed by drain or idle so that
 * looper work finishes before assertions run. TestHost.playing checks which stream URL is playing.
 * Screens built through track are walked down their lifecycle in tearDown before TestHost.tearDown
 * runs.
 */
package app.sydeto.radio.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.sydeto.radio.world.TestHost.drain;
import static app.sydeto.radio.world.TestHost.playing;
import static app.sydeto.radio.world.TestHost.radio;
import static app.sydeto.radio.world.TestHost.waitFor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.sydeto.radio.world.g.StationListResponse;
import app.sydeto.radio.world.h.PrefsHelper;
import app.sydeto.radio.world.model.RadioObj;
import app.sydeto.radio.world.prefs.AppPrefs;
import app.sydeto.radio.world.util.AppState;
import app.sydeto.radio.world.util.PlayerManager;
import app.sydeto.radio.world.view.activities.AllRadioStationsActivity;
import app.sydeto.radio.world.view.activities.MainActivity;
import app.sydeto.radio.world.view.activities.PlayRadioActivity;
import app.sydeto.radio.world.view.activities.RadioActivity;
import app.sydeto.radio.world.view.services.RadioService;
import app.sydeto.radio.world.view.services.TimerService;
import app.sydeto.radio.world.view.services.YPYStreamService;
import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

/** Playback through the one player RadioService holds, from every place that commands it. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Every stream and cover URL in these tests is built on this base, so a station id maps to one
     * stream URL everywhere.
     */
    private static final String API = "http://127.0.0.1:8089/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Prefix of the YPYStreamService action names, so pkg + "ACTION_PAUSE_" gives
     * "<package>.action.ACTION_PAUSE_".
     */
    private final String pkg = app.getPackageName() + ".action.";
    /**
     * The spy appends each received isPlaying value in order of arrival, and last(toggles) reads
     * the newest one ("Yes" or "No" in these assertions).
     */
    private final List<String> toggles = new ArrayList<>();
    /**
     * Controllers registered through track, which tearDown shuts down whatever state a test left
     * them in.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Registered only with LocalBroadcastManager, so it hears local broadcasts of the toggle
     * action and not system-wide ones.
     */
    private final BroadcastReceiver toggleSpy = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            toggles.add(intent.getStringExtra("isPlaying"));
        }
    };

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        LocalBroadcastManager.getInstance(app).registerReceiver(toggleSpy, new IntentFilter("toggle_play_pause"));
    }

    @After
    public void tearDown() throws Exception {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(toggleSpy);
        for (ActivityController<?> c : screens) {
            Lifecycle.State state = ((LifecycleOwner) c.get()).getLifecycle().getCurrentState();
            if (state == Lifecycle.State.RESUMED) c.pause();
            if (state.isAtLeast(Lifecycle.State.STARTED)) c.stop();
            if (state.isAtLeast(Lifecycle.State.CREATED)) c.destroy();
        }
        TestHost.tearDown();
    }

    @Test
    public void playerManagerAndStreamServiceDriveRadioServicePlayer() {
        PlayerManager.getInstance().play(stream("1001"));
        drain();
        PlayerManager.getInstance().play(stream("1002"));
        drain();
        assertTrue(playing(stream("1002")) && PlayerManager.getInstance().isPlaying());
        assertTrue(PlayerManager.getInstance().getPlayer() == RadioService.getMediaPlayer());

        streamAction("ACTION_PAUSE_");
        assertFalse(playing() || PlayerManager.getInstance().isPlaying());
        assertEquals("No", last(toggles));
        streamAction("ACTION_TOGGLE_PLAYBACK_");
        assertTrue(playing(stream("1002")));
        assertEquals("Yes", last(toggles));
        MediaPlayer before = RadioService.getMediaPlayer();
        streamAction("ACTION_NEXT_");
        assertTrue(playing(stream("1001")));
        assertFalse(before.isPlaying());
        streamAction("ACTION_PREVIOUS_");
        assertTrue(playing(stream("1002")));
        streamAction("ACTION_STOP_");
        assertFalse(playing());
        assertEquals("No", last(toggles));
        streamAction("ACTION_PLAY_");
        assertTrue(playing(stream("1002")));
        assertEquals("Yes", last(toggles));
    }

    @Test
    public void radioActivityPlaysTogglesSwipesAndGoesBack() throws Exception {
        AppState.cachedJson = TestHost.get("stations?country=US");
        RadioActivity screen = openRadio("AllRadio", "1001", "KPOP", 0).get();
        assertTrue(playing(stream("1001")));
        assertEquals(R.drawable.ic_pause, icon(screen.findViewById(R.id.btnPlay)));

        click(screen, R.id.btnPlay);
        assertFalse(playing());
        assertEquals(R.drawable.ic_play, icon(screen.findViewById(R.id.btnPlay)));
        click(screen, R.id.btnPlay);
        assertTrue(playing(stream("1001")));

        swipe(screen, 1, "1002");
        click(screen, R.id.btnPlay);
        assertFalse(playing());
        click(screen, R.id.btnPlay);
        assertTrue(playing(stream("1002")));

        click(screen, R.id.btnBack);
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
    }

    // The other list types are opened in the mini player and PlayRadioActivity tests.
    @Test
    public void radioActivityFromSongListsBuildsCoverFlowAndSwipesWithinIt() throws Exception {
        // Each row holds a list type, the query whose JSON is cached, the starting station id, the
        // title expected on the cover, and the id expected after swiping to position 2. Each
        // screen opens at position 1.
        String[][] cases = {{"Tophit", "hits?q=jazz", "1009", "PARIS JAZZ", "1015"},
                {"Genersmusic", "songs?q=rock", "1006", "THAMES ROCK", "1013"}};
        for (String[] c : cases) {
            AppState.cachedJson = TestHost.get(c[1]);
            // Stopping first means the second case starts from a stopped player and not from the
            // first case's station.
            PlayerManager.getInstance().stop();
            RadioActivity screen = openRadio(c[0], c[2], c[3], 1).get();
            assertEquals(c[0], c[3], coverTitle(screen));
            assertTrue(c[0], playing(stream(c[2])));
            swipe(screen, 2, c[4]);
        }
    }

    @Test
    public void radioActivityFavouriteButtonAddsAndRemovesShownStation() throws Exception {
        AppState.cachedJson = TestHost.get("stations?country=US");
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
        AppState.cachedJson = TestHost.get("stations?country=US");
        RadioActivity screen = openRadio("AllRadio", "1004", "WDNC", 3).get();
        volumeAndTimer(screen);
        swipe(screen, 2, "1003");

        press(screen, "Share");
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("WJZZ"));

        press(screen, "Save");
        // The file is read whole as UTF-8. The assertion looks for the name and url keys written
        // together, and for the stationId key anywhere in the text.
        try (InputStream in = app.openFileInput("favourites")) {
            String saved = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(saved, saved.contains("{\"name\":\"WJZZ\",\"url\":\"" + stream("1003"))
                    && saved.contains("\"stationId\":\"1003\""));
        }
    }

    @Test
    public void miniPlayerShowsStopsReplaysAndOpensCurrentStation() throws Exception {
        ActivityController<MainActivity> home = track(Robolectric.buildActivity(MainActivity.class).setup());
        idle(1000);
        home.pause();
        AppState.cachedJson = TestHost.get("stations?country=US");
        back(openRadio("AllRadio", "1001", "KPOP", 0), home);
        MainActivity main = home.get();
        View bar = main.findViewById(R.id.lnlPlay);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("KPOP", ((TextView) bar.findViewById(R.id.tvName)).getText().toString());
        click(main, R.id.btnPlay);
        assertFalse(playing());
        click(main, R.id.btnPlay);
        assertTrue(playing(stream("1001")));
        click(main, R.id.btnPlay);
        home.pause().resume(); // a stopped station stays the one a media key resumes
        streamAction("ACTION_TOGGLE_PLAYBACK_");
        assertTrue(playing(stream("1001")));

        // The bar opens the player on the playing station, which plays on; a swipe there moves the bar.
        ActivityController<RadioActivity> again = openFromBar(home);
        assertTrue(playing(stream("1001")));
        swipe(again.get(), 1, "1002");
        back(again, home);
        assertEquals("KROK", ((TextView) bar.findViewById(R.id.tvName)).getText().toString());
        assertEquals("KROK", coverTitle(openFromBar(home).get()));
        assertTrue(playing(stream("1002")));
    }

    /**
     * Presses back on the player screen, takes it fully down, resumes home and idles 600 ms of
     * looper time so the bar refreshes before the caller reads it.
     */
    private void back(ActivityController<RadioActivity> player, ActivityController<MainActivity> home) {
        click(player.get(), R.id.btnBack);
        player.pause().stop().destroy();
        home.resume();
        idle(600);
    }

    /**
     * Clicks the bar, pauses home as leaving it would, and takes the intent MainActivity started,
     * which must carry type "Main". It then builds and tracks the RadioActivity from that intent
     * and drains so its playback work settles.
     */
    private ActivityController<RadioActivity> openFromBar(ActivityController<MainActivity> home) {
        click(home.get(), R.id.lnlClick);
        home.pause();
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals("Main", open.getStringExtra("type"));
        ActivityController<RadioActivity> player = track(Robolectric.buildActivity(RadioActivity.class, open).setup());
        drain();
        return player;
    }

    @Test
    public void radioServiceNotificationPausesResumesClosesAndOpensPlayer() throws Exception {
        PlayerManager.getInstance().play(stream("1001"));
        drain();
        Notification n = shadowOf(radio.get()).getLastForegroundNotification();
        assertEquals(R.drawable.ic_pause, n.actions[0].icon);
        assertEquals(PlayRadioActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        app.sendBroadcast(new Intent("Close")); // while playing it only refreshes
        idle(0);
        assertTrue(playing(stream("1001")));
        assertFalse(shadowOf(radio.get()).isStoppedBySelf());

        send(n.actions[0]);
        assertFalse(playing());
        assertFalse(PlayerManager.getInstance().isPlaying());
        n = shadowOf(radio.get()).getLastForegroundNotification();
        assertEquals(R.drawable.ic_play, n.actions[0].icon);
        send(n.actions[0]);
        assertTrue(playing(stream("1001")));

        // Delivers the "Pause" intent as a start command with flags 0 and start id 2.
        radio.withIntent(new Intent("Pause")).startCommand(0, 2);
        assertFalse(playing());
        send(shadowOf(radio.get()).getLastForegroundNotification().actions[1]);
        assertTrue(shadowOf(radio.get()).isStoppedBySelf());
        assertEquals("com.suusoft.elistening.action.Action.FINISH_ACTIVITY", last(shadowOf(app).getBroadcastIntents()).getAction());
    }

    @Test
    public void radioServiceOutlivesStreamsThatFailToOpenOrPrepare() {
        String refused = API + "stream/9001", silent = API + "stream/9002";
        ShadowMediaPlayer.addException(DataSource.toDataSource(refused), new IOException("refused"));
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, ds.equals(DataSource.toDataSource(silent)) ? 60_000 : 0));
        PlayerManager.getInstance().play(refused);
        drain();
        app.sendBroadcast(new Intent("Play")); // the notification's button is heard again
        idle(0);
        assertFalse(PlayerManager.getInstance().isPlaying());

        PlayerManager.getInstance().play(silent);
        drain();
        shadowOf(RadioService.getMediaPlayer()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        app.sendBroadcast(new Intent("Play"));
        idle(0);
        assertFalse(PlayerManager.getInstance().isPlaying());
        PlayerManager.getInstance().play(stream("1001"));
        drain();
        assertTrue(playing(stream("1001")));
    }

    @Test
    public void radioServiceNotificationLoadsCoverNotStream() throws Exception {
        List<Uri> asked = Collections.synchronizedList(new ArrayList<>());
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        Picasso.setSingletonInstance(new Picasso.Builder(app).addRequestHandler(new RequestHandler() {
            @Override
            public boolean canHandleRequest(Request data) {
                asked.add(data.uri);
                return true;
            }

            @Override
            public Result load(Request request, int networkPolicy) {
                return new Result(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.NETWORK);
            }
        }).build());
        try {
            RadioObj station = radio("1001");
            station.setImage(API + "img/1001.png");
            AppPrefs.saveCurrentRadio(station);
            PlayerManager.getInstance().play(stream("1001"));
            drain();
            // Polls at most 100 times, sleeping 50 ms and idling 50 ms each round (about 5 s),
            // until the latest foreground notification has a large icon.
            for (int i = 0; i < 100 && shadowOf(radio.get()).getLastForegroundNotification().getLargeIcon() == null; i++) {
                Thread.sleep(50);
                idle(50); // Picasso delivers its results in batches after a delay
            }
            assertNotNull(shadowOf(radio.get()).getLastForegroundNotification().getLargeIcon());
            assertFalse(asked.toString(), asked.contains(Uri.parse(stream("1001"))));
        } finally {
            singleton.set(null, null);
        }
    }

    @Test
    public void failedStreamLookupClosesLoadingDialogAndPlayerScreenStillWorks() throws Exception {
        // Stations that left the directory after their list or favourite was saved.
        StationListResponse.StationInfo gone = new StationListResponse.StationInfo();
        // Selecting this unknown id from the country list shows a loading dialog, and the wait
        // passes only once the lookup's failure has closed it.
        gone.setStationId("9001");
        track(Robolectric.buildActivity(AllRadioStationsActivity.class, new Intent(app, AllRadioStationsActivity.class)
                .putExtra("countryCode", "US")).setup()).get().onStationSelected(gone, 0);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Station 9001 sits at position 1 of the favourites. Scrolling there triggers a lookup
        // that fails and must also close its dialog, leaving 1017 playing.
        AppPrefs.addFavorite(radio("1017"));
        AppPrefs.addFavorite(radio("9001"));
        ActivityController<RadioActivity> list = openRadio("Favorite", "1017", "1017", 0);
        coverFlow(list.get()).scrollToPosition(1);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        list.pause().stop();

        // No radio is current until a lookup answers; the notification still opens a working player.
        Intent open = shadowOf(shadowOf(radio.get()).getLastForegroundNotification().contentIntent).getSavedIntent();
        // This controller is not tracked, so the test pauses, stops and destroys it itself at the
        // end.
        ActivityController<PlayRadioActivity> screen = Robolectric.buildActivity(PlayRadioActivity.class, open).setup();
        drain();
        assertTrue(playing(stream("1017")));
        click(screen.get(), R.id.btnPlay);
        assertFalse(playing());
        screen.pause().stop().destroy();
    }

    @Test
    public void playRadioActivityOpensAtCurrentStationAndScrollSwitchesIt() throws Exception {
        for (String id : new String[]{"1017", "1018", "1019"}) {
            AppPrefs.addFavorite(radio(id));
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
        assertFalse(playing());
        click(screen, R.id.btnPlay);
        assertTrue(playing(stream("1018")));

        click(screen, R.id.btnFavorite);
        assertFalse(AppPrefs.isFavorite("1018"));
        click(screen, R.id.btnFavorite);
        assertTrue(AppPrefs.isFavorite("1018"));
        volumeAndTimer(screen);
    }

    @Test
    public void playRadioActivityScrollLooksUpStreamOfCountryStation() throws Exception {
        AppState.cachedJson = TestHost.get("stations?country=US");
        openRadio("AllRadio", "1001", "KPOP", 0).pause().stop();
        Intent open = shadowOf(shadowOf(radio.get()).getLastForegroundNotification().contentIntent).getSavedIntent();
        PlayRadioActivity screen = track(Robolectric.buildActivity(PlayRadioActivity.class, open).setup()).get();
        drain();
        swipe(screen, 1, "1002");
        click(screen, R.id.btnFavorite);
        assertEquals(stream("1002"), AppPrefs.getFavorites().get(0).getLink());
    }

    @Test
    public void sleepTimerStopsPlayingPlayerAndOnlyThen() throws Exception {
        AppState.cachedJson = TestHost.get("stations?country=US");
        RadioActivity screen = openRadio("AllRadio", "1001", "KPOP", 0).get();
        timer("True", "0"); // ends at once without touching playback
        idle(2000);
        assertTrue(playing(stream("1001")));

        timer("True", "3000");
        idle(1000);
        timer("True", "1000"); // ignored while the first runs
        idle(1200);
        assertTrue(playing(stream("1001")));
        idle(1000);
        assertFalse(playing());
        assertFalse(PlayerManager.getInstance().isPlaying());
        assertEquals(R.drawable.ic_play, icon(screen.findViewById(R.id.btnPlay)));

        PlayerManager.getInstance().play(stream("1002"));
        drain();
        timer("True", "3000");
        timer("FALSE", null);
        idle(5000);
        assertTrue(playing(stream("1002")));
    }

    @Test
    public void mediaButtonsAndNoiseReachStreamServiceByOnlineStateAndPlaylist() {
        // With an empty playlist any key stops; offline, play/pause and pause stop too.
        mediaKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY);
        // With nothing yet played, a play key starts the stream service with the stop action.
        assertEquals(pkg + "ACTION_STOP_", shadowOf(app).getNextStartedService().getAction());
        PlayerManager.getInstance().play(stream("1001"));
        drain();
        PrefsHelper.savePreference(app, "online", "true");
        mediaKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        drain();
        assertFalse(playing());

        // Each row pairs a key code with an index into online. A later row can reuse an index, for
        // example both the headset hook and play/pause map to TOGGLE_PLAYBACK.
        int[][] keys = {
                {KeyEvent.KEYCODE_HEADSETHOOK, 1}, {KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 1},
                {KeyEvent.KEYCODE_MEDIA_PAUSE, 2}, {KeyEvent.KEYCODE_MEDIA_PLAY, 3},
                {KeyEvent.KEYCODE_MEDIA_NEXT, 4}, {KeyEvent.KEYCODE_MEDIA_PREVIOUS, 5},
                {KeyEvent.KEYCODE_MEDIA_STOP, 0}};
        String[] online = {"STOP", "TOGGLE_PLAYBACK", "PAUSE", "PLAY", "NEXT", "PREVIOUS"};
        for (String state : new String[]{"true", "false"}) {
            PrefsHelper.savePreference(app, "online", state);
            for (int[] key : keys) {
                mediaKey(KeyEvent.ACTION_DOWN, key[0]);
                // Online, every key gets its own action. Offline, only indexes above 2 (PLAY,
                // NEXT, PREVIOUS) keep theirs and the rest become STOP. For example, offline
                // MEDIA_PAUSE (index 2) expects STOP, while offline MEDIA_NEXT (index 4) expects
                // NEXT.
                String expected = state.equals("true") || key[1] > 2 ? online[key[1]] : "STOP";
                assertEquals(state + " " + key[0], pkg + "ACTION_" + expected + "_",
                        shadowOf(app).getNextStartedService().getAction());
            }
        }
        // A key release starts no service, while the audio-becoming-noisy broadcast starts the
        // stream service with the pause action.
        mediaKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertNull(shadowOf(app).getNextStartedService());
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle(0);
        assertEquals(pkg + "ACTION_PAUSE_", shadowOf(app).getNextStartedService().getAction());
    }

    /**
     * Advances the main looper's clock by millis and runs the tasks that become due. With 0 it
     * runs only tasks that are already due.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Registers the controller for tearDown and returns it, so it can be used inline.
     */
    private <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        screens.add(controller);
        return controller;
    }

    /**
     * The intent carries the station id, name, stream and cover URLs, list position and list type.
     * setup() takes the screen to resumed, and drain lets the playback it starts settle.
     */
    private ActivityController<RadioActivity> openRadio(String type, String id, String name, int position) {
        Intent intent = new Intent(app, RadioActivity.class).putExtra("id", id).putExtra("radioName", name)
                .putExtra("radiourl", stream(id)).putExtra("image", API + "img/" + id + ".png")
                .putExtra("position", position).putExtra("type", type);
        ActivityController<RadioActivity> controller = track(Robolectric.buildActivity(RadioActivity.class, intent).setup());
        drain();
        return controller;
    }

    // Waits for the station lookup a swipe makes.
    private void swipe(Activity screen, int position, String id) throws InterruptedException {
        coverFlow(screen).scrollToPosition(position);
        for (int i = 0; i < 100 && !playing(stream(id)); i++) {
            Thread.sleep(50);
            drain();
        }
        assertTrue("swiped to " + id, playing(stream(id)));
    }

    /**
     * Setting the seek bar to 3 must set the music stream volume to 3.
     */
    private void volumeAndTimer(Activity screen) {
        ((SeekBar) screen.findViewById(R.id.seekbar_volume)).setProgress(3);
        assertEquals(3, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        click(screen, R.id.btnTime);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.Rdb15)).setChecked(true);
        ((SwitchCompat) dialog.findViewById(R.id.swCheck)).setChecked(true);
        // Checking the switch after the 15 option is enough to start TimerService with action
        // "True" and 900000 ms, that is fifteen minutes, and to turn the timer icon red.
        // Unchecking it sends "FALSE" and restores the plain icon.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("True", start.getAction());
        assertEquals("900000", start.getStringExtra("mTimerLeftInMillis"));
        assertEquals(R.drawable.ic_access_time_red, icon(screen.findViewById(R.id.btnTime)));
        ((SwitchCompat) dialog.findViewById(R.id.swCheck)).setChecked(false);
        assertEquals("FALSE", shadowOf(app).getNextStartedService().getAction());
        assertEquals(R.drawable.ic_access_time, icon(screen.findViewById(R.id.btnTime)));
    }

    /**
     * Draining after the click lets the handler's follow-up service and broadcast work finish
     * before the caller asserts.
     */
    private void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        drain();
    }

    /**
     * Fires the action's PendingIntent the way a tap on the notification would, then drains.
     */
    private void send(Notification.Action action) throws Exception {
        action.actionIntent.send();
        drain();
    }

    /**
     * The action name is appended to the package prefix, as YPYStreamService receives it.
     */
    private void streamAction(String action) {
        app.startService(new Intent(app, YPYStreamService.class).setAction(pkg + action));
        drain();
    }

    /**
     * The duration goes as a string extra, and null is passed when cancelling with "FALSE".
     */
    private void timer(String action, String millis) {
        app.startService(new Intent(app, TimerService.class).setAction(action).putExtra("mTimerLeftInMillis", millis));
        drain();
    }

    /**
     * Broadcasts the key event to media-button receivers, and idle(0) delivers it before the
     * caller checks started services.
     */
    private void mediaKey(int action, int code) {
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
        idle(0);
    }

    private static FeatureCoverFlow coverFlow(Activity screen) {
        return screen.findViewById(R.id.coverFllow);
    }

    /**
     * The cover flow's first child is read as the title of the station on screen.
     */
    private static String coverTitle(Activity screen) {
        return ((TextView) coverFlow(screen).getChildAt(0).findViewById(R.id.tvName)).getText().toString();
    }

    /**
     * Clicks the first view whose text contains the given text. With no match get(0) throws, and
     * no drain follows the click.
     */
    private static void press(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Returns the resource id the view's background drawable was created from, which identifies
     * the shown play, pause or timer icon.
     */
    private static int icon(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * For example stream("1001") gives API + "stream/1001".
     */
    private static String stream(String id) {
        return API + "stream/" + id;
    }

    /**
     * The title is set to the id, which is why favourites built here show ids such as "1019" on
     * their covers.
     */
    private static RadioObj radio(String id) {
        RadioObj radio = new RadioObj();
        radio.setId(id);
        radio.setTitle(id);
        radio.setLink(stream(id));
        return radio;
    }

    /**
     * Returns null for an empty list, so an assertion against an empty toggles list fails instead
     * of throwing.
     */
    private static <T> T last(List<T> values) {
        return values.isEmpty() ? null : values.get(values.size() - 1);
    }
}
