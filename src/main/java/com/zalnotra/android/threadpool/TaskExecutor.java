/*
 * Gives static entry points for running work on pools or on looper threads. Pool work goes to the
 * global, IO or network pool from ThreadPoolFactory, chosen by a schedule byte. Posted work goes
 * to the main looper, to a background HandlerThread or to an IO HandlerThread, and the last two
 * are created on first use. The named post variants wrap the task so that a registered
 * OnStatisticListener sees its start and end, and they return the wrapper, which is what the
 * cancel methods must be given.
 */
package com.zalnotra.android.threadpool;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.zalnotra.android.feedgenerator.base.threadpool.ThreadPoolFactory;
import com.zalnotra.android.task.OnStatisticListener;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class TaskExecutor {
    public final static byte SCHEDULE_GLOBAL = 1;
    public final static byte SCHEDULE_IO = 2;
    public final static byte SCHEDULE_NETWORK = 3;

    /**
     * Bound to the main looper, so tasks posted here run on the UI thread.
     */
    private static Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Read once per proxy run; while it is null, named tasks run without start or end callbacks.
     */
    private static OnStatisticListener mStatisticListner = null;

    /**
     * Removes only pending posts of this exact object; for a named post, pass the Runnable that
     * postIO returned, not the original.
     */
    public static void cancelIO(final Runnable runnable) {
        LazIOHandler.ioHandler.removeCallbacks(runnable);
    }

    public static void cancle(final Runnable runnable) {
        LazyBgHandler.handler.removeCallbacks(runnable);
    }

    public static void cancleUI(final Runnable runnable) {
        uiHandler.removeCallbacks(runnable);
    }

    public static void execute(final Runnable runnable) {
        execute(TaskExecutor.SCHEDULE_GLOBAL, runnable);
    }

    public static Handler getBgHandler() {
        return LazyBgHandler.handler;
    }

    /**
     * An unknown schedule byte falls back to the global pool.
     */
    private static ExecutorService getExecutorService(byte scheduleType) {
        ExecutorService executorService;
        switch (scheduleType) {
            case TaskExecutor.SCHEDULE_GLOBAL:
                executorService = ThreadPoolFactory.getGlobalThreadPool();
                break;
            case TaskExecutor.SCHEDULE_IO:
                executorService = ThreadPoolFactory.getIOThreadPool();
                break;
            case TaskExecutor.SCHEDULE_NETWORK:
                executorService = ThreadPoolFactory.getNetworkThreadPool();
                break;
            default:
                executorService = ThreadPoolFactory.getGlobalThreadPool();
        }
        return executorService;
    }

    public static Handler getIOHandler() {
        return LazIOHandler.ioHandler;
    }

    /**
     * If the wrapped runnable throws, onTaskEnd is skipped and the exception propagates to the
     * looper thread.
     */
    private static Runnable getProxyRunnble(final String taskName, final Runnable runnable) {
        return new TRunnable(taskName) {
            @Override
            public void run() {
                OnStatisticListener listener = mStatisticListner;
                if (listener != null) {
                    listener.onTaskStart(taskName);
                    runnable.run();
                    listener.onTaskEnd(taskName);
                } else {
                    runnable.run();
                }
            }
        };
    }

    public static Handler getUiHandler() {
        return uiHandler;
    }

    public static void post(final Runnable runnable) {
        LazyBgHandler.handler.post(runnable);
    }

    public static void postDelay(final Runnable runnable, final int delay) {
        LazyBgHandler.handler.postDelayed(runnable, delay);
    }

    public static void postIO(final Runnable runnable) {
        LazIOHandler.ioHandler.post(runnable);
    }

    public static void postIODelay(final Runnable runnable, final int delay) {
        LazIOHandler.ioHandler.postDelayed(runnable, delay);
    }

    public static void postUI(final Runnable runnable) {
        uiHandler.post(runnable);
    }

    /**
     * Runs before the messages already queued on the main looper.
     */
    public static void postUIAtFront(final Runnable runnable) {
        uiHandler.postAtFrontOfQueue(runnable);
    }

    public static void postUIDelay(final Runnable runnable, final long delay) {
        uiHandler.postDelayed(runnable, delay);
    }

    public static void setStatisticListener(OnStatisticListener listener) {
        mStatisticListner = listener;
    }

    public static Future<?> submit(final Runnable runnable) {
        return submit(TaskExecutor.SCHEDULE_GLOBAL, runnable);
    }

    public static void execute(byte scheduleType, final Runnable runnable) {
        getExecutorService(scheduleType).execute(runnable);
    }

    /**
     * Returns the proxy, which is the object cancle must be given to remove this post.
     */
    public static Runnable post(final String taskName, final Runnable runnable) {
        Runnable proxyRunnable = getProxyRunnble(taskName, runnable);
        LazyBgHandler.handler.post(proxyRunnable);
        return proxyRunnable;
    }

    public static Runnable postDelay(final String taskName, final Runnable runnable, final int delay) {
        Runnable proxyRunnable = getProxyRunnble(taskName, runnable);
        LazyBgHandler.handler.postDelayed(proxyRunnable, delay);
        return proxyRunnable;
    }

    public static Runnable postIO(final String taskName, final Runnable runnable) {
        Runnable proxyRunnable = getProxyRunnble(taskName, runnable);
        LazIOHandler.ioHandler.post(proxyRunnable);
        return proxyRunnable;
    }

    public static Runnable postIODelay(final String taskName, final Runnable runnable, final int delay) {
        Runnable proxyRunnable = getProxyRunnble(taskName, runnable);
        LazIOHandler.ioHandler.postDelayed(proxyRunnable, delay);
        return proxyRunnable;
    }

    public static <T> Future<T> submit(final Callable<T> callable) {
        return submit(TaskExecutor.SCHEDULE_GLOBAL, callable);
    }

    public static <T> Future<T> submit(final Runnable runnable, final T result) {
        return submit(TaskExecutor.SCHEDULE_GLOBAL, runnable, result);
    }

    /**
     * The returned Future can cancel the task before a worker starts it, or interrupt it while it
     * runs.
     */
    public static Future<?> submit(byte scheduleType, final Runnable runnable) {
        return getExecutorService(scheduleType).submit(runnable);
    }

    public static <T> Future<T> submit(byte scheduleType, final Callable<T> callable) {
        return getExecutorService(scheduleType).submit(callable);
    }

    public static <T> Future<T> submit(byte scheduleType, final Runnable runnable, final T result) {
        return getExecutorService(scheduleType).submit(runnable, result);
    }


    /**
     * The static block runs when the handler is first used and starts one background HandlerThread
     * shared by post, postDelay and cancle; its tasks run one at a time, in order.
     */
    public static class LazyBgHandler {
        private static Handler handler;

        static {
            HandlerThread handlerThread = new HandlerThread("TaskExecutor bgthread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        private LazyBgHandler() {
        }
    }

    /**
     * Same lazy start as the background handler, but with a separate thread, so IO posts do not
     * queue behind background posts.
     */
    public static class LazIOHandler {
        private static Handler ioHandler;

        static {
            HandlerThread ioThread = new HandlerThread("IO handler");
            ioThread.start();
            ioHandler = new Handler(ioThread.getLooper());
        }

        private LazIOHandler() {
        }
    }
}
