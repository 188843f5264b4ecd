// Stand-in for ExoMedia's prepared listener.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {

    void onPrepared();
}
