/*
 * Runs tasks on daemon, numbered threads, holding tasks in an unbounded queue once the core
 * threads are busy.
 */
package threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A pool of background threads that keeps {@code core} threads and queues further tasks.
 */
public class ThreadPool extends ThreadPoolExecutor {

    private static final AtomicInteger COUNT = new AtomicInteger();

    public ThreadPool(int core, int max) {
        super(core, max, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // The counter is static, so names keep counting across all pools, e.g. a second
                // pool's first thread may be pool-3.
                Thread t = new Thread(r, "pool-" + COUNT.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }
}
