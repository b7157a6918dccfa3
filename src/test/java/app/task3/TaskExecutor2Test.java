/*
 * Submits a long-sleeping runnable to the executor under a name and group, cancels it by that same
 * pair, and checks that its thread was interrupted.
 */
package app.task3;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskExecutor2Test {

    /** A stoppable task submitted under a name is stopped by cancelTask with that name and group. */
    @Test
    public void cancelTaskStopsTheTaskSubmittedUnderThatName() throws Exception {
        TaskExecutor2 executor = new TaskExecutor2();
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch stopped = new CountDownLatch(1);
        executor.submitRunnable(new Runnable() {
            @Override
            public void run() {
                started.countDown();
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    stopped.countDown();
                }
            }
        }, "onHandlerBackgroundTask", "BackgroundTaskManager", true);
        // Cancelling only after the task has started makes sure it is stopped in the middle of its
        // sleep, not dropped before it runs.
        assertTrue(started.await(5, TimeUnit.SECONDS));

        executor.cancelTask("onHandlerBackgroundTask", "BackgroundTaskManager");

        // The stopped latch counts down only on interrupt. A task left to finish its ten-second
        // sleep would miss this five-second wait.
        assertTrue(stopped.await(5, TimeUnit.SECONDS));
    }
}
