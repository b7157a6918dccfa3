/*
 * Entry point for raising alarms. Each nested class fixes one scene constant (basic, business or
 * promotion) and forwards the caller's type, code, message and optional args to the
 * LazAppAlarmManager singleton.
 */
package com.zalnotra.android.alarm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class LazAppAlarm {

    /**
     * SOURCE retention means the annotation is discarded when compiled. The String constants are
     * still compile-time values that callers can use.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BizType {
        String BASIC = "bizScene_Basic";
        String BUSINESS = "bizScene_Business";
        String PROMOTION = "bizScene_Promotion";
    }

    /**
     * Scene bizScene_Basic. The four-argument form passes null args down.
     */
    public static final class Basic {

        public static void alarm(String bizType, String clientCode, String clientMsg) {
            LazAppAlarmManager.getInstance().alarm(BizType.BASIC, bizType, clientCode, clientMsg);
        }

        public static void alarm(String bizType, String clientCode, String clientMsg, Map<String, String> bizArgs) {
            LazAppAlarmManager.getInstance().alarm(BizType.BASIC, bizType, clientCode, clientMsg, bizArgs);
        }

    }

    /**
     * Scene bizScene_Business, with the same forwarding as Basic.
     */
    public static final class Business {

        public static void alarm(String bizType, String clientCode, String clientMsg) {
            LazAppAlarmManager.getInstance().alarm(BizType.BUSINESS, bizType, clientCode, clientMsg);
        }

        public static void alarm(String bizType, String clientCode, String clientMsg, Map<String, String> bizArgs) {
            LazAppAlarmManager.getInstance().alarm(BizType.BUSINESS, bizType, clientCode, clientMsg, bizArgs);
        }
    }

    /**
     * Scene bizScene_Promotion, with the same forwarding as Basic.
     */
    public static final class Promotion {

        public static void alarm(String bizType, String clientCode, String clientMsg) {
            LazAppAlarmManager.getInstance().alarm(BizType.PROMOTION, bizType, clientCode, clientMsg);
        }

        public static void alarm(String bizType, String clientCode, String clientMsg, Map<String, String> bizArgs) {
            LazAppAlarmManager.getInstance().alarm(BizType.PROMOTION, bizType, clientCode, clientMsg, bizArgs);
        }
    }

}
