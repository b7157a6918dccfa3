/*
 * Wraps the UTAnalytics default tracker. Custom and exposure hits are built with
 * UTOriginalCustomHitBuilder using two different event codes, and control hits with
 * UTControlHitBuilder. The shorter overloads funnel into sendCustomHit or sendExposureHit, passing
 * null for arg1 and arg2. Every send looks the tracker up again and is silently skipped when it is
 * null, including when the lookup threw.
 */
package com.global.seller.center.order.v2.utils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: TrackingUtils
 * @Description: 用于做一个全局埋点监听
 */

public class TrackingUtils {


    /**
     * 自定义埋点统一接口
     *
     * @param pageName 页面名称
     * @param eventId  自定义埋点事件id
     */
    public static void trackEvent(String pageName, String eventId) {
        trackCustomEvent(pageName, eventId, null);
    }

    public static void sendCustomHit(String pageName, String eventId, String arg1, String arg2, Map<String, String> args) {
        UTHitBuilders.UTHitBuilder hitbuilder = new UTOriginalCustomHitBuilder(pageName, 2101, eventId, arg1, arg2, args);
        if (getTracker() != null) {
            getTracker().send(hitbuilder.build());
        }
    }

    /**
     * arg1 goes only to updateNextPageSpm, which runs before the hit is sent. arg2 is handed to
     * the builder, and neither value is added to the hit properties.
     */
    public static void sendControlHit(String pageName, String arg1, String arg2, Map<String, String> args) {
        updateNextPageSpm(arg1, null);
        UTHitBuilders.UTControlHitBuilder controlHit = new UTHitBuilders.UTControlHitBuilder(pageName, arg2);
        controlHit.setProperties(args);
        if (getTracker() != null) {
            getTracker().send(controlHit.build());
        }
    }

    //带参数的点击事件埋点
    public static void trackCustomEvent(String pageName, String eventId, Map<String, String> args) {
        sendCustomHit(pageName, eventId, null, null, args);
    }


    /**
     * 埋点统一接口(曝光)
     *
     * @param pageName        页面名称
     * @param exposureEventId 自定义埋点事件id
     */
    public static void trackExposure(String pageName, String exposureEventId) {
        trackExposureWithProps(pageName, exposureEventId, null);
    }

    //带参数的曝光埋点
    public static void trackExposureWithProps(String pageName, String exposureEventId, Map<String, String> args) {
        sendExposureHit(pageName, exposureEventId, null, null, args);
    }

    public static void sendExposureHit(String pageName, String exposureEventId, String arg1, String arg2, Map<String, String> args) {
        UTHitBuilders.UTHitBuilder hitbuilder = new UTOriginalCustomHitBuilder(pageName, 2201, exposureEventId, arg1, arg2, args);
        if (getTracker() != null) {
            getTracker().send(hitbuilder.build());
        }
    }

    /**
     * Any exception while getting the instance or the tracker is printed and turned into null. For
     * that reason every sender here checks for null before sending.
     */
    public static UTTracker getTracker() {
        try {
            return UTAnalytics.getInstance().getDefaultTracker();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * spm-url is put into the map first, so an extras entry with the same key replaces it. A null
     * extras sends only the spm value.
     */
    public static void updateNextPageSpm(String spm, Map<String, String> extras) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("spm-url", spm);
        if (extras != null) {
            paramsMap.putAll(extras);
        }
        if (getTracker() != null) {
            getTracker().updateNextPageProperties(paramsMap);
        }
    }

}
