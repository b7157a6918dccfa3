package app.device;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    // Sets the amount of time an idle thread will wait for a task before terminating
    private static final int KEEP_ALIVE_TIME = 60;

    // Sets the Time Unit to seconds
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    // Gets the number of available cores
    public static final int NUMBER_OF_CORES =
            Runtime.getRuntime().availableProcessors();

    private final static int MAX_QUEUE_SIZE = 60;

    /**
     * Core size is one less than the core count, clamped to 2..4: 8 cores give 4, 2 cores give 2,
     * 1 core gives 2.
     */
    public final static int CORE_THREAD_SIZE = Math.max(2, Math.min(NUMBER_OF_CORES - 1, 4));
    /**
     * Twice the core count plus one: 8 cores give 17.
     */
    public final static int MAX_THREAD_SIZE = NUMBER_OF_CORES * 2 + 1;

    /**
     * Creates a bounded executor for background log work; when the queue is full the oldest task is dropped.
     */
    public static ExecutorService createLogExecutor() {
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(MAX_QUEUE_SIZE);
        // With a queue bounded at 60, threads beyond the core size start only once the queue is
        // full. When all threads are busy and the queue is full, the oldest queued task is
        // dropped.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_THREAD_SIZE, MAX_THREAD_SIZE,
                KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, workQueue, new ThreadFactory() {
            public final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                // The counter is appended with no separator, so the first thread's name ends in
                // "executor1".
                return new Thread(r, "LogThreadPool background executor"
                        + threadNumber.getAndIncrement());
            }
        }, new ThreadPoolExecutor.DiscardOldestPolicy());

        return executor;
    }
}
