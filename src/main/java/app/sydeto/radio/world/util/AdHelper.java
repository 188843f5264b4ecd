package app.sydeto.radio.world.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class AdHelper {

    // Nothing to set up: the ads library here is a stand-in.
    public static void init(Activity activity) {
    }

    public static AdRequest buildAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }
}
