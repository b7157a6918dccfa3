/*
 * Sends one custom user-tracking event on a fixed page, with the alarm's fields as its properties,
 * through the default tracker.
 */
package com.zalnotra.android.alarm;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a sampled alarm to user tracking as well, as a custom event on the alarm page.
 */
public class LazAppAlarmUTChecker {
    public static void utChecker(String bizScene, String bizType, String clientCode, String clientMsg, Map<String, String> bizArgs) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("Common_Alarm_Monitor");
        builder.setEventPage("Lazada_Alarm");
        Map<String, String> properties = new HashMap<>();
        // bizArgs is copied first so the four fixed keys below overwrite any same-named entry in
        // it; a null map adds nothing.
        if (bizArgs != null) {
            properties.putAll(bizArgs);
        }
        properties.put("bizScene", bizScene);
        properties.put("bizType", bizType);
        properties.put("clientCode", clientCode);
        properties.put("clientMsg", clientMsg);
        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
