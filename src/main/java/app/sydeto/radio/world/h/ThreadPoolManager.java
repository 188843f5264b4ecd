/*
 * Lazily created singleton holding two fixed-size thread pools, whose threads run at background
 * priority, and an executor for the main thread; getBackgroundExecutor is its only accessor.
 */
package app.sydeto.radio.world.h;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    public static final String TAG = ThreadPoolManager.class.getSimpleName();
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private PriorityThreadFactory threadFactory = new PriorityThreadFactory(android.os.Process.THREAD_PRIORITY_BACKGROUND);
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ThreadPoolManager instance;
    private MainThreadExecutor mainExecutor;
    private ThreadPoolExecutor backgroundExecutor;
    private ThreadPoolExecutor networkExecutor;

    private ThreadPoolManager() {
        // Core and maximum sizes are equal and the queue is unbounded, so each pool stays at
        // CPU_COUNT * 2 threads (for example 8 on a 4-core device), and extra tasks wait in the
        // queue.
        backgroundExecutor = new ThreadPoolExecutor(CPU_COUNT * 2, CPU_COUNT * 2, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
        networkExecutor = new ThreadPoolExecutor(CPU_COUNT * 2, CPU_COUNT * 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
        mainExecutor = new MainThreadExecutor();
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public ThreadPoolExecutor getBackgroundExecutor() {
        return backgroundExecutor;
    }
}
