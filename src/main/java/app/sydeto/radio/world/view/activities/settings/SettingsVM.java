/*
 * Holds the keep-screen setting for a settings screen: the constructor copies it from AppPrefs
 * into a field, callers read and change only that field, and the value is written back to AppPrefs
 * when onDestroyView runs.
 */
package app.sydeto.radio.world.view.activities.settings;

import android.content.Context;
import android.view.View;

import app.sydeto.radio.world.base.vm.BaseViewModel;
import app.sydeto.radio.world.prefs.AppPrefs;

public class SettingsVM extends BaseViewModel {

    private boolean isKeepScreen;

    public SettingsVM(Context context) {
        super(context);
        checkSettings();
    }

    private void checkSettings() {
        setKeepScreen(AppPrefs.isKeepScreen());
    }

    public boolean isKeepScreen() {
        return isKeepScreen;
    }

    public void setKeepScreen(boolean keepScreen) {
        isKeepScreen = keepScreen;
    }


    public void onClickAboutUs(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Changes made through setKeepScreen reach AppPrefs only here, after the base class has
        // handled the view teardown.
        AppPrefs.setKeepScreen(isKeepScreen);
    }
}
