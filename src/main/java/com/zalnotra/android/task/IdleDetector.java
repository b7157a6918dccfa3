/*
 * Watches the message queue of the thread that builds the singleton for a sustained idle period.
 * startMonitor posts message 1; the handler adds a one-shot idle handler, and each idle callback
 * either declares idle or posts message 1 again after 50 ms to re-arm itself. Idle callbacks less
 * than 100 ms apart form one streak, and a streak of 800 ms or more sets both flags, stops the
 * UiMonitor and calls the callback. Once isStop is set, monitoring cannot restart.
 */
package com.zalnotra.android.task;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Printer;

import com.zalnotra.android.monitor.UiMonitor;

/**
 * Start: IdleDetector.getInstance().startMonitor();
 * Stop:  IdleDetector.getInstance().stopMonitor();
 */
public class IdleDetector {
    public static boolean checkUiThread;
    /**
     * Start and latest time of the current streak of closely spaced idle callbacks; -1 means no
     * callback has been seen yet.
     */
    private long mFirstIdleTime = -1;
    private long mLastIdleTime = -1;
    private DetectorHandler detectorHandler = new DetectorHandler();
    private UiMonitor mUiMonitor;
    private long mStartTime;
    private boolean isStop = false;
    private boolean isDetectedIdle = false;
    private static IdleDetector sIdleDetector;
    /**
     * Milliseconds after startMonitor with no idle found before a UiMonitor is started.
     */
    public static int MIN_IDLE_TIMEOUT = 2000;
    private IIdleCallback mIIdleCallback;

    public interface IIdleCallback {
        /**
         * Reports the time at which idle was detected.
         * @param timeMillis current time in milliseconds
         */
        void onIdleDetector(long timeMillis);
    }

    private MessageQueue.IdleHandler mIdleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            final long now = System.currentTimeMillis();

            if(mFirstIdleTime < 0) {
                mFirstIdleTime = now;
                mLastIdleTime = now;
            }

            // A gap of 100 ms or more since the last callback restarts the streak; e.g. callbacks
            // at 0, 50 and 200 ms leave the streak starting at 200.
            if(now - mLastIdleTime >= 100) {
                mFirstIdleTime = now;
            }
            mLastIdleTime = now;

            // E.g. callbacks every 50 ms from time 1000 reach now - first = 800 at time 1800,
            // which counts as idle.
            if(now - mFirstIdleTime >= 800) {
                isStop = true;
                isDetectedIdle = true;

                if(mUiMonitor != null) {
                    mUiMonitor.stop();
                    mUiMonitor = null;
                }
                if (mIIdleCallback != null) {
                    mIIdleCallback.onIdleDetector(System.currentTimeMillis());
                }
            } else {
                if(!isStop) {
                    if(mUiMonitor == null) {
                        // A UiMonitor starts only once 2000 ms (by default) have passed since
                        // startMonitor and none is running yet.
                        long timeOffset = now - mStartTime;
                        if(timeOffset >= MIN_IDLE_TIMEOUT) {
                            mUiMonitor = new UiMonitor();
                            mUiMonitor.start(5);
                        }
                    }
                    // Re-arms detection, since returning false below removes this idle handler
                    // after one call.
                    detectorHandler.sendEmptyMessageDelayed(1, 50);
                }
            }
            return false;
        }
    };

    public static IdleDetector getInstance() {
        if(sIdleDetector == null) {
            synchronized (IdleDetector.class) {
                if(sIdleDetector == null) {
                    sIdleDetector = new IdleDetector();
                }
            }
        }
        return sIdleDetector;
    }

    public boolean isDetectedIdle() {
        return isDetectedIdle;
    }

    public boolean isStop() {
        return isStop;
    }

    public void setIIdleCallback(IIdleCallback iIdleCallback) {
        mIIdleCallback = iIdleCallback;
    }

    /**
     * start monitor ui loop
     */
    public void startMonitor() {
        // Does nothing after a stop or after idle was found, as isStop is never reset.
        if(!isStop) {
            if (checkUiThread) {
                Looper.getMainLooper().setMessageLogging(new Printer() {
                    @Override
                    public void println(String x) {
                    }
                });
            }
            mStartTime = System.currentTimeMillis();
            detectorHandler.sendEmptyMessageDelayed(1, 10);
        }
    }

    /**
     * stop monitor ui loop
     */
    public void stopMonitor() {
        if(!isStop) {
            isStop = true;
            // Dropping pending message 1 keeps the idle handler from being added again.
            detectorHandler.removeMessages(1);
            if(mUiMonitor != null) {
                mUiMonitor.stop();
                mUiMonitor = null;
            }
        }
    }
    @SuppressLint("HandlerLeak")
    public class DetectorHandler extends Handler {
        private DetectorHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 1 re-adds the idle handler, to the queue of the thread running this
            // handler.
            if(msg.what == 1) {
                // add IdleHandler to MessageQueue
                Looper.myQueue().addIdleHandler(mIdleHandler);
            }
        }
    }
}
