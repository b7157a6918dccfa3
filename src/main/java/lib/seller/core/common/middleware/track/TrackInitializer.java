package lib.seller.core.common.middleware.track;

import android.content.Context;

import tracking.AnalyticsTracker;

/**
 * Readies tracking for a screen that signs in: the tracker's global properties (app, device,
 * country) are set again from their current values.
 */
public class TrackInitializer {

    public static void init(Context context) {
        AnalyticsTracker.updateGlobalProperties();
    }
}
