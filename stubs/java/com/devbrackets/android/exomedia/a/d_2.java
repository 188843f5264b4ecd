// Stand-in for ExoMedia's prepared listener, under the name the app's code uses.
package com.devbrackets.android.exomedia.a;

public interface d_2 {

    void v();
}
