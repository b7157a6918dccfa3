/*
 * ThreadFactory that builds named PriorityThread workers inside a thread group hung under the
 * top-level group. Each factory fixes a name prefix, a native priority that each worker applies to
 * itself when it starts, and a Java priority cap. A cap below 10 gets its own child group,
 * otherwise the shared root group is used. An atomic counter keeps thread names unique across
 * concurrent calls.
 */
package app.threadpool3;

import android.os.Process;

import androidx.annotation.NonNull;

import app.trace.Trace2;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class WorkerThreadFactory implements ThreadFactory {
    public static final ThreadGroup rootGroup;
    public ThreadGroup group;
    public final AtomicInteger threadCounter;
    public int priority;
    public String namePrefix;

    static {
        // Walk up to the top-level thread group.
        ThreadGroup topGroup;
        // The loop body is empty; climbing stops at the group whose parent is null.
        for (topGroup = Thread.currentThread().getThreadGroup(); topGroup.getParent() != null; topGroup = topGroup.getParent()) {
        }

        rootGroup = new ThreadGroup(topGroup, "");
        rootGroup.setMaxPriority(10);
    }

    public WorkerThreadFactory(String namePrefix) {
        this(namePrefix, 10);
    }

    public WorkerThreadFactory(String namePrefix, int priority) {
        this(namePrefix, priority, 10);
    }

    public WorkerThreadFactory(String namePrefix, int priority, int maxPriority) {
        this.priority = 0;
        this.threadCounter = new AtomicInteger(1);
        this.namePrefix = namePrefix;
        this.priority = priority;
        // A child group caps Java priorities for this factory's threads only, leaving the shared
        // root group at 10.
        if (maxPriority < 10) {
            this.group = new ThreadGroup(rootGroup, "serverName");
            this.group.setMaxPriority(maxPriority);
        } else {
            this.group = rootGroup;
        }
        Trace2.markCreate("WorkFactory");
    }

    public static ThreadGroup getRootGroup() {
        return rootGroup;
    }

    @Override
    public Thread newThread(@NonNull final Runnable runnable) {
        Trace2.markCreate("Thread");
        // With the prefix "io", the first two threads are named "io# t1" and "io# t2", because the
        // counter starts at 1.
        return new PriorityThread(this.group, runnable, this.namePrefix + "# t" + this.threadCounter.getAndIncrement()) {
            @Override
            public void run() {
                Trace2.onThreadStart(Thread.currentThread().getName(), WorkerThreadFactory.this.namePrefix);
                Trace2.beginSection("pool thread run");
                // This runs on the new thread, so it applies to that thread; the value is on
                // Process's nice scale, where the default of 10 is the background level.
                Process.setThreadPriority(WorkerThreadFactory.this.priority);
                super.run();
                Trace2.endSection();
                Trace2.onThreadEnd(Thread.currentThread().getName());
            }
        };
    }
}
