/*
 * Numbers the threads it creates under one base name, clamps their Java priority and sets the
 * Linux priority from inside each thread before its task runs.
 */
package app.common.base.module.support.thread.pool;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Threads named {@code NAME-N}, with the given Java priority, that set the given Linux thread
 * priority when they start.
 */
public class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final int priority;
    private final int processPriority;
    /**
     * Starts at 1, so the first thread is named name-1.
     */
    private final AtomicInteger count = new AtomicInteger(1);

    public NamedThreadFactory(String name, int priority, int processPriority) {
        this.name = name;
        // Clamped to 1..10: 15 becomes 10 and 0 becomes 1.
        this.priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority));
        this.processPriority = processPriority;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(() -> {
            Process.setThreadPriority(processPriority);
            r.run();
        }, name + "-" + count.getAndIncrement());
        thread.setPriority(priority);
        return thread;
    }
}
