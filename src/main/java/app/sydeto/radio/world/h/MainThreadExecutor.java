/*
 * Runs each submitted Runnable on the Android main thread by posting it to a main-Looper Handler.
 */
package app.sydeto.radio.world.h;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable r) {
        handler.post(r);
    }
}
