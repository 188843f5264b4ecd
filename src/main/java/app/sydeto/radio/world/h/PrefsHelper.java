/*
 * Stores values as strings in the private SharedPreferences file app_prefs, with wrappers that
 * convert a sleep time and an online flag to and from text.
 */
package app.sydeto.radio.world.h;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static final String TAG = PrefsHelper.class.getSimpleName();


    public static void setSleepTime(Context context, int sleepTime) {
        savePreference(context, "time_sleep", String.valueOf(sleepTime));
    }

    /**
     * Does nothing when context is null; commit writes synchronously on the calling thread, and
     * any exception is printed and swallowed.
     */
    public static void savePreference(Context context, String preferenceName, String preferenceValue) {
        try {
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
                if (prefs != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(preferenceName, preferenceValue);
                    editor.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isOnline(Context context) {
        return Boolean.parseBoolean(getPreference(context, "online", "false"));
    }

    /**
     * setSleepTime stores the int as its decimal string and this parses it back; with nothing
     * stored, the default "0" yields 0.
     */
    public static int getSleepTime(Context context) {
        return Integer.parseInt(getPreference(context, "time_sleep", "0"));
    }

    /**
     * Returns defaultValue when context is null or reading throws, for example when the key holds
     * a value that is not a string.
     */
    public static String getPreference(Context context, String key, String defaultValue) {
        try {
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
                if (prefs != null) {
                    return prefs.getString(key, defaultValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

}
