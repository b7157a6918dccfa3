package scheduler;

import java.util.concurrent.ScheduledFuture;

/**
 * A task that a {@link BackendUploader} runs once or again and again until cancelled.
 */
public abstract class ScheduledTask implements Runnable {

    BackendUploader scheduler;
    ScheduledFuture<?> future;
    long period;
    /** When the next run is due (System.nanoTime based, in ms); while paused, the delay left. */
    long due;
    volatile boolean cancelled;

    /**
     * Stops further runs. Returns whether the task was still waiting to run.
     */
    public boolean cancel() {
        BackendUploader owner;
        synchronized (this) {
            if (cancelled) {
                return false;
            }
            cancelled = true;
            owner = scheduler;
        }
        return owner != null && owner.remove(this);
    }
}
