/*
 * Builds the Firebase messaging service under a bare Application and reads Robolectric's captured
 * log to check how onNewToken reports tokens. A non-empty token must log the refresh-success event
 * and an empty one the refresh-failure event, both under the AnalyticsTracker tag.
 */
package com.global.seller.center.middleware.agoo.gcm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgooGCMFirebaseMessagingServiceTest {

    /**
     * Scans every line logged under the tag and returns true on the first one containing the text,
     * so a match logged at any earlier point also counts.
     */
    private static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** A new push token is reported as a success, and an empty one as a failure. */
    @Test
    public void reportsItsToken() {
        AgooGCMFirebaseMessagingService service = Robolectric.buildService(AgooGCMFirebaseMessagingService.class).create().get();
        // Creating the service must already have set up agooFactory before any token arrives.
        assertNotNull(service.agooFactory);

        service.onNewToken("gcm-token-1");
        assertTrue(logged("AnalyticsTracker", "Page_agoo_gcm_refresh_token_succ"));
        service.onNewToken("");
        assertTrue(logged("AnalyticsTracker", "Page_agoo_gcm_refresh_token_fail"));
    }
}
