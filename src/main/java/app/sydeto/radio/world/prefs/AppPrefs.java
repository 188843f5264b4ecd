/*
 * Keeps favourites, the current and last radio, a click count and the keep-screen flag in one
 * private SharedPreferences file, with each list or radio held as a Gson JSON string. Every read
 * parses the string afresh, and every change writes the whole value back with apply, which updates
 * memory at once and disk later.
 */
package app.sydeto.radio.world.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.sydeto.radio.world.model.RadioObj;

/**
 * Favourites, current radio and settings in SharedPreferences. init must run first.
 */
public class AppPrefs {

    /**
     * Null until init runs, so any other call made before init throws a NullPointerException.
     */
    private static SharedPreferences prefs;
    private static final Gson gson = new Gson();

    public static void init(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static ArrayList<RadioObj> getFavorites() {
        // A missing key gives null JSON, which Gson turns into a null list rather than an empty
        // one; a malformed string would make Gson throw instead.
        ArrayList<RadioObj> list = gson.fromJson(prefs.getString("favorites", null),
                new TypeToken<ArrayList<RadioObj>>() {
                }.getType());
        // Each call builds a new list, so changing it alters nothing stored until it is written
        // back, as addFavorite and removeFavorite do.
        return list != null ? list : new ArrayList<RadioObj>();
    }

    public static boolean isFavorite(String id) {
        for (RadioObj radio : getFavorites()) {
            // A null argument matches nothing, since equals(null) is false.
            if (radio.getId() != null && radio.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    public static void addFavorite(RadioObj radio) {
        ArrayList<RadioObj> list = getFavorites();
        // An id already present is added again, which stores a second entry for it.
        list.add(radio);
        prefs.edit().putString("favorites", gson.toJson(list)).apply();
    }

    public static void removeFavorite(String id) {
        ArrayList<RadioObj> list = getFavorites();
        // Walks backwards so that removing index i leaves the lower, unvisited indices in place;
        // every entry with the id goes, e.g. both copies of a doubled favourite.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId() != null && list.get(i).getId().equals(id)) {
                list.remove(i);
            }
        }
        prefs.edit().putString("favorites", gson.toJson(list)).apply();
    }

    // Null when none is saved.
    public static RadioObj getCurrentRadio() {
        return gson.fromJson(prefs.getString("current_radio", null), RadioObj.class);
    }

    // Also kept as the last radio, which clearCurrentRadio leaves alone.
    public static void saveCurrentRadio(RadioObj radio) {
        String json = gson.toJson(radio);
        prefs.edit().putString("current_radio", json).putString("last_radio", json).apply();
    }

    public static void clearCurrentRadio() {
        prefs.edit().remove("current_radio").apply();
    }

    public static RadioObj getLastRadio() {
        return gson.fromJson(prefs.getString("last_radio", null), RadioObj.class);
    }

    public static int getClickCount() {
        return prefs.getInt("click_count", 0);
    }

    public static void setClickCount(int count) {
        prefs.edit().putInt("click_count", count).apply();
    }

    public static boolean isKeepScreen() {
        return prefs.getBoolean("keep_screen", false);
    }

    public static void setKeepScreen(boolean keepScreen) {
        prefs.edit().putBoolean("keep_screen", keepScreen).apply();
    }
}
