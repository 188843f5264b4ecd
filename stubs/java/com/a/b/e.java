// Stand-in for a feedback library's launch counter (the app's obfuscated com.a.b.e).
package com.a.b;

import android.content.Context;
import android.content.SharedPreferences;

public class e {

    private static final String PREFS = "feedback_dialog";

    // Counts a launch; the first one also stores the first-launch time.
    public static void a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit().putInt("launches", prefs.getInt("launches", 0) + 1);
        if (!prefs.contains("first")) {
            editor.putLong("first", System.currentTimeMillis());
        }
        editor.apply();
    }

    // True once both the days since the first launch and the launch count are reached.
    public static Boolean a(Context context, int days, int launches) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long elapsed = (System.currentTimeMillis() - prefs.getLong("first", System.currentTimeMillis())) / 86400000L;
        return elapsed >= days && prefs.getInt("launches", 0) >= launches;
    }
}
