/*
 * Reports a push notification click as a Page_push analytics event through one shared instance,
 * with the channel code, message id and priority as properties.
 */
package com.global.seller.center.foundation.platform.push;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

/**
 * Hears about the app's push messages; a click on one is reported to analytics.
 */
public class MessagePushReceiver {

    private static final MessagePushReceiver INSTANCE = new MessagePushReceiver();

    public static MessagePushReceiver getInstance() {
        return INSTANCE;
    }

    public void onNotificationClick(String channelCode, String messageId, String priority) {
        // Null arguments are put as they come, since HashMap accepts null values.
        Map<String, String> params = new HashMap<>();
        params.put("cCode", channelCode);
        params.put("msgId", messageId);
        params.put("pr", priority);
        AnalyticsTracker.sendEventWithProperties("Page_push", "push_notification_click", params);
    }
}
