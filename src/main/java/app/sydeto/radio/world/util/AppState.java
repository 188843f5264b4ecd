/*
 * Process-wide static fields plus helpers for screen width and connectivity; nothing here is
 * persisted, so every value is lost when the process ends.
 */
package app.sydeto.radio.world.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.util.ArrayList;

import app.sydeto.radio.world.model.RadioObj;

/**
 * State shared between screens for the life of the process.
 */
public class AppState {

    /**
     * Starts empty rather than null, so readers get a list before any screen fills it.
     */
    public static ArrayList<RadioObj> radioList = new ArrayList<>();
    public static int selectedIndex;
    public static int position;
    // Station list JSON handed to RadioActivity.
    public static String cachedJson;
    public static boolean active;

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width in raw pixels of the default display, read through the activity's window manager.
        return metrics.widthPixels;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, and that case gives false.
        return info != null && info.isConnected();
    }

    public static void setActive(Activity activity, boolean isActive) {
        active = isActive;
    }
}
