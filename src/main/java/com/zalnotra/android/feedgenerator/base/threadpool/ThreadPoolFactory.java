/*
 * Lazily builds two shared thread pools, "global" and "network", each on its first request and
 * under the class lock, and returns them as ExecutorService. Both pools use the same sizing based
 * on the processor count, an unbounded queue, named non-daemon threads and a discard-oldest
 * rejection policy. They differ only in the name and the two timeout values stored in their
 * ExecutorServiceWrapper config. getIOThreadPool returns the same instance as getGlobalThreadPool.
 * registerBlockListener writes a static field of ExecutorServiceWrapper, so one listener applies
 * to every wrapper instance.
 */
package com.zalnotra.android.feedgenerator.base.threadpool;

import com.zalnotra.android.threadpool.IBlockListener;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池
 */
public class ThreadPoolFactory {

    private static ThreadPoolExecutor sGlobalThreadPoolExecutor;

    private static ThreadPoolExecutor sNetworkThreadPoolExecutor;



    /**
     * 空闲线程存活2分钟
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * The pool sizes follow the processor count. On 8 processors the pool has 9 core threads and
     * at most 17 threads. With the unbounded LinkedBlockingQueue, ThreadPoolExecutor queues tasks
     * instead of starting threads beyond the core size.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 120;

    /**
     * synchronized so that two threads making the first call together cannot each build a pool and
     * overwrite the field.
     */
    public static synchronized ExecutorService getGlobalThreadPool() {
        if (sGlobalThreadPoolExecutor == null) {
            // The config receives timeout 20000 and contextTimeout 3*60*1000 = 180000.
            sGlobalThreadPoolExecutor = newThreadPoolExecutor("global", 20000, 3*60*1000);
        }
        return sGlobalThreadPoolExecutor;
    }

    public static ExecutorService getIOThreadPool() {
        return getGlobalThreadPool();
    }

    public static synchronized ExecutorService getNetworkThreadPool() {
        if (sNetworkThreadPoolExecutor == null) {
            sNetworkThreadPoolExecutor = newThreadPoolExecutor("network", 240000, 3*60*1000);
        }
        return sNetworkThreadPoolExecutor;
    }

    private static ThreadPoolExecutor newThreadPoolExecutor(String type, int timeout, int contextTimeout) {

        ExecutorServiceWrapper executor = new ExecutorServiceWrapper(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactoryImpl(type),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        // Core threads also exit after 120 s idle, so a pool with no work shrinks to zero threads.
        executor.allowCoreThreadTimeOut(true);
        ExecutorServiceWrapper.ThreadPoolConfig threadPoolConfig = new ExecutorServiceWrapper.ThreadPoolConfig(type, timeout,  contextTimeout);
        executor.setThreadPoolConfig(threadPoolConfig);
        return executor;
    }


    /**
     * Names threads "pool-<factory#>-<poolName>-<thread#>-threadTotol-<global#>". For example, the
     * first thread of the first factory, named "global", is "pool-1-global-1-threadTotol-1".
     */
    public static class ThreadFactoryImpl implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private static final AtomicInteger totalThreadNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public ThreadFactoryImpl(String poolName) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "pool-" +
                    poolNumber.getAndIncrement()
                    + "-" + poolName +
                    "-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement() + "-threadTotol-" + totalThreadNumber.getAndIncrement(),
                    0);
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }


    /**
     * Replaces the single static listener, so the last registration wins.
     */
    public static void registerBlockListener(IBlockListener listener) {
        ExecutorServiceWrapper.sBlockListener = listener;
    }
}
