/*
 * Opens AppPrefs for the application, which every other AppPrefs call needs first.
 */
package app.sydeto.radio.world.setup;

import android.app.Application;

import app.sydeto.radio.world.prefs.AppPrefs;

public class ComponentInitializer {

    public static void init(Application app) {
        AppPrefs.init(app);
    }
}
