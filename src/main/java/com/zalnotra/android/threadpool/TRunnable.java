package com.zalnotra.android.threadpool;

/**
 * A task with a name, so the executors can tell what runs.
 */
public abstract class TRunnable implements Runnable {

    public final String taskName;

    public TRunnable(String taskName) {
        this.taskName = taskName;
    }
}
