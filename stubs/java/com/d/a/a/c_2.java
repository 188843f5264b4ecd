// Stand-in for the install-referrer library: it has no referrer, so it never calls the callback.
package com.d.a.a;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class c_2 {

    public void a(Function2<a_2, String, Unit> callback) {
    }

    public static class b_4 {

        public static c_2 a() {
            return new c_2();
        }
    }
}
