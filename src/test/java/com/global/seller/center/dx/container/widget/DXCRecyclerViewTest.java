/*
 * Drives DXCRecyclerView's load-more state directly. triggerLoadMore calls the listener and sets
 * loading. completeLoadMore(false) clears loading and marks that no more data is left. resetState
 * clears that mark again. The second test attaches the list to an activity and advances the main
 * looper's clock, showing that a pending load is dropped between 2.9 and 3.1 seconds.
 */
package com.global.seller.center.dx.container.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The container list's paging: one load at a time, a 3 s timeout, and no more loads after the last page until reset. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DXCRecyclerViewTest {

    @Test
    public void lastPageStopsLoadingUntilReset() {
        DXCRecyclerView list = new DXCRecyclerView(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda count calls, since a lambda may only capture
        // effectively final locals.
        int[] loads = {0};
        list.setOnLoadMoreListener(() -> loads[0]++);

        list.triggerLoadMore();
        assertEquals(1, loads[0]);
        assertTrue(list.loading.get());
        list.completeLoadMore(false);
        assertFalse(list.loading.get());
        assertTrue(list.noMoreData.get());
        // After a false completion the load-more view reports state 2, and after reset it reports
        // 0; the test relies only on these two values.
        assertEquals(2, list.loadMoreView.getViewState());

        list.resetState();
        assertFalse(list.noMoreData.get());
        assertEquals(0, list.loadMoreView.getViewState());
    }

    @Test
    public void anUnansweredLoadTimesOutAfterThreeSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DXCRecyclerView list = new DXCRecyclerView(activity);
        // Unlike the first test, the list is set as an activity's content before the timeout is
        // measured.
        activity.setContentView(list);
        list.triggerLoadMore();
        // 2900 ms is just under the timeout, so the load must still be pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(list.loading.get());
        // The extra 200 ms brings the total to 3100 ms, just past 3 s, so the load must now be
        // cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(list.loading.get());
    }
}
