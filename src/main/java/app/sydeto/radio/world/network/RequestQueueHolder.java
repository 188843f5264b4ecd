/*
 * Holds one Volley request queue built from the given context. Each init call replaces the queue,
 * and it stays null until init runs.
 */
package app.sydeto.radio.world.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueHolder {
    private static RequestQueue requestQueue;

    public static void init(Context ctx) {
        //init request queue
        requestQueue = Volley.newRequestQueue(ctx);
    }
}
