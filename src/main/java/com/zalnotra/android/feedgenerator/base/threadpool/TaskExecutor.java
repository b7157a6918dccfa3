/*
 * Static entry points for background work. Three Handler queues (main thread, one background
 * thread, one IO thread) post, delay and remove runnables, and pass-throughs send tasks to
 * ThreadPoolFactory pools chosen by a byte type code. The background and IO threads start in
 * holder classes on first use, while the UI handler is made when TaskExecutor loads. Calls without
 * a type go to the global pool.
 */
package com.zalnotra.android.feedgenerator.base.threadpool;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class TaskExecutor {
    /**
     * Bound to the main looper, so creating it does not depend on the loading thread having a
     * looper.
     */
    private static Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Holder so the background HandlerThread starts only on the first call that reaches handler.
     */
    public static class LazyBgHandler {
        private static Handler handler;
        static {
            HandlerThread thread = new HandlerThread("TaskExecutor bgthread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        private LazyBgHandler(){}
    }

    /**
     * Same lazy holder pattern for a separate IO thread, so IO posts do not queue behind
     * background posts.
     */
    public static class LazIOHandler {
        private static Handler ioHandler;
        static {
            HandlerThread thread = new HandlerThread("IO handler");
            thread.start();
            ioHandler = new Handler(thread.getLooper());
        }

        private LazIOHandler(){}
    }

    public static Handler getUiHandler() {
        return uiHandler;
    }

    public static Handler getBgHandler() {
        return LazyBgHandler.handler;
    }

    public static Handler getIOHandler() {
        return LazIOHandler.ioHandler;
    }

    // single thread executor
    public static void post(Runnable run) {
        // Posts run one at a time, in posting order, on the single background thread.
        LazyBgHandler.handler.post(run);
    }

    /**
     * time is a delay in milliseconds, measured from this call.
     */
    public static void postDelay(Runnable run, int time) {
        LazyBgHandler.handler.postDelayed(run, time);
    }

    public static void cancle(Runnable run) {
        // Removes only pending posts of this same Runnable instance; a run already in progress is
        // not stopped.
        LazyBgHandler.handler.removeCallbacks(run);
    }

    public static void postUI(Runnable run) {
        uiHandler.post(run);
    }

    public static void postUIDelay(Runnable run, int time) {
        uiHandler.postDelayed(run, time);
    }

    public static void cancleUI(Runnable run) {
        uiHandler.removeCallbacks(run);
    }

    public static void postIO(Runnable run) {
        LazIOHandler.ioHandler.post(run);
    }

    public static void postIODelay(Runnable run, int time) {
        LazIOHandler.ioHandler.postDelayed(run, time);
    }

    public static void cancelIO(Runnable run) {
        LazIOHandler.ioHandler.removeCallbacks(run);
    }

    // 1: global, 2: IO, 3: network, other: global
    private static ExecutorService getExecutorService(byte type) {
        // Starts from the global pool and overrides it only for 2 or 3, so type 0 or 4 also ends
        // up on the global pool.
        ExecutorService executorService = ThreadPoolFactory.getGlobalThreadPool();

        if (type == 2) {
            executorService = ThreadPoolFactory.getIOThreadPool();
        } else if (type == 3) {
            executorService = ThreadPoolFactory.getNetworkThreadPool();
        }

        return executorService;
    }

    // multi thread executor
    public static void execute(Runnable task) {
        execute((byte) 1, task);
    }

    public static Future<?> submit(Runnable task) {
        return submit((byte) 1, task);
    }

    public static <T> Future<T> submit(Callable<T> task) {
        return submit((byte) 1, task);
    }

    public static <T> Future<T> submit(Runnable task, T result) {
        return submit((byte) 1, task, result);
    }

    public static void execute(byte type, Runnable task) {
        ExecutorService executorService = getExecutorService(type);
        executorService.execute(task);
    }

    public static Future<?> submit(byte type, Runnable task) {
        ExecutorService executorService = getExecutorService(type);
        // The returned Future lets the caller wait for or cancel the task.
        return executorService.submit(task);
    }

    public static <T> Future<T> submit(byte type, Callable<T> task) {
        ExecutorService executorService = getExecutorService(type);
        return executorService.submit(task);
    }

    public static <T> Future<T> submit(byte type, Runnable task, T result) {
        ExecutorService executorService = getExecutorService(type);
        return executorService.submit(task, result);
    }
}
