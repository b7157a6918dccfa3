/*
 * Samples the main thread's stack on a background handler thread at a fixed period until stopped;
 * each message captures the stack and schedules the next one.
 */
package com.zalnotra.android.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class UiMonitor {
    private HandlerThread handlerThread;
    private DetectHandler detectHandler;
    private long startTime;
    /**
     * Volatile because stop runs on the caller's thread while the monitor thread reads it.
     */
    private volatile boolean isStoped = false;
    private int checkInterval = 10;


    public void start(int interval) {
        // Once stopped, an instance never restarts; a second start while running only updates the
        // interval, which later ticks pick up.
        if (isStoped) {
            return;
        }
        checkInterval = interval;
        if (handlerThread == null) {
            startTime = System.currentTimeMillis();
            handlerThread = new HandlerThread("UiHelperMonitor");
            handlerThread.start();
            detectHandler = new DetectHandler(handlerThread.getLooper());
            detectHandler.sendEmptyMessageDelayed(0, interval);
        }
    }

    /**
     * Assumes start has run, since it dereferences the handler and the thread directly.
     */
    public void stop() {
        new StringBuilder().append("cost time=").append(System.currentTimeMillis() - startTime);
        isStoped = true;
        detectHandler.removeMessages(0);
        handlerThread.getLooper().quit();
        handlerThread = null;
    }

    public class DetectHandler extends Handler {

        public Thread uiThread = Looper.getMainLooper().getThread();

        public DetectHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isStoped) {
                Exception ex = new Exception("detect");
                ex.setStackTrace(uiThread.getStackTrace());
                sendEmptyMessageDelayed(0, checkInterval);
            }
        }
    }

}
