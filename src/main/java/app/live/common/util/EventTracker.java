package app.live.common.util;

import java.util.Map;

import tracking.AnalyticsTracker;

/**
 * Custom analytics events of the live pages, by event name.
 */
public class EventTracker {

    public static void track(String event, Map<String, String> params) {
        AnalyticsTracker.send(null, AnalyticsTracker.EVENT_CUSTOM, event, params);
    }
}
