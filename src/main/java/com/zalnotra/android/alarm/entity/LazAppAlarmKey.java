package com.zalnotra.android.alarm.entity;

/**
 * The key an alarm is known by in the blacklist: "bizType_clientCode".
 */
public class LazAppAlarmKey {
    public static String getKey(String bizType, String clientCode) {
        return bizType + "_" + clientCode;
    }
}
