/*
 * Keeps every registered task in one list that is guarded by the instance lock. While stopped, a
 * task's due holds the delay it has left. start() adds the current time to each due and schedules
 * every task on a new single-thread executor. fire() reschedules a repeating task, or drops a
 * one-shot task, before running it outside the lock.
 */
package scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A timer that can be paused: tasks run on its own thread while it is started; stop() holds them
 * with the delay they had left, start() goes on from there. After shutdown() nothing runs.
 */
public class BackendUploader {

    public final List<ScheduledTask> tasks = new ArrayList<>();
    public ScheduledExecutorService executor;
    public boolean shutdown;

    static long now() {
        return System.nanoTime() / 1000000L;
    }

    public void scheduleOnce(ScheduledTask task, long delay) {
        add(task, delay, 0);
    }

    public void scheduleRepeating(ScheduledTask task, long delay, long period) {
        add(task, delay, period);
    }

    public synchronized void add(ScheduledTask task, long delay, long period) {
        if (shutdown || task.cancelled) {
            return;
        }
        task.scheduler = this;
        task.period = period;
        // A negative delay counts as zero. The due time stays relative until an executor exists.
        task.due = Math.max(0, delay);
        tasks.add(task);
        if (executor != null) {
            task.due += now();
            submit(task);
        }
    }

    public synchronized void start() {
        if (shutdown || executor != null) {
            return;
        }
        executor = Executors.newSingleThreadScheduledExecutor();
        long now = now();
        for (ScheduledTask task : tasks) {
            task.due += now;
            submit(task);
        }
    }

    public synchronized void stop() {
        if (executor == null) {
            return;
        }
        long now = now();
        for (ScheduledTask task : tasks) {
            if (task.future != null) {
                task.future.cancel(false);
                task.future = null;
            }
            // For example, a due of 5000 at a now of 3000 leaves 2000 to wait after the next
            // start(). An overdue task keeps 0 and runs at once.
            task.due = Math.max(0, task.due - now);
        }
        executor.shutdownNow();
        executor = null;
    }

    public void cancelAll() {
        List<ScheduledTask> pending;
        synchronized (this) {
            // The copy lets each cancel() reach remove(), which takes the lock and edits the list,
            // without this loop holding the lock.
            pending = new ArrayList<>(tasks);
        }
        for (ScheduledTask task : pending) {
            task.cancel();
        }
    }

    public synchronized void shutdown() {
        stop();
        shutdown = true;
        // The shutdown flag makes add() and start() refuse from now on.
        tasks.clear();
    }

    synchronized boolean remove(ScheduledTask task) {
        if (task.future != null) {
            task.future.cancel(false);
            task.future = null;
        }
        return tasks.remove(task);
    }

    void submit(final ScheduledTask task) {
        task.future = executor.schedule(new Runnable() {
            @Override
            public void run() {
                fire(task);
            }
        }, Math.max(0, task.due - now()), TimeUnit.MILLISECONDS);
    }

    void fire(ScheduledTask task) {
        synchronized (this) {
            // A run scheduled before stop(), cancel() or remove() may still fire, and these checks
            // drop it.
            if (task.cancelled || executor == null || !tasks.contains(task)) {
                return;
            }
            if (task.period > 0) {
                // The next due time counts from this firing, not from the previous due time, so
                // late runs push later ones back.
                task.due = now() + task.period;
                submit(task);
            } else {
                task.future = null;
                tasks.remove(task);
            }
        }
        // The task runs without the lock, so its own code may call cancel() or add() on this
        // scheduler.
        task.run();
    }
}
