/*
 * Checks app state rules under Robolectric. Preference tests write through AppPrefs or SettingsVM,
 * run ComponentInitializer.init again as a fresh start would, and then read the values back.
 * Screen tests put a GB station list from the local API into AppState.cachedJson, open
 * RadioActivity on station 1006, and inspect its adapter, views and the favourites file. The
 * network test swaps the shadow ConnectivityManager's active network, broadcasts the change and
 * looks for the matching snackbar text. Each test begins from TestHost.setUp and ends screens
 * through finish.
 */
package app.sydeto.radio.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.sydeto.radio.world.model.RadioObj;
import app.sydeto.radio.world.prefs.AppPrefs;
import app.sydeto.radio.world.setup.ComponentInitializer;
import app.sydeto.radio.world.util.AppState;
import app.sydeto.radio.world.util.FavouriteEntry;
import app.sydeto.radio.world.view.activities.MainActivity;
import app.sydeto.radio.world.view.activities.RadioActivity;
import app.sydeto.radio.world.view.activities.settings.SettingsVM;
import app.sydeto.radio.world.view.adapters.CoverFlowAdapter;

/**
 * Rules held by AppPrefs, AppState, SettingsVM, RadioActivity's list hand-off and favourites file,
 * and BaseActivity's network notice.
 */
@RunWith(RobolectricTestRunner.class)
public class StateTest {

    /**
     * The Robolectric application, fetched again for each test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before anything else: it registers the providers, starts the local API on port 8089
        // if no sandbox has, and clears PlayerManager, RadioService's player and AppState so that
        // no test sees another's leftovers.
        TestHost.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void favouritesAddRemoveSurviveRestart() {
        // Two stations are added and the first is removed, so exactly one favourite should remain:
        // 1006, THAMES ROCK.
        AppPrefs.addFavorite(radio("1005", "RADIO LONDON POP"));
        AppPrefs.addFavorite(radio("1006", "THAMES ROCK"));
        AppPrefs.removeFavorite("1005");

        // The checks come after initialization runs again, so they show the removal still holds
        // once the app has started afresh.
        ComponentInitializer.init(app);
        assertFalse(AppPrefs.isFavorite("1005"));
        assertTrue(AppPrefs.isFavorite("1006"));
        assertEquals(1, AppPrefs.getFavorites().size());
        assertEquals("THAMES ROCK", AppPrefs.getFavorites().get(0).getTitle());
    }

    @Test
    public void clearCurrentRadioKeepsLastRadio() {
        AppPrefs.saveCurrentRadio(radio("1009", "PARIS JAZZ"));
        // Clearing drops only the current radio; the last radio should still report id 1009.
        AppPrefs.clearCurrentRadio();

        ComponentInitializer.init(app);
        assertNull(AppPrefs.getCurrentRadio());
        assertEquals("1009", AppPrefs.getLastRadio().getId());
    }

    @Test
    public void settingsKeepScreenWrittenBackOnlyOnDestroyView() {
        AppPrefs.setKeepScreen(true);
        SettingsVM vm = new SettingsVM(app);
        assertTrue(vm.isKeepScreen());

        // The view model keeps the change to itself: AppPrefs still reads true until onDestroyView
        // writes the new value back.
        vm.setKeepScreen(false);
        assertTrue(AppPrefs.isKeepScreen());
        vm.onDestroyView();
        ComponentInitializer.init(app);
        assertFalse(AppPrefs.isKeepScreen());
    }

    @Test
    public void radioActivityBuildsCoverFlowFromCachedStationJson() throws Exception {
        // Opens station 1006 at position 1 over the cached GB list.
        ActivityController<RadioActivity> controller = launchRadio();
        // coverFlowAdapter is private, so it is read by reflection; renaming the field breaks this
        // test.
        CoverFlowAdapter adapter = ReflectionHelpers.getField(controller.get(), "coverFlowAdapter");

        // The four GB stations keep the API's order, so index 1 is the intent's position and its
        // title matches the intent's radioName.
        assertEquals(4, adapter.getCount());
        assertEquals("RADIO LONDON POP", adapter.getItem(0).getTitle());
        assertEquals("THAMES ROCK", adapter.getItem(1).getTitle());
        // The cover flow's visible tvName should show the station at the intent's position.
        TextView cover = controller.get().findViewById(R.id.coverFllow).findViewById(R.id.tvName);
        assertEquals("THAMES ROCK", cover.getText().toString());
        finish(controller);
    }

    @Test
    public void saveButtonAppendsFavouriteLines() throws Exception {
        ActivityController<RadioActivity> controller = launchRadio();
        // The button is found by its shown text, so changing the label to anything other than
        // "Save" makes this lookup return null.
        Button save = (Button) TestHost.find(controller.get().getWindow().getDecorView(), "Save");
        // Two clicks give two lines, one JSON FavouriteEntry.Item per line; the file is appended
        // to, not rewritten.
        save.performClick();
        save.performClick();

        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(app.openFileInput("favourites")))) {
            for (String line; (line = reader.readLine()) != null; ) {
                lines.add(line);
            }
        }
        assertEquals(2, lines.size());
        // The second line must carry the intent's name, stream URL, image URL and station id.
        FavouriteEntry.Item item = new Gson().fromJson(lines.get(1), FavouriteEntry.Item.class);
        assertEquals("THAMES ROCK", item.name);
        assertEquals("http://127.0.0.1:8089/stream/1006", item.url);
        assertEquals("http://127.0.0.1:8089/img/1006.png", item.imgUrl);
        assertEquals("1006", item.stationId);
        finish(controller);
    }

    @Test
    public void connectivityChangeShowsMatchingSnackbar() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        View root = controller.get().getWindow().getDecorView();

        // With no active network the broadcast should bring up the "not connected" notice.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling for a second lets the receiver run and the snackbar be laid out before the view
        // tree is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // contains is used because an earlier snackbar may still be in the tree alongside the new
        // one.
        assertTrue(snackbarTexts(root).contains(app.getString(R.string.msg_network_notify)));

        // A connected Wi-Fi network should bring up the "connected" notice instead.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(snackbarTexts(root).contains(app.getString(R.string.msg_network_connected)));
        finish(controller);
    }

    private ActivityController<RadioActivity> launchRadio() throws Exception {
        // The country list JSON as AllRadioStationsActivity caches it from the API.
        AppState.cachedJson = TestHost.get("stations?country=GB");
        // These extras are what RadioActivity reads to pick and show the opening station; position
        // 1 matches THAMES ROCK's place in the cached list.
        Intent intent = new Intent(app, RadioActivity.class)
                .putExtra("id", "1006")
                .putExtra("radioName", "THAMES ROCK")
                .putExtra("radiourl", "http://127.0.0.1:8089/stream/1006")
                .putExtra("image", "http://127.0.0.1:8089/img/1006.png")
                .putExtra("position", 1)
                .putExtra("type", "AllRadio");
        ActivityController<RadioActivity> controller = Robolectric.buildActivity(RadioActivity.class, intent).setup();
        // Runs work that setup posted to the main looper, so the adapter is filled before the test
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void finish(ActivityController<?> controller) {
        // The steps follow the real lifecycle order, and idling afterwards lets posted teardown
        // work finish before the next test resets state.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Only the id and the title are set; every other field keeps its default.
     */
    private static RadioObj radio(String id, String title) {
        RadioObj radio = new RadioObj();
        radio.setId(id);
        radio.setTitle(title);
        return radio;
    }

    /**
     * Walks the tree depth first and collects every view with the snackbar_text id, so several
     * snackbars give several entries.
     */
    private static List<String> snackbarTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getId() == R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(snackbarTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
