/*
 * Formats timestamps in a fixed zone and estimates server time by adding a stored
 * server-minus-device offset to the device clock. The offset is refreshed at most once per hour by
 * an MTOP timestamp request.
 */
package com.global.seller.center.middleware.net;

import com.global.seller.center.middleware.kit.utils.DateFormatCache;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import prefs.UserPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

public class TimeUtils {
    /**
     * Default for the stored sync time when none is saved yet; at 0, the first call always
     * triggers a sync.
     */
    public static long lastSyncTime = 0;

    public static String formatTime(long timestamp, String format) {
        // Always the Los Angeles zone, whatever the device zone is.
        TimeZone timeZone = TimeZone.getTimeZone("America/Los_Angeles");
        SimpleDateFormat formatter = DateFormatCache.getDefaultFormat(format);
        formatter.setTimeZone(timeZone);
        return formatter.format(new Date(timestamp));
    }


    /**
     * @return the real-time of server
     */
    public static long getSyncedTimeMillis() {
        long currentTime = System.currentTimeMillis();
        // 3600000 ms is one hour; for example, a last sync 30 minutes ago gives a difference of
        // 1800000 and skips the sync.
        if (currentTime - UserPreferences.getInstance().getLong("sync_time", lastSyncTime) >= 3600000) {
            lastSyncTime = currentTime;
            UserPreferences.getInstance().putLong("sync_time", currentTime);
            syncServerTime();
        }
        // Uses whatever offset is stored at this moment; a missing offset means 0, so the device
        // time is returned.
        long targetTime = currentTime + UserPreferences.getInstance().getLong("sync_time_interval", 0);
        new StringBuilder().append("准确时间：").append(targetTime);
        return targetTime;
    }

    public static void syncServerTime() {
        NetUtil.postMtop("mtop.common.getTimestamp", new HashMap<>(), new DegradeMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject dataJsonObject) {
                if (dataJsonObject != null) {
                    long serverTime = dataJsonObject.optLong("t");
                    // optLong gives 0 for a missing or unparseable "t", so the stored offset is
                    // left unchanged.
                    if (serverTime == 0) {
                        return;
                    }
                    // For example, server 1000500 and local 1000000 store an offset of 500.
                    long timeInterval = serverTime - System.currentTimeMillis();
                    new StringBuilder().append("服务器时间：").append(serverTime).append(" 间隔：").append(timeInterval);
                    UserPreferences.getInstance().putLong("sync_time_interval", timeInterval);
                }
            }

            @Override
            public void onResponseError(String api, String v, JSONObject dataJsonObject) {

            }
        });
    }


}
