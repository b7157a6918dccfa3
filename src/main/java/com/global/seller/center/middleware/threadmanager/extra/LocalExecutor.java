/*
 * Holds two process-wide thread pools built once in a static initialiser: a one-thread pool and a
 * three-thread pool whose queue hands out the newest task first. Each queue holds at most 100
 * tasks, and any task a pool rejects is dropped without an error.
 */
package com.global.seller.center.middleware.threadmanager.extra;

import android.os.Process;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.threadpool3.WorkerThreadFactory;

/**
 * <pre>
 *     DESC   : 用于全局提供线程池实例
 * </pre>
 */
public class LocalExecutor {
    final public static ThreadPoolExecutor singleThreadPool;
    final public static ThreadPoolExecutor lifoPool;

    static {
        // When the single thread is busy and 100 tasks are already waiting, execute drops a
        // further task and returns normally.
        singleThreadPool = new ThreadPoolExecutor(1, 1, 20, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(100),
            new WorkerThreadFactory("globalSinglePool", Process.THREAD_PRIORITY_BACKGROUND, 4),
            new DiscardHandler());

        lifoPool = new ThreadPoolExecutor(3, 3, 20, TimeUnit.SECONDS, new LIFOLinkedBlockingDeque<Runnable>(100),
            new WorkerThreadFactory("globalLIFOPool", Process.THREAD_PRIORITY_LOWEST, 1), new DiscardHandler
            ());
    }

    public static ThreadPoolExecutor getLifoPool() {
        return lifoPool;
    }

    public static ThreadPoolExecutor getSinglePool() {
        return singleThreadPool;
    }

    // 后进先出模式的队列
    public static class LIFOLinkedBlockingDeque<T> extends LinkedBlockingDeque<T> {
        public LIFOLinkedBlockingDeque(int capacity) {
            super(capacity);
        }

        /**
         * Each task is put at the head, and workers also take from the head. So if A, B and C wait
         * in that order, C runs first.
         */
        public boolean offer(T item) {
            return super.offerFirst(item);
        }

        public T remove() {
            return super.removeFirst();
        }
    }

    // 不处理拒绝任务
    public static class DiscardHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            //DO NOTHING
        }
    }
}
