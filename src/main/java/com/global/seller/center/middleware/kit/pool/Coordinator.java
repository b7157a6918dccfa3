package com.global.seller.center.middleware.kit.pool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import threadpool.ThreadPool;

/**
 * Manager for all of our tasks, with two ThreadPool inside.
 * Serial Executor will be used when you demand tasks be run in sequential,
 * otherwise Parallel Executor will do their work in concurrency.
 */
public class Coordinator  {
    /**
     * Static and shared by all callers. It stays null until a listener is set.
     */
    public static ExceptionListener exceptionListener;

    /**
     * Both pools are volatile so the double-checked creation below publishes a fully built pool to
     * other threads.
     */
    public static volatile ExecutorService serialExecutor = null;
    public static volatile ExecutorService parallelExecutor = null;

    /**
     * Tasks are queued to one lazily created pool built with (1, 1).
     */
    public static void executeSerial(Runnable runnable) {
        if (serialExecutor == null) {
            // Both pools are guarded by the same lock on ThreadPool.class.
            synchronized (ThreadPool.class) {
                if (serialExecutor == null) {
                    serialExecutor = new ThreadPool(1, 1);
                    ThreadPoolExecutor executor = (ThreadPoolExecutor) serialExecutor;
                    // Core threads may time out, so an idle pool keeps no threads alive.
                    executor.allowCoreThreadTimeOut(true);
                }
            }
        }
        serialExecutor.execute(runnable);
    }

    /**
     * The pool is created on first use with (4, 8), then shared with executeDelayed.
     */
    public static void executeParallel(Runnable runnable) {
        if (parallelExecutor == null) {
            synchronized (ThreadPool.class) {
                if (parallelExecutor == null) {
                    parallelExecutor = new ThreadPool(4, 8);
                    ThreadPoolExecutor executor = (ThreadPoolExecutor) parallelExecutor;
                    executor.allowCoreThreadTimeOut(true);
                }
            }
        }
        parallelExecutor.execute(runnable);
    }

    // The task is handed to the parallel executor once the delay has passed.
    public static void executeDelayed(Runnable runnable, long delay) {
        // Uses the same creation check and lock as executeParallel, so only one parallel pool is
        // ever built.
        if (parallelExecutor == null) {
            synchronized (ThreadPool.class) {
                if (parallelExecutor == null) {
                    parallelExecutor = new ThreadPool(4, 8);
                    ThreadPoolExecutor executor = (ThreadPoolExecutor) parallelExecutor;
                    executor.allowCoreThreadTimeOut(true);
                }
            }
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> parallelExecutor.execute(runnable), delay);
    }

    /**
     * @return the exceptionListener you set, null as default
     */
    public static ExceptionListener getExceptionListener() {
        return exceptionListener;
    }

    /**
     * Register a new exception listener.
     */
    public static void setExceptionListener(ExceptionListener exceptionListener) {
        Coordinator.exceptionListener = exceptionListener;
    }

    public interface ExceptionListener {
        /**
         * Will be invoked when exception occurred.
         */
        void onException(Throwable e);
    }
}
