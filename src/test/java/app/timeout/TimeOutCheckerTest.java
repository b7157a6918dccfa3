/*
 * Adds timeout items with delays in seconds to a checker and waits on latches that each item's
 * onTimeOut counts down.
 */
package app.timeout;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeOutCheckerTest {

    /**
     * Each item signals its own latch when it times out. The 30 s item's latch is never awaited.
     */
    private static TimeOutItem item(long id, long seconds, final CountDownLatch fired) {
        TimeOutItem item = new TimeOutItem(id) {
            @Override
            public void onTimeOut() {
                fired.countDown();
            }
        };
        item.setTimeOut(seconds);
        return item;
    }

    /** After the earliest item has fired, a new item due before the remaining one fires on time. */
    @Test
    public void itemAddedAfterTheEarliestFiredRunsOnTime() throws InterruptedException {
        TimeOutChecker checker = new TimeOutChecker();
        CountDownLatch first = new CountDownLatch(1);
        checker.addObj(item(1, 1, first));
        checker.addObj(item(2, 30, new CountDownLatch(1)));
        assertTrue(first.await(3, TimeUnit.SECONDS));

        CountDownLatch next = new CountDownLatch(1);
        // This item is due about one second after it is added, while the 30 s item is still
        // waiting. The four-second limit fails the test if the checker keeps sleeping toward that
        // later item.
        checker.addObj(item(3, 1, next));
        assertTrue("the new item waited for the 30 s one", next.await(4, TimeUnit.SECONDS));
    }
}
