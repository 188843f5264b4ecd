// Stand-in for the rate-me library's launch counter.
package com.androidsx.rateme;

import android.content.Context;
import android.content.SharedPreferences;

public class RateMeDialogTimer {

    private static final String PREFS = "feedback_dialog";

    // Counts a launch; the first one also stores the first-launch time.
    public static void onStart(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit().putInt("launches", prefs.getInt("launches", 0) + 1);
        if (!prefs.contains("first")) {
            editor.putLong("first", System.currentTimeMillis());
        }
        editor.apply();
    }

    // True once both the days since the first launch and the launch count are reached.
    public static boolean shouldShowRateDialog(Context context, int days, int launches) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long elapsed = (System.currentTimeMillis() - prefs.getLong("first", System.currentTimeMillis())) / 86400000L;
        return elapsed >= days && prefs.getInt("launches", 0) >= launches;
    }
}
