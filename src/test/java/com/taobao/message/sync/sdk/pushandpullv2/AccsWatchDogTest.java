/*
 * Checks AccsWatchDog with a threshold of 50. A watch started and paused at once must not fire
 * within 200 ms, and a restarted watch must fire within 2 seconds. A latch of count 1 records a
 * firing.
 */
package com.taobao.message.sync.sdk.pushandpullv2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AccsWatchDogTest {

    @Test
    public void timesOutAfterTheThresholdUnlessPaused() throws Exception {
        final CountDownLatch fired = new CountDownLatch(1);
        AccsWatchDog dog = new AccsWatchDog(50);
        dog.setOnWatchDogListener(fired::countDown);

        dog.startWatch();
        dog.pauseWatch();
        // Starting and then pausing at once must not fire the listener during the 200 ms wait.
        assertFalse("a paused watch must not fire", fired.await(200, TimeUnit.MILLISECONDS));

        dog.startWatch();
        // The same latch still counts 1 because the paused watch did not fire, so this await only
        // passes once the restarted watch fires.
        assertTrue("a running watch fires after its threshold", fired.await(2, TimeUnit.SECONDS));
    }
}
