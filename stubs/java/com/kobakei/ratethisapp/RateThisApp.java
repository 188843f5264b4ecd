// Stand-in for the RateThisApp library: asks once for a rating after enough days and launches.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class RateThisApp {

    private static final String PREFS = "rate_dialog";
    private static Config config;

    public static class Config {
        final int days;
        final int launches;

        public Config(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }
    }

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    // Counts a launch; the first one also stores the first-launch time.
    public static void onStart(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit().putInt("launches", prefs.getInt("launches", 0) + 1);
        if (!prefs.contains("first")) {
            editor.putLong("first", System.currentTimeMillis());
        }
        editor.apply();
    }

    // Shows the rate dialog once both thresholds are reached, and never again after that.
    public static void showRateDialogIfNeeded(Context context) {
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
