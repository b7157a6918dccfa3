package app.abtest.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the A/B test module's background work on one shared worker thread. */
public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "abtest-event");
        t.setDaemon(true);
        return t;
    });

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
