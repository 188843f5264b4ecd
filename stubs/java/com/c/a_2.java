// Stand-in for the library AppController asks for isReady: always answers false.
package com.c;

import android.content.Context;

public class a_2 {

    public static boolean a(Context context) {
        return false;
    }
}
