/*
 * Creates threads that set their own Android scheduling priority before running the given task.
 */
package app.sydeto.radio.world.h;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {
    private final int priority;
    private Thread thread;

    public PriorityThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable r) {
        // The priority is set inside the wrapper because setThreadPriority(int) changes the
        // calling thread; if that fails, the error is printed and the task still runs.
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    android.os.Process.setThreadPriority(priority);
                } catch (Throwable t){
                    t.printStackTrace();
                }
                r.run();
            }};
        thread = new Thread(runnable);
        return thread;
    }
}
