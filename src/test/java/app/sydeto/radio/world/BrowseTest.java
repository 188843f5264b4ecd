package app.sydeto.radio.world;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.sydeto.radio.world.TestHost.drain;
import static app.sydeto.radio.world.TestHost.find;
import static app.sydeto.radio.world.TestHost.playing;
import static app.sydeto.radio.world.TestHost.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import app.sydeto.radio.world.config.AppConfig;
import app.sydeto.radio.world.model.RadioObj;
import app.sydeto.radio.world.prefs.AppPrefs;
import app.sydeto.radio.world.view.activities.AllRadioStationsActivity;
import app.sydeto.radio.world.view.activities.MainActivity;
import app.sydeto.radio.world.view.activities.RadioActivity;
import app.sydeto.radio.world.view.adapters.FavoriteRadioAdapter;
import app.sydeto.radio.world.view.adapters.SongAdapter;
import app.sydeto.radio.world.view.browse.FavoritesFragment;
import app.sydeto.radio.world.view.browse.GenreDetailsFragment;
import app.sydeto.radio.world.view.browse.GenreListFragment;
import app.sydeto.radio.world.view.browse.TopDetailsFragment;
import app.sydeto.radio.world.view.browse.TopHitsFragment;

/**
 * Browsing from the home screen against the radio API stand-in: each tab, its lists and the
 * player screen a tap opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Controllers in launch order; tearDown ends each one even when a test fails midway.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : launched) {
            // Ends each activity's lifecycle before TestHost.tearDown, so no screen from one test
            // outlives it.
            controller.pause().stop().destroy();
        }
        TestHost.tearDown();
    }

    /**
     * Tab 0 starts selected; after each switch only the chosen tab shows its _s icon, e.g. tab 2
     * gives ribbon_s while tab 1 goes back to ic_favorite.
     */
    @Test
    public void selectedTabShowsItsSelectedIcon() {
        MainActivity home = launch(MainActivity.class, null);
        selectTab(home, 1);
        assertIcons(home, R.drawable.ic_country, R.drawable.ic_favorite_s, R.drawable.ribbon, R.drawable.ic_tophit);
        selectTab(home, 2);
        assertIcons(home, R.drawable.ic_country, R.drawable.ic_favorite, R.drawable.ribbon_s, R.drawable.ic_tophit);
        selectTab(home, 3);
        assertIcons(home, R.drawable.ic_country, R.drawable.ic_favorite, R.drawable.ribbon, R.drawable.ic_tophit_s);
    }

    /**
     * A country flag tap lists that country's stations in a three-column grid in the server's
     * order; a station tap starts RadioActivity with id, name and type "AllRadio".
     */
    @Test
    public void countryTapListsItsStationsAndStationTapOpensPlayer() {
        AllRadioStationsActivity stations = openCountry("France");
        assertEquals("France", text(stations, R.id.txt_stationName));
        RecyclerView grid = stations.findViewById(R.id.rcvRadioStation);
        assertEquals(asList("PARIS JAZZ", "LYON CLASSIQUE", "FRANCE POP FM", "MARSEILLE DANCE"), names(grid));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        tap(grid, "LYON CLASSIQUE");
        assertPlayerOpens("1010", "LYON CLASSIQUE", "AllRadio");
    }

    /**
     * Lowercase "jazz" keeps only HAMBURG JAZZ, so the station filter ignores case, and the
     * filtered row still opens its own station, id 1015.
     */
    @Test
    public void stationSearchFiltersByCallSignAndBackCloses() {
        AllRadioStationsActivity stations = openCountry("Germany");
        RecyclerView grid = stations.findViewById(R.id.rcvRadioStation);
        ((EditText) stations.findViewById(R.id.edt_search)).setText("jazz");
        assertEquals(asList("HAMBURG JAZZ"), names(grid));
        tap(grid, "HAMBURG JAZZ");
        assertPlayerOpens("1015", "HAMBURG JAZZ", "AllRadio");

        // The back arrow finishes the activity rather than starting another.
        stations.findViewById(R.id.img_back).performClick();
        assertTrue(stations.isFinishing());
    }

    /**
     * With every request refused, the station screen must drop its loading dialog and show the
     * offline toast.
     */
    @Test
    public void failedStationRequestShowsToast() {
        ProxySelector saved = ProxySelector.getDefault();
        // Every request goes to a proxy that refuses connections, as when the network is down.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Port 1 on loopback normally has no listener, so each connection is refused at
                // once.
                return asList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllRadioStationsActivity.class);
            intent.putExtra("countryCode", "FR");
            // Launched directly with only a country code, without going through the home screen.
            launch(AllRadioStationsActivity.class, intent);
            waitFor(() -> "Internet not available".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally so later tests reach the server even if waitFor fails.
            ProxySelector.setDefault(saved);
        }
        // The newest dialog must have been dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The genre list leads to that genre's songs, filtered first by title in any case and then by
     * artist; the chosen song's station opens and its stream plays.
     */
    @Test
    public void genreTapListsSongsAndFilteredTapOpensThatStation() {
        MainActivity home = launch(MainActivity.class, null);
        selectTab(home, 2);
        RecyclerView genres = fragment(home, GenreListFragment.class).getView().findViewById(R.id.recGenreList);
        assertEquals(asList("Pop", "Rock", "Jazz", "Dance", "Classical", "Latin"), names(genres));
        // Genre rows show their name in text1, which names and tap read as a fallback.
        tap(genres, "Pop");

        GenreDetailsFragment details = fragment(home, GenreDetailsFragment.class);
        assertEquals("Pop", text(details.getView(), R.id.txt_name));
        RecyclerView songs = loadedList(details);
        // Songs arrive in the server's order; each search below narrows the rows of this same
        // list.
        assertEquals(asList("Music On The Avenue", "Paper Hearts", "Petit Soleil", "Sommer Music", "Cidade Music"), names(songs));
        type(details, "sommer");
        assertEquals(asList("Sommer Music"), names(songs));
        // artist Ellie Marsh
        type(details, "MARSH");
        assertEquals(asList("Paper Hearts"), names(songs));
        tap(songs, "Paper Hearts");
        // "Genersmusic" is the type extra sent along the genre path; assertPlays then checks the
        // stream for id 1005.
        assertPlays(assertPlayerOpens("1005", "RADIO LONDON POP", "Genersmusic"), "1005");
    }

    /**
     * A top hit leads to its stations; a station id the server does not stream gives no player and
     * a closed dialog, while a known id opens it.
     */
    @Test
    public void topHitTapListsItsStationsAndTapOpensPlayer() {
        MainActivity home = launch(MainActivity.class, null);
        selectTab(home, 3);
        RecyclerView hits = loadedList(fragment(home, TopHitsFragment.class));
        assertEquals(asList("Music On The Avenue", "Blue Room Music", "Music For Loud Rooms", "Strobe Light Music",
                "Music Of The Seasons", "Sommer Music", "Cidade Music", "Bossa Music Noturna", "Merengue Music"), names(hits));
        tap(hits, "Blue Room Music");

        TopDetailsFragment details = fragment(home, TopDetailsFragment.class);
        assertEquals("Blue Room Music", text(details.getView(), R.id.txt_name));
        RecyclerView stations = loadedList(details);
        // This hit is carried by a single station, shown with its title.
        assertEquals(asList("Blue Room Music"), names(stations));
        // In this list tvArtist holds the station's call sign, not an artist.
        assertEquals("WJZZ", text(stations, R.id.tvArtist));
        // While the directory streams no station under its id, the lookup answers with no success.
        ((SongAdapter) stations.getAdapter()).getItem(0).setStationId("9999");
        // Both taps rely on the row's entry being read at tap time, so setStationId changes the
        // lookup without a rebind.
        tap(stations, "Blue Room Music");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // getNextStartedActivity also takes the intent off the queue, so it must be empty after
        // this tap.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((SongAdapter) stations.getAdapter()).getItem(0).setStationId("1003");
        tap(stations, "Blue Room Music");
        assertPlays(assertPlayerOpens("1003", "WJZZ", "Tophit"), "1003");
    }

    /**
     * With 9 results and adInterval 7, each list holds 10 entries: results at indices 0 to 6, the
     * ad at 7 and results at 8 and 9.
     */
    @Test
    public void adRowEveryIntervalSpansRowAndFiltersSkipIt() {
        MainActivity home = launch(MainActivity.class, null);
        selectTab(home, 3);
        // "Music" finds 9 songs and 9 hits, so one ad row goes before the result at adInterval.
        GenreDetailsFragment genre = show(home, new GenreDetailsFragment(), R.id.frameLayout_genrelist, "Music");
        RecyclerView songs = loadedList(genre);
        assertOneAdRow(songs);
        type(genre, "music");
        // names skips the ad row, which has no tvName; both counts being 9 shows the filtered list
        // carries no ad slot.
        assertEquals(9, names(songs).size());
        assertEquals(9, songs.getAdapter().getItemCount());

        // The same layout check for the stations that play a hit.
        TopDetailsFragment top = show(home, new TopDetailsFragment(), R.id.frameLayout_toplist, "Music");
        RecyclerView hits = loadedList(top);
        assertOneAdRow(hits);
        // call sign SANTO DOMINGO LATINO, the last hit
        type(top, "latino");
        assertEquals(asList("Merengue Music"), names(hits));
        tap(hits, "Merengue Music");
        // The filtered row opens station 1021, so tap positions follow the filtered list, not the
        // one with the ad.
        assertPlayerOpens("1021", "SANTO DOMINGO LATINO", "Tophit");
    }

    /**
     * With a null active network, every list screen shows its offline view and sets no adapter.
     */
    @Test
    public void offlineShowsOfflineTextInsteadOfLists() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity home = launch(MainActivity.class, null);
        selectTab(home, 3);
        // Covers both tab fragments and both detail fragments, each loading with no network.
        for (Fragment f : asList(fragment(home, GenreListFragment.class), fragment(home, TopHitsFragment.class),
                show(home, new GenreDetailsFragment(), R.id.frameLayout_genrelist, "Pop"),
                show(home, new TopDetailsFragment(), R.id.frameLayout_toplist, "Pop"))) {
            assertEquals(View.VISIBLE, f.getView().findViewById(R.id.offline).getVisibility());
            // No adapter is set at all, not even an empty one.
            assertNull(((RecyclerView) f.getView().findViewById(R.id.recGenreList)).getAdapter());
        }
        // Typing in a detail screen's search box before any list came filters nothing.
        type(fragment(home, GenreDetailsFragment.class), "po");
        type(fragment(home, TopDetailsFragment.class), "po");
    }

    /**
     * An empty search result ends loading and sets no adapter, while the offline view stays
     * hidden, so no results is told apart from no network.
     */
    @Test
    public void searchMatchingNothingListsNothing() {
        MainActivity home = launch(MainActivity.class, null);
        selectTab(home, 2);
        GenreDetailsFragment genre = show(home, new GenreDetailsFragment(), R.id.frameLayout_genrelist, "Polka");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((RecyclerView) genre.getView().findViewById(R.id.recGenreList)).getAdapter());
        assertEquals(View.GONE, genre.getView().findViewById(R.id.offline).getVisibility());
    }

    /**
     * Favourites saved after the fragment was built show once the tab is selected, so selecting it
     * reloads from AppPrefs.
     */
    @Test
    public void favouriteTabReloadsFiltersByTitleAndOpensPlayer() {
        MainActivity home = launch(MainActivity.class, null);
        View favourites = FavoritesFragment.getInstance().getView();
        // The empty layout shows while there are no favourites.
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.lnlFavorite).getVisibility());
        AppPrefs.addFavorite(radio("1009", "PARIS JAZZ"));
        AppPrefs.addFavorite(radio("1013", "BERLIN ROCK"));
        selectTab(home, 1);

        assertEquals(View.GONE, favourites.findViewById(R.id.lnlFavorite).getVisibility());
        RecyclerView grid = favourites.findViewById(R.id.rcvData);
        assertEquals(asList("PARIS JAZZ", "BERLIN ROCK"), names(grid));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        ((EditText) favourites.findViewById(R.id.edt_search)).setText("berlin");
        // Lowercase "berlin" keeps BERLIN ROCK, so the title filter ignores case.
        assertEquals(asList("BERLIN ROCK"), names(grid));
        tap(grid, "BERLIN ROCK");
        assertPlayerOpens("1013", "BERLIN ROCK", "Favorite");
    }

    /**
     * The heart removes a favourite from AppPrefs and its row at once; removing the last one hides
     * the search bar and shows the empty layout.
     */
    @Test
    public void favouriteIconRemovesRowAndEmptyLayoutShowsWhenNone() {
        AppPrefs.addFavorite(radio("1009", "PARIS JAZZ"));
        AppPrefs.addFavorite(radio("1013", "BERLIN ROCK"));
        MainActivity home = launch(MainActivity.class, null);
        selectTab(home, 1);
        View favourites = FavoritesFragment.getInstance().getView();
        RecyclerView grid = favourites.findViewById(R.id.rcvData);
        assertEquals(asList("PARIS JAZZ", "BERLIN ROCK"), names(grid));

        grid.getChildAt(0).findViewById(R.id.favotite).performClick();
        assertFalse(AppPrefs.isFavorite("1009"));
        assertEquals(asList("BERLIN ROCK"), names(grid));
        // After the first removal BERLIN ROCK moves to child 0, hence the same index twice.
        grid.getChildAt(0).findViewById(R.id.favotite).performClick();
        assertFalse(AppPrefs.isFavorite("1013"));
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.lnlFavorite).getVisibility());
        assertEquals(View.GONE, favourites.findViewById(R.id.rr_search).getVisibility());
    }

    @Test
    public void favouritesAddedElsewhereShowOnReturnAfterRecreate() {
        MainActivity home = launch(MainActivity.class, null);
        selectTab(home, 1);
        // Kept to check that recreate makes getInstance return a new fragment.
        FavoritesFragment before = FavoritesFragment.getInstance();
        ActivityController<?> controller = launched.get(0);
        // Rotation: the favourites tab is rebuilt with no favourites, and the old one is let go.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        home = (MainActivity) controller.get();
        assertNotSame(before, FavoritesFragment.getInstance());
        // Looked up through the new activity, so the view belongs to the rebuilt fragment.
        View favourites = fragment(home, FavoritesFragment.class).getView();
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.lnlFavorite).getVisibility());

        // A favourite added on the player screen shows when the user comes back.
        AppPrefs.addFavorite(radio("1009", "PARIS JAZZ"));
        // Leaving and returning runs pause through resume, which must reload the favourites into
        // this same view.
        controller.pause().stop().start().resume();
        shadowOf(getMainLooper()).idle();
        RecyclerView grid = favourites.findViewById(R.id.rcvData);
        assertEquals(asList("PARIS JAZZ"), names(grid));
        assertEquals(View.GONE, favourites.findViewById(R.id.lnlFavorite).getVisibility());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.rr_search).getVisibility());
        grid.getChildAt(0).findViewById(R.id.favotite).performClick();
        assertFalse(AppPrefs.isFavorite("1009"));
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.lnlFavorite).getVisibility());
    }

    /**
     * The heart flips whichever row it sits on: PARIS JAZZ starts saved and is removed, while
     * BERLIN ROCK starts unsaved, is added, then removed again.
     */
    @Test
    public void heartTogglesTheTappedRowsFavourite() {
        AppPrefs.addFavorite(radio("1009", "PARIS JAZZ"));
        MainActivity home = launch(MainActivity.class, null);
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new GridLayoutManager(home, 3));
        // The adapter is built directly, outside any fragment, with null as its third argument.
        list.setAdapter(new FavoriteRadioAdapter(home, new ArrayList<>(asList(radio("1009", "PARIS JAZZ"),
                radio("1013", "BERLIN ROCK"))), null));
        assertEquals(asList("PARIS JAZZ", "BERLIN ROCK"), names(list));
        list.getChildAt(0).findViewById(R.id.favotite).performClick();
        assertFalse(AppPrefs.isFavorite("1009"));
        // Lays the list out again so pending rebinds reach its child views before the next click.
        names(list);
        list.getChildAt(1).findViewById(R.id.favotite).performClick();
        assertTrue(AppPrefs.isFavorite("1013"));
        names(list);
        list.getChildAt(1).findViewById(R.id.favotite).performClick();
        assertFalse(AppPrefs.isFavorite("1013"));
    }

    /**
     * Taps a country on the home flag list, checks that the started intent carries that name in
     * "countryname", launches it, and waits for the station grid's adapter.
     */
    private AllRadioStationsActivity openCountry(String name) {
        MainActivity home = launch(MainActivity.class, null);
        tap(home.findViewById(R.id.rcvFlagData), name);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AllRadioStationsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(name, next.getStringExtra("countryname"));
        AllRadioStationsActivity stations = launch(AllRadioStationsActivity.class, next);
        RecyclerView grid = stations.findViewById(R.id.rcvRadioStation);
        waitFor(() -> grid.getAdapter() != null);
        return stations;
    }

    /** Waits for the started player intent, checks its station and launches it. */
    private RadioActivity assertPlayerOpens(String id, String name, String type) {
        // A one-slot array lets the lambda store the intent it found, since captured locals must
        // be effectively final.
        Intent[] next = new Intent[1];
        // Each poll takes the next activity started from the application, so an intent started by
        // any activity is caught.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(RadioActivity.class.getName(), next[0].getComponent().getClassName());
        // Comparing the three extras as one list shows all of them when any differs.
        assertEquals(asList(id, name, type), asList(next[0].getStringExtra("id"),
                next[0].getStringExtra("radioName"), next[0].getStringExtra("type")));
        RadioActivity player = launch(RadioActivity.class, next[0]);
        // The player screen titles itself with the radio name.
        assertEquals(name, text(player, R.id.txt_radiotitle));
        return player;
    }

    /** Runs the services the player started: the station's stream plays, stops and plays again. */
    private static void assertPlays(RadioActivity player, String id) {
        String url = "http://127.0.0.1:8089/stream/" + id;
        drain();
        assertTrue(playing(url));
        // btnPlay toggles: the first click stops the stream, and the second plays the same URL
        // again.
        player.findViewById(R.id.btnPlay).performClick();
        drain();
        assertFalse(playing());
        player.findViewById(R.id.btnPlay).performClick();
        drain();
        assertTrue(playing(url));
    }

    /**
     * Expects nine results plus the ad at adInterval: that index is view type 2 spanning all 3
     * grid columns, and every other index is type 1 spanning one.
     */
    private void assertOneAdRow(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        assertEquals(10, adapter.getItemCount());
        for (int i = 0; i < 10; i++) {
            boolean ad = i == AppConfig.adInterval;
            assertEquals(ad ? 2 : 1, adapter.getItemViewType(i));
            assertEquals(ad ? 3 : 1, grid.getSpanSizeLookup().getSpanSize(i));
        }
    }

    /**
     * setup runs the activity through create, start, resume and visible; the controller is
     * recorded for tearDown, and the main looper is idled so posted work runs before returning.
     */
    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private static void selectTab(MainActivity home, int position) {
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(position).select();
        // Idling lets the fragment change and icon updates queued by the selection run.
        shadowOf(getMainLooper()).idle();
    }

    private static void assertIcons(MainActivity home, int... icons) {
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = tabs.getTabAt(i).getCustomView().findViewById(R.id.img_tab);
            // Compares the resource each tab drawable was created from, with the tab index as the
            // failure message.
            assertEquals("tab " + i, icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Returns the first fragment of the type held by the activity's own fragment manager, not
     * nested child ones; if there is none, the test fails.
     */
    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Puts a detail fragment into its frame as the list screens do. */
    private static <F extends Fragment> F show(FragmentActivity activity, F fragment, int frame, String genre) {
        Bundle args = new Bundle();
        // "genero" is the argument key the detail fragments read the genre from.
        args.putString("genero", genre);
        fragment.setArguments(args);
        // commitNow runs the replace at once, so the fragment has a view when it is returned.
        activity.getSupportFragmentManager().beginTransaction().replace(frame, fragment).commitNow();
        return fragment;
    }

    private static RecyclerView loadedList(Fragment fragment) {
        // The detail fragments and GenreListFragment all use recGenreList for their list.
        RecyclerView list = fragment.getView().findViewById(R.id.recGenreList);
        // An adapter appearing marks the reply as arrived.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * setText calls the box's text watchers at once, so any filter hooked to the box has been
     * called before this returns.
     */
    private static void type(Fragment fragment, String text) {
        ((EditText) fragment.getView().findViewById(R.id.edt_search)).setText(text);
    }

    private static RadioObj radio(String id, String title) {
        RadioObj radio = new RadioObj();
        radio.setId(id);
        radio.setTitle(title);
        // The link points at the server's stream path for this id, the form assertPlays expects.
        radio.setLink("http://127.0.0.1:8089/stream/" + id);
        return radio;
    }

    /** Lays the list out tall enough for every row and returns the shown names in order. */
    private static List<String> names(RecyclerView list) {
        // RecyclerView only creates child views for rows that fit, so this fixed height bounds how
        // many rows names can see.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvName);
            // Genre rows use simple_list_item_1, whose text is in text1 rather than tvName.
            if (name == null) {
                name = list.getChildAt(i).findViewById(android.R.id.text1);
            }
            // Ad rows have neither view and are left out, so a list of 10 entries with one ad
            // gives 9 names.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Clicks the row showing this name, as a finger on it would. */
    private static void tap(RecyclerView list, String name) {
        // Laid out first so the row exists as a child that can be found.
        names(list);
        View view = find(list, name);
        assertNotNull(name, view);
        // Climbs from the matched text to the nearest ancestor with a click listener, the row view
        // the adapter wired.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idles so work posted by the click, such as fragment changes or started activities, runs
        // before the assertions.
        shadowOf(getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
