/*
 * Provides one process-wide background HandlerThread and a main-thread Handler for scheduling
 * work. The single instance is built on the first getInstance call through the holder class, which
 * starts the thread. Both post methods run the task inline when already on the target thread, so a
 * call made from that thread executes synchronously instead of being queued.
 */
package com.zalnotra.android.compat.schedule;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class LazScheduleThreadManager {
    public HandlerThread ScheduleThread;
    public Handler workerThreadHandler;
    public Handler mainThreadHandler;

    public static class SingletonHolder {
        public static final LazScheduleThreadManager instance = new LazScheduleThreadManager();

        private SingletonHolder() {}
    }

    public static LazScheduleThreadManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Runs once from the constructor; if starting the thread fails, ScheduleThread is reset to
     * null.
     */
    private void init() {
        if(ScheduleThread != null)
            return;
        try {
            ScheduleThread = new HandlerThread("LazScheduleThread");
            ScheduleThread.start();
            workerThreadHandler = new Handler(ScheduleThread.getLooper());
            mainThreadHandler = new Handler(Looper.getMainLooper());
        } catch (Throwable e) {
            ScheduleThread = null;
        }
    }

    public void postAsync(Runnable runnable) {
        if(runnable == null)
            return;
        // Inline execution keeps work on the schedule thread in order with the caller, without a
        // round trip through the queue.
        if(Thread.currentThread() == ScheduleThread) {
            runnable.run();
            return;
        }
        workerThreadHandler.post(runnable);
    }

    public void postMainThread(Runnable runnable) {
        if(runnable == null)
            return;
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
            return;
        }
        mainThreadHandler.post(runnable);
    }

    private LazScheduleThreadManager() {
        init();
    }
}
