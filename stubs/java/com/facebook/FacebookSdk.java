// Stand-in for the Facebook SDK's setup class: does nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }

    public static void fullyInitialize() {
    }
}
