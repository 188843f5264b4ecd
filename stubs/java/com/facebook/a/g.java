// Stand-in for the Facebook SDK's app-events logger, under the name the app's code uses: does nothing.
package com.facebook.a;

import android.app.Application;

public class g {

    public static void a(Application application) {
    }
}
