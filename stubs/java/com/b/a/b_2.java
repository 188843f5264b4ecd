// Stand-in for a rate-this-app library (the app's obfuscated com.b.a.b_2): asks once for a rating after enough days and launches.
package com.b.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class b_2 {

    private static final String PREFS = "rate_dialog";
    private static b_3 config;

    public static class b_3 {
        final int days;
        final int launches;

        public b_3(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }
    }

    public static void a(b_3 config) {
        b_2.config = config;
    }

    // Counts a launch; the first one also stores the first-launch time.
    public static void b(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit().putInt("launches", prefs.getInt("launches", 0) + 1);
        if (!prefs.contains("first")) {
            editor.putLong("first", System.currentTimeMillis());
        }
        editor.apply();
    }

    // Shows the rate dialog once both thresholds are reached, and never again after that.
    public static void c(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long days = (System.currentTimeMillis() - prefs.getLong("first", System.currentTimeMillis())) / 86400000L;
        if (config == null || prefs.getBoolean("shown", false)
                || days < config.days || prefs.getInt("launches", 0) < config.launches) {
            return;
        }
        prefs.edit().putBoolean("shown", true).apply();
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        new AlertDialog.Builder(context)
                .setMessage("Enjoying " + label + "? Rate it")
                .setPositiveButton("OK", null)
                .setNegativeButton("Later", null)
                .show();
    }
}
