package com.rtc.tool;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A Handler running on its own HandlerThread; destroy() quits that thread.
 */
public class ThreadHandler extends Handler {
    private final HandlerThread mThread;

    private ThreadHandler(HandlerThread thread) {
        // createHandler starts the thread first; getLooper waits until its looper is ready.
        super(thread.getLooper());
        mThread = thread;
    }

    public static ThreadHandler createHandler(String name) {
        return createHandler(name, android.os.Process.THREAD_PRIORITY_DEFAULT);
    }

    public static ThreadHandler createHandler(String name, int priority) {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return new ThreadHandler(thread);
    }

    /** Quits the thread; messages still queued are dropped. */
    public void destroy() {
        // After this, posts to the handler fail and return false.
        mThread.quit();
    }
}
