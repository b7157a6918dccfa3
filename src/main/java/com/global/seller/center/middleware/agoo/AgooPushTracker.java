/*
 * Sends analytics events for push receipt, exposure and click, tagging each with the current app
 * lifecycle state. The two click methods also cache the session id, click time, push channel and
 * state in static fields. A later call to reportPushDuration reads that cache, sends the time
 * elapsed since the click, and clears it. Each call that takes sid, messageId and messageType
 * sends nothing unless all three are non-empty.
 */
package com.global.seller.center.middleware.agoo;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

public class AgooPushTracker {
    /**
     * Static click cache shared by both click methods and reportPushDuration. A second click
     * before a report overwrites the first, so only the latest click is measured.
     */
    public static String pushSid;
    public static String applicationState;
    public static long pushClickTime;
    public static String pushType;

    /**
     * Sends the in-app click event, then records this click so reportPushDuration can measure from
     * it. The state is read once, so the event and the cache hold the same value.
     */
    public static void trackAccsPushClick(String sid, String messageId, String messageType) {
        if (!TextUtils.isEmpty(sid)
                && !TextUtils.isEmpty(messageId)
                && !TextUtils.isEmpty(messageType)) {
            String state = getApplicationState();
            Map<String, String> extraInfo = new HashMap<>();
            extraInfo.put("sid", sid);
            extraInfo.put("messageId", messageId);
            extraInfo.put("messageType", messageType);
            extraInfo.put("applicationState", state);

            AnalyticsTracker.sendEventWithProperties("Page_imchat", "inappPush_click", extraInfo);

            pushSid = sid;
            pushClickTime = System.currentTimeMillis();
            // Marks the cached click as coming from the in-app path; trackAgooPushClick stores
            // "agoo" instead.
            pushType = "accs";

            applicationState = state;
        }
    }

    /**
     * Sends an exposure event only. It leaves the click cache untouched.
     */
    public static void trackInappPushExposure(String sid, String messageId, String messageType) {
        if (!TextUtils.isEmpty(sid)
                && !TextUtils.isEmpty(messageId)
                && !TextUtils.isEmpty(messageType)) {
            Map<String, String> extraInfo = new HashMap<>();
            extraInfo.put("sid", sid);
            extraInfo.put("messageId", messageId);
            extraInfo.put("messageType", messageType);
            extraInfo.put("applicationState", getApplicationState());
            AnalyticsTracker.sendExposureEventWithProperties("Page_imchat", "inappPush_exposure", extraInfo);
        }
    }

    /**
     * Same steps as trackAccsPushClick, under the agooPush_click event name and with pushType
     * "agoo".
     */
    public static void trackAgooPushClick(String sid, String messageId, String messageType) {
        if (!TextUtils.isEmpty(sid)
                && !TextUtils.isEmpty(messageId)
                && !TextUtils.isEmpty(messageType)) {
            String state = getApplicationState();
            Map<String, String> extraInfo = new HashMap<>();
            extraInfo.put("sid", sid);
            extraInfo.put("messageId", messageId);
            extraInfo.put("messageType", messageType);
            extraInfo.put("applicationState", state);
            AnalyticsTracker.sendEventWithProperties("Page_imchat", "agooPush_click", extraInfo);

            pushSid = sid;
            pushClickTime = System.currentTimeMillis();
            pushType = "agoo";

            applicationState = state;
        }
    }

    public static void trackAgooPushExposure(String sid, String messageId, String messageType) {
        if (!TextUtils.isEmpty(sid)
                && !TextUtils.isEmpty(messageId)
                && !TextUtils.isEmpty(messageType)) {
            Map<String, String> extraInfo = new HashMap<>();
            extraInfo.put("sid", sid);
            extraInfo.put("messageId", messageId);
            extraInfo.put("messageType", messageType);
            extraInfo.put("applicationState", getApplicationState());
            AnalyticsTracker.sendExposureEventWithProperties("Page_imchat", "agooPush_exposure", extraInfo);
        }
    }

    /**
     * A zero click time means no click is pending, so nothing is sent. For example, a click at
     * 1000 ms and a call at 4500 ms report totalTime "3500".
     */
    public static void reportPushDuration() {
        if (pushClickTime == 0) {
            return;
        }

        long duration = System.currentTimeMillis() - pushClickTime;

        Map<String, String> extraInfo = new HashMap<>();
        extraInfo.put("sid", pushSid);
        extraInfo.put("pushType", pushType);
        extraInfo.put("totalTime", String.valueOf(duration));
        extraInfo.put("applicationState", applicationState);

        AnalyticsTracker.sendErrorEventWithProperties("Page_imchat", "agooPush_trackingLinker", extraInfo);

        // reset cached info
        pushClickTime = 0;
        pushSid = null;
        pushType = null;
        applicationState = null;
    }

    /**
     * Returns the numeric value of the lifecycle state as a string.
     */
    public static String getApplicationState() {
        return String.valueOf(AppLifecycle.getInstance().getState().value);
    }

    /**
     * Unlike the other events, the receive event carries no applicationState.
     */
    public static void trackPushReceive(String sid, String messageId, String messageType) {
        if (!TextUtils.isEmpty(sid)
                && !TextUtils.isEmpty(messageId)
                && !TextUtils.isEmpty(messageType)) {
            Map<String, String> extraInfo = new HashMap<>();
            extraInfo.put("sid", sid);
            extraInfo.put("messageId", messageId);
            extraInfo.put("messageType", messageType);
            AnalyticsTracker.sendEventWithProperties("Page_imchat", "push_receive", extraInfo);
        }
    }
}
