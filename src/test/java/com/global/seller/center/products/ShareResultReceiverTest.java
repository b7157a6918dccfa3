/*
 * Checks that broadcasting an explicit intent to ShareResultReceiver posts exactly one
 * ShareResultEvent on the default EventBus. A subscriber registered only for this test counts the
 * deliveries.
 */
package com.global.seller.center.products;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import shared.core.app.modules.common.config.events.ShareResultEvent;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareResultReceiverTest {

    public static class Listener {
        int results;

        @Subscribe
        public void onShareResult(ShareResultEvent event) {
            results++;
        }
    }

    @Test
    public void theChooserCallbackIsPostedAsAShareResult() {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The chooser calls back with the component the user picked.
            app.sendBroadcast(new Intent(app, ShareResultReceiver.class));
            // Idling the main looper delivers the broadcast and any event posted from it before
            // counting.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(1, listener.results);
        } finally {
            // The default bus is shared process-wide, so the listener is removed even when the
            // assertion fails.
            EventBus.getDefault().unregister(listener);
        }
    }
}
