/*
 * Sends a custom analytics hit through the UT default tracker with the given event name, the
 * second argument, the fixed number 19999 and the parameter map, using an empty map when null is
 * passed. Any exception from building or sending is swallowed, so a tracking call never breaks its
 * caller.
 */
package com.zalnotra.android.updater.strategy;

import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class LazUpdateTrackUtils {

    private static final String TAG = "LazUpdateTrackUtils";

    public static void trackExposureEvent(String eventName, String arg2, Map<String, String> p) {
        try {
            Map<String, String> params;
            if (p == null) {
                params = new HashMap<>();
            } else {
                params = p;
            }

            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(eventName, 19999, arg2, null, null, params);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

        } catch (final Exception e) {
            // tracking failures are ignored
        }
    }
}
