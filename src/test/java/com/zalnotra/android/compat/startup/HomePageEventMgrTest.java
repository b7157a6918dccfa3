/*
 * Checks that HomePageEventMgr still delivers an event to the second registered listener when the
 * first listener unregisters itself inside onEvent. The test drains TaskExecutor's background
 * looper before it asserts, so delivery is expected to run on that handler and not inside
 * triggerEvent.
 */
package com.zalnotra.android.compat.startup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zalnotra.android.threadpool.TaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomePageEventMgrTest {

    /** A listener that removes itself while handling an event does not keep the next listener from getting it. */
    @Test
    public void listenerRemovingItselfInOnEventLetsTheOthersGetTheEvent() {
        final HomePageEventMgr mgr = new HomePageEventMgr();
        final List<Integer> received = new ArrayList<>();
        mgr.registerListener(new HomePageEventMgr.EventListener() {
            @Override
            public void onEvent(int nEvent, Object param) {
                mgr.removeListener(this);
            }
        });
        mgr.registerListener(new HomePageEventMgr.EventListener() {
            @Override
            public void onEvent(int nEvent, Object param) {
                received.add(nEvent);
            }
        });

        mgr.triggerEvent(7, null);
        // Robolectric does not run this background looper by itself; idling it runs the queued
        // delivery before the count is checked.
        shadowOf(TaskExecutor.getBgHandler().getLooper()).idle();

        // Exactly one entry: event 7 reached the second listener once, even though the first
        // listener removed itself during the same dispatch.
        assertEquals(1, received.size());
    }
}
