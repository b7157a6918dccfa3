/*
 * Static helpers are read for switches, ids, URLs and size conversions. Here every method returns
 * a fixed false, 0 or null, except dp2px, which converts, and commitEvent, which does nothing. No
 * state is kept between calls, so calls may come in any order.
 */
package com.alibaba.triver.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import com.alibaba.ariver.app.api.App;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.WindowInfoModel;

/** Stand-in for the mini-app container kit (triver) SDK: CommonUtils, with what the app calls. */
public class CommonUtils {
    /** Whether an error code's screen offers a retry; the stand-in knows no retryable codes. */
    public static boolean B0(String errorCode) {
        return false;
    }
    public static boolean E() {
        return false;
    }
    /**
     * Returns null for any value, so callers that use the result need a null check.
     */
    public static Object H(int value) {
        return null;
    }
    public static boolean K(App app) {
        return false;
    }
    public static boolean L0() {
        return false;
    }
    /**
     * Returns 0 whatever the app's state.
     */
    public static long M() {
        return 0;
    }
    public static boolean M0() {
        return false;
    }
    public static long O() {
        return 0;
    }
    public static int a0() {
        return 0;
    }
    public static String b() {
        return null;
    }
    /**
     * All three arguments are ignored and no URL is built; the result is null.
     */
    public static Object buildAppUrl(Object arg, String string, JSONObject jSONObject) {
        return null;
    }
    /**
     * Nothing is recorded, and all four arguments are dropped.
     */
    public static void commitEvent(String string, String string2, String string3, Object arg) {
    }
    public static String d0(Activity activity, Page page) {
        return null;
    }
    public static int dip2px(int value) {
        return 0;
    }
    /**
     * Scales by the system display density, not by any context's, and rounds to the nearest pixel.
     * At density 2.75, 10 dp is 27.5, which becomes 28 px. At 1.5, 3 dp is 4.5, which becomes 5,
     * and -3 dp is -4.5, which becomes -4.
     */
    public static int dp2px(int value) {
        return Math.round(value * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }
    public static int dpToPx(int value) {
        return 0;
    }
    public static boolean e(String string) {
        return false;
    }
    public static boolean g() {
        return false;
    }
    public static Object getAppId(App app) {
        return null;
    }
    public static Object getAppPreloadConfig(App app) {
        return null;
    }
    /**
     * Returns null rather than an empty list, so check the result before iterating.
     */
    public static java.util.List<String> getBusinessEvent() {
        return null;
    }
    public static Object getEventParams(Activity activity, String string) {
        return null;
    }
    public static String getFavorParams(Activity activity, Page page) {
        return null;
    }
    public static String getSpm(Object arg, String string) {
        return null;
    }
    public static boolean h() {
        return false;
    }
    public static boolean isAppInfoRouterConfigDisabled() {
        return false;
    }
    public static boolean isAppxLoadDisabled() {
        return false;
    }
    public static boolean isAppxToastEnabled() {
        return false;
    }
    public static boolean isBusinessInfoEnabled() {
        return false;
    }
    public static boolean isBusinessMonitorEnabled() {
        return false;
    }
    public static boolean isDebug() {
        return false;
    }
    public static boolean isDebuggable() {
        return false;
    }
    public static boolean isDefaultChannelForced() {
        return false;
    }
    public static boolean isDevToolsEnabled() {
        return false;
    }
    public static boolean isDistributionEnabled() {
        return false;
    }
    /**
     * Returns false for every argument, null included, so nothing counts as empty.
     */
    public static boolean isEmpty(Object arg) {
        return false;
    }
    public static boolean isPrefetchDebugEnabled() {
        return false;
    }
    public static boolean isPreloadSwitchOn(Object arg) {
        return false;
    }
    public static boolean isRefreshLayoutDisabled() {
        return false;
    }
    public static boolean isRenderPreloadEnabled(Object arg) {
        return false;
    }
    public static boolean isTranslucentActivityDisabled() {
        return false;
    }
    public static boolean j() {
        return false;
    }
    public static boolean k() {
        return false;
    }
    public static boolean l0() {
        return false;
    }
    public static boolean m() {
        return false;
    }
    /**
     * The context is never read, and the result is false whatever is passed.
     */
    public static boolean m0(Context context) {
        return false;
    }
    public static boolean p() {
        return false;
    }
    public static boolean q() {
        return false;
    }
    public static boolean r0() {
        return false;
    }
    public static boolean s() {
        return false;
    }
    public static boolean t() {
        return false;
    }
    public static boolean v() {
        return false;
    }
    public static boolean w() {
        return false;
    }
    public static boolean w0() {
        return false;
    }
    /**
     * Reads nothing from the bundle and returns null.
     */
    public static WindowInfoModel z(Bundle bundle) {
        return null;
    }

    /**
     * Declared as High, Medium, Low, so ordinal 0 is High and 2 is Low.
     */
    public enum NewDeviceLevel {
        High, Medium, Low
    }
}
