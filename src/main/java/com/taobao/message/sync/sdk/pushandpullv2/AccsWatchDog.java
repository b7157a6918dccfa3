/*
 * Runs a one-shot timeout on a scheduler thread shared by all instances. startWatch schedules
 * onTimeOut after mThreshold milliseconds, and pauseWatch and stopWatch do the same thing: cancel
 * it. Every start, pause and stop goes through cancel, which bumps mGeneration. A task that has
 * already begun running when it is superseded then sees a stale generation and returns without
 * calling the listener. State changes hold the instance lock, but the listener is called outside
 * it, on the timer thread.
 */
package com.taobao.message.sync.sdk.pushandpullv2;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Waits for the push queue to move on: once started, it calls the listener's onTimeOut when no
 * pause or stop comes within the threshold (milliseconds). A pause or stop cancels the wait.
 */
public class AccsWatchDog {
    /**
     * One thread serves every instance, so a slow onTimeOut delays the timeouts of all other
     * watchdogs.
     */
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor();

    private final long mThreshold;
    private OnWatchDogListener mListener;
    private ScheduledFuture<?> mPending;
    /**
     * Bumped by every cancel. Each scheduled task captures the value current when it was created,
     * and runs its listener only if that value still matches.
     */
    private int mGeneration;

    public interface OnWatchDogListener {
        void onTimeOut();
    }

    public AccsWatchDog(long threshold) {
        this.mThreshold = threshold;
    }

    public void setOnWatchDogListener(OnWatchDogListener listener) {
        this.mListener = listener;
    }

    public synchronized void startWatch() {
        cancel();
        final int generation = mGeneration;
        mPending = TIMER.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (AccsWatchDog.this) {
                    // Needed because cancel(false) cannot stop a task already running. For
                    // example, a startWatch call racing a firing timeout raises the generation, so
                    // the old task returns here.
                    if (generation != mGeneration) {
                        return;
                    }
                    mPending = null;
                }
                // Read after the lock is released, so a listener that calls startWatch or
                // stopWatch from onTimeOut does not run while this task holds the lock.
                OnWatchDogListener listener = mListener;
                if (listener != null) {
                    listener.onTimeOut();
                }
            }
        }, mThreshold, TimeUnit.MILLISECONDS);
    }

    public synchronized void pauseWatch() {
        cancel();
    }

    public synchronized void stopWatch() {
        cancel();
    }

    private void cancel() {
        mGeneration++;
        if (mPending != null) {
            // Passing false does not interrupt a running task; the generation check covers that
            // case.
            mPending.cancel(false);
            mPending = null;
        }
    }
}
