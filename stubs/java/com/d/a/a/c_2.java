// Stand-in for the install-referrer library: it has no referrer, so it never calls the callback.
package com.d.a.a;

public class c_2 {

    public void a(b.b.a.c_2<a_2, String, b.m> callback) {
    }

    public static class b_4 {

        public static c_2 a() {
            return new c_2();
        }
    }
}
