/*
 * Schedules a latch countdown with Coordinator.executeDelayed at 500 ms, then advances the
 * Robolectric main looper's clock by hand. At 499 ms the task must not have run; one more
 * millisecond, reaching 500, must let it run.
 */
package com.global.seller.center.middleware.kit.pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A delayed task (the free-shipping list's reload after a status change) runs only once its delay has passed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoordinatorTest {

    @Test
    public void delayedTaskWaitsForItsDelay() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        Coordinator.executeDelayed(ran::countDown, 500L);

        // Advancing 499 ms of looper time leaves the task due one millisecond later; the 200 ms
        // real wait confirms it has not run anywhere.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertFalse(ran.await(200, TimeUnit.MILLISECONDS));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // Awaiting with a timeout rather than reading the count lets the assertion hold whichever
        // thread finally runs the task.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
