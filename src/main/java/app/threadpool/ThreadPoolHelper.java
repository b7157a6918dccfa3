/*
 * Gives the app one shared, lazily built thread pool and a submit helper that returns null instead
 * of throwing. getExecutor creates the pool once, using the static default priority for a factory
 * that names and prioritises each worker thread.
 */
package app.threadpool;

import android.os.Build;
import android.os.Process;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池帮助类
 */
public class ThreadPoolHelper {

    public static volatile ThreadPoolExecutor executor;
    /**
     * Read only when the pool is first built; later changes do not affect it.
     */
    public static int defaultPriority = Process.THREAD_PRIORITY_BACKGROUND;

    public static Future<?> submit(Runnable task) {
        Future<?> future = null;
        // Any failure, such as a rejected task, yields a null Future, so callers must check for
        // it.
        try {
            future = getExecutor().submit(task);
        } catch (Throwable t) {
        }
        return future;
    }

    public static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized (ThreadPoolHelper.class) {
                if (executor == null) {
                    // Threads beyond 2 start only once 128 tasks are queued; with 4 threads busy
                    // and the queue full, submit is rejected.
                    executor = createExecutor(2, 4, 30, 128, new PriorityThreadFactory(defaultPriority));
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                        executor.allowCoreThreadTimeOut(true);
                    }
                }
            }
        }

        return executor;
    }

    public static ThreadPoolExecutor createExecutor(int corePoolSize, int maximumPoolSize, int keepAliveTime, int workQueueSize, ThreadFactory threadFactory) {
        BlockingQueue<Runnable> workQueue;
        // A size of zero or less gives an unbounded queue, under which the pool never grows past
        // its core size.
        if (workQueueSize > 0) {
            workQueue = new LinkedBlockingQueue<>(workQueueSize);
        } else {
            workQueue = new LinkedBlockingQueue<>();
        }

        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue, threadFactory);
    }

    public static class PriorityThreadFactory implements ThreadFactory {

        public int priority = Process.THREAD_PRIORITY_BACKGROUND;
        public final AtomicInteger threadCounter = new AtomicInteger();

        public PriorityThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            final int count = threadCounter.getAndIncrement();

            return new Thread(runnable, "aus work thread:" + count) {
                @Override
                public void run() {
                    // Set inside run because setThreadPriority applies to the calling thread,
                    // which is the new worker.
                    Process.setThreadPriority(priority);
                    super.run();
                }
            };
        }
    }
}
