/*
 * Sends smart-lock analytics events, all under page Page_smart_lock, each with the common from and
 * venture properties plus its own flags. Every tracking method catches Throwable around building
 * and sending, so a failure there is never rethrown to the caller.
 */
package com.global.seller.center.foundation.login.newuser.utils;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

/**
 * 统计打点工具类
 */
public class SmartLockTracker {
    /**
     * 获取通用参数
     */
    public static Map<String, String> buildCommonParams() {
        // Each call builds a fresh map, so callers can add their own keys without touching other
        // events.
        Map<String, String> args = new HashMap<>();
        args.put("from", "android");
        // venture is read from LoginAccountStore at call time, so it follows whatever country is
        // current when each event is sent.
        args.put("venture", LoginAccountStore.getCurrentCountry());
        return args;
    }

    /**
     * 弹窗曝光
     */
    public static void trackRetrievePhoneDialogExpose(int single) {
        try {
            Map<String, String> args = buildCommonParams();
            // Int flags are sent as decimal strings, so single 1 becomes singleFlag "1".
            args.put("singleFlag", String.valueOf(single));
            AnalyticsTracker.sendEventWithProperties("Page_smart_lock", "Page_smart_lock_retrieve_phone_dialog_expose", args);
        } catch (Throwable e) {

        }
    }

    /**
     * 保存账号弹窗曝光
     */
    public static void trackSaveAccountDialogExpose() {
        try {
            AnalyticsTracker.sendEventWithProperties("Page_smart_lock", "Page_smart_lock_save_account_dialog_expose", buildCommonParams());
        } catch (Throwable e) {

        }
    }


    /**
     * 获取google api 支持状况
     */
    public static void trackGoogleApiSupport(int code) {
        try {
            Map<String, String> args = buildCommonParams();
            args.put("support", String.valueOf(code));
            AnalyticsTracker.sendEventWithProperties("Page_smart_lock", "Page_smart_lock_google_api_support", args);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 短信解析状态
     */
    public static void trackParseSmsContent(int smsStatus) {
        try {
            Map<String, String> args = buildCommonParams();
            args.put("smsStatus", String.valueOf(smsStatus));
            AnalyticsTracker.sendEventWithProperties("Page_smart_lock", "Page_smart_lock_parse_sms_content", args);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹窗点击
     */
    public static void trackRetrievePhoneDialogClick(int single, int select) {
        try {
            Map<String, String> args = buildCommonParams();
            args.put("singleFlag", String.valueOf(single));
            args.put("selectFlag", String.valueOf(select));
            AnalyticsTracker.sendEventWithProperties("Page_smart_lock", "Page_smart_lock_retrieve_phone_dialog_click", args);
        } catch (Throwable e) {

        }
    }

    /**
     * 获取 phone hint时
     */
    public static void trackRetrievePhone(int status, String resultCode) {
        try {
            Map<String, String> args = buildCommonParams();
            args.put("status", String.valueOf(status));
            // resultCode is stored as given, and HashMap accepts a null value here.
            args.put("resultCode", resultCode);
            AnalyticsTracker.sendEventWithProperties("Page_smart_lock", "Page_smart_lock_retrieve_phone", args);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void trackSaveAccountDialogClick(boolean save) {
        try {
            AnalyticsTracker.sendEventWithProperties("Page_smart_lock", "Page_smart_lock_save_account_dialog_click", buildCommonParams());
        } catch (Throwable e) {

        }
    }

    /**
     * start sms 短信上报
     */
    public static void trackStartSmsRetriever(int status) {
        try {
            Map<String, String> args = buildCommonParams();
            // This uses the same smsStatus key as trackParseSmsContent, and only the event name
            // separates the two.
            args.put("smsStatus", String.valueOf(status));
            AnalyticsTracker.sendEventWithProperties("Page_smart_lock", "Page_smart_lock_start_sms_retriever", args);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
