// Stand-in for the Facebook SDK's setup class, under the name the app's code uses: does nothing.
package com.facebook;

import android.content.Context;

public class m {

    public static void a(Context context) {
    }

    public static void h() {
    }
}
