/*
 * Builds and sends push-related analytics events to page "Page_sysmsg". Every event starts from
 * device fields; push events add receive and agoo times from the notification bundle plus the
 * top-level pairs of the message's notifylog JSON, then a log_step naming the step and, for clicks
 * and deletes, an open_time. stampReceiveTime writes the receive_time extra that getReceiveTime
 * reads back; without it receive_time is reported as 0.
 */
package app.push;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.agoo.notification.model.AgooPushMessage;
import com.global.seller.center.middleware.agoo.notification.model.AgooPushMessgeBodyExts;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.net.TimeUtils;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.context.AppContext2;
import tracking.AnalyticsTracker;

public class PushTracker {


    /**
     * Stores the synced clock value, so receive and open times share one time base.
     */
    public static void stampReceiveTime(Intent openIntent) {
        if (openIntent != null) {
            openIntent.putExtra("receive_time", TimeUtils.getSyncedTimeMillis());
        }
    }

    /**
     * The bundle must be non-null: getReceiveTime tolerates null but the trace lookup dereferences
     * it directly.
     */
    public static Map<String,String> buildTrackParams(AgooPushMessage agooMessage,Bundle bundle){
        Map<String, String> params = new HashMap();
        params.putAll(buildDeviceParams());

        // Notifylog pairs are added afterwards, so a notifylog key such as "receive_time" replaces
        // the value set here.
        params.put("receive_time",String.valueOf(getReceiveTime(bundle)));
        params.put("agoo_time", String.valueOf(bundle.getLong("trace", 0)));
        if (agooMessage != null && agooMessage.getBody() != null) {
            AgooPushMessgeBodyExts exts = agooMessage.getBody().getExts();
            if (exts != null) {
                params.putAll(parseNotifyLog(exts.getNotifylog()));
            }
        }
        return params;
    }

    /**
     * Nested values become their string forms and JSON nulls become "null"; malformed input is
     * swallowed, returning an empty map without log_time.
     */
    public static Map<String, String> parseNotifyLog(String notifylog) {
        Map<String, String> params = new HashMap<>();
        try {
            JSONObject notifylogObject = JSON.parseObject(notifylog);
            if (notifylogObject != null) {
                Set<Map.Entry<String, Object>> entrys = notifylogObject.entrySet();
                for (Map.Entry<String, Object> entry : entrys) {
                    params.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            // Set last, so this log_time overrides any notifylog entry with the same key.
            params.put("log_time", String.valueOf(TimeUtils.getSyncedTimeMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public static Map<String, String> buildDeviceParams() {
        Map<String, String> params = new HashMap();
        // The device id comes from UTDevice using the application context.
        params.put("device_id", UTDevice.getUtdid(AppContext2.getContext()));
        params.put("device_name", Build.MODEL);
        params.put("app_version", EnvConfig.getEnvProperties().getVersionName());
        return params;
    }

    /**
     * A null bundle or absent key both give 0.
     */
    public static long getReceiveTime(Bundle bundle){
        return bundle!=null?bundle.getLong("receive_time",0):0;
    }


    public static void trackSysmsgListClick(String notifylog) {
        Map<String, String> params = new HashMap<>();
        params.putAll(buildDeviceParams());
        // An empty notifylog skips parsing, so such events carry no log_time.
        if (StringUtils2.isNotEmpty(notifylog)) {
            params.putAll(parseNotifyLog(notifylog));
        }
        // These two keys are put after the notifylog pairs and so override any of the same name.
        params.put("log_step", "sysmsg_message_list_click");
        params.put("open_time", String.valueOf(TimeUtils.getSyncedTimeMillis()));
        AnalyticsTracker.sendEventWithProperties("Page_sysmsg", "sysmsg_message_list_click", params);
    }

    /**
     * Shares the list-click log_step and event name but adds from_thirdNotifyClicked and no
     * notifylog fields.
     */
    public static void trackThirdNotifyClick(String thirdNotifyClicked) {
        Map<String, String> params = new HashMap<>();
        params.putAll(buildDeviceParams());
        params.put("log_step", "sysmsg_message_list_click");
        params.put("open_time", String.valueOf(TimeUtils.getSyncedTimeMillis()));
        params.put("from_thirdNotifyClicked", thirdNotifyClicked);
        AnalyticsTracker.sendEventWithProperties("Page_sysmsg", "sysmsg_message_list_click", params);
    }

    /**
     * Receive events carry no open_time.
     */
    public static void trackPushReceived(AgooPushMessage agooMessage, Bundle bundle){
            Map<String, String> params = buildTrackParams(agooMessage, bundle);
            params.put("log_step", "sysmsg_push");
            AnalyticsTracker.sendEventWithProperties("Page_sysmsg", "sysmsg_push", params);
    }

    public static void trackPushClicked(AgooPushMessage agooMessage, Bundle bundle){
        Map<String, String> params = buildTrackParams(agooMessage, bundle);
        params.put("log_step", "sysmsg_push_click");
        // open_time is taken at tracking time, so open_time minus receive_time is the delay from
        // arrival to click.
        params.put("open_time", String.valueOf(TimeUtils.getSyncedTimeMillis()));
        AnalyticsTracker.sendEventWithProperties("Page_sysmsg", "sysmsg_push_click", params);
    }


    public static void trackPushDeleted(AgooPushMessage agooMessage, Bundle bundle){
        Map<String, String> params = buildTrackParams(agooMessage,bundle);
        params.put("log_step", "sysmsg_push_delete");
        // For deletes open_time marks when the dismissal was tracked.
        params.put("open_time", String.valueOf(TimeUtils.getSyncedTimeMillis()));
        AnalyticsTracker.sendEventWithProperties("Page_sysmsg", "sysmsg_push_delete", params);
    }
}
