/*
 * Thread pool that sets each worker thread to a chosen priority just before every task runs.
 */
package com.zalnotra.android.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Starts at normal priority; a new value takes effect from the next task on, existing threads
     * included.
     */
    private int mPriority = Thread.NORM_PRIORITY;

    public PriorityThreadPoolExecutor(int corePoolSize,
                                      int maximumPoolSize,
                                      long keepAliveTime,
                                      TimeUnit unit,
                                      BlockingQueue<Runnable> workQueue,
                                      ThreadFactory threadFactory,
                                      RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        // Reapplied each time, so a priority that an earlier task left on the thread is reset;
        // Thread.setPriority rejects values outside MIN_PRIORITY to MAX_PRIORITY.
        t.setPriority(mPriority);
        super.beforeExecute(t, r);
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

}
