/*
 * Wraps the UT analytics default tracker with static helpers that log their inputs, then send
 * page, click and custom events. Page exposures go through utCustomEvent with event id 2201,
 * generic custom events use 19999, and clicks go through utControlClick. startSessionForUt instead
 * updates the page name and properties of the current activity. Most helpers catch and print
 * exceptions, so analytics failures do not reach callers.
 */
package com.zalnotra.android.share.analytics;

import android.app.Activity;
import android.text.TextUtils;

import com.zalnotra.android.share.utils.LLog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

    /**
     * Delegates to the five-argument form, which stores realSpm under the "spm" property and sends
     * realSpmc as the event's arg1, with event id 2201.
     */
    public static void pageExposure(String page, String realSpm, String realSpmc) {
        try {
            pageExposure(page, realSpm, realSpmc, null, null);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 更新页面名称和页面属性
     *
     * @param activity     上下文对象
     * @param pageName     页面命名
     * @param pageSpmParam 页面计数
     * @param hitParams    附加页面属性
     */
    public static void startSessionForUt(Activity activity, String pageName, String pageSpmParam, HashMap<String, String> hitParams) {
        LLog.w("ANALYTICS_AGENT", "测试utsdk页面埋点startSessionForUt");
        LLog.w("ANALYTICS_AGENT", "pageName:" + pageName);
        LLog.w("ANALYTICS_AGENT", "pageSpm:" + pageSpmParam);
        if (hitParams != null) {
            LLog.w("ANALYTICS_AGENT", "map:" + hitParams.toString());
        }

        // Inputs are logged before this check, so a call with a null activity still shows its
        // arguments in the log.
        if (activity == null) {
            LLog.w("ANALYTICS_AGENT", "unexpected null context in startSessionForUt");
            return;
        }

        UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);

        //获取页面属性
        Map<String, String> pageProperties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(activity);
        // A null result is replaced by an empty map so the spm and hit params can still be added
        // and written back.
        if (pageProperties == null) {
            pageProperties = new HashMap<String, String>();
        }

        //添加页面属性
        if (!TextUtils.isEmpty(pageSpmParam)) {
            // The hit params are merged after this line, so a "spm-cnt" key in hitParams overrides
            // the value set here.
            pageProperties.put("spm-cnt", pageSpmParam);
        }

        if (hitParams != null && hitParams.size() > 0) {
            pageProperties.putAll(hitParams);
        }

        //更新页面属性
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, pageProperties);
    }

    public static void utControlClick(String page, String arg1, HashMap<String, String> args) {
        LLog.w("ANALYTICS_AGENT", "utControlClick page: " + page + " arg1: " + arg1 + " args: " + args);
        try {
            // Control hits are dropped, with only a warning, when either the page name or the
            // control name is empty.
            if (TextUtils.isEmpty(page)) {
                LLog.w("ANALYTICS_AGENT", "ut控件埋点,页面名称为空,不发送数据,返回.");
                return;
            }

            if (TextUtils.isEmpty(arg1)) {
                LLog.w("ANALYTICS_AGENT", "ut控件埋点,控件名称为空,不发送数据,返回.");
                return;
            }

            // The control name becomes the hit's control identifier, and args are attached as its
            // properties.
            UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page, arg1);
            //参数设置
            builder.setProperties(args);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    public static void utCustomEvent(String page, String arg1, HashMap<String, String> args) {
        try {
            // Generic custom events use id 19999 with arg1 only; arg2 and arg3 are sent as null.
            utCustomEvent(page, 19999, arg1, null, null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void pageExposure(String page, String spm, HashMap<String, String> args) {
        try {

            // Here the spm string is sent as the event's arg1 under id 2201, whereas the
            // five-argument pageExposure puts its spm into the property map.
            utCustomEvent(page, 2201, spm, null, null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void utCustomEvent(String aPage, int aEventId, String aArg1, String aArg2, String aArg3, Map<String, String> aHitMap) {

        LLog.w("ANALYTICS_AGENT", "utCustomEvent");
        LLog.w("ANALYTICS_AGENT", "aPage:" + aPage);
        LLog.w("ANALYTICS_AGENT", "aEventId:" + aEventId);
        LLog.w("ANALYTICS_AGENT", "aArg1:" + aArg1);
        LLog.w("ANALYTICS_AGENT", "aArg2:" + aArg2);
        LLog.w("ANALYTICS_AGENT", "aArg3:" + aArg3);
        if (aHitMap != null) {
            LLog.w("ANALYTICS_AGENT", "aHitMap:" + aHitMap.toString());
        }

        UTHitBuilders.UTHitBuilder builder;
        try {
            // The hit map becomes the event's properties; page, event id and the three args go in
            // as given.
            builder = new UTOriginalCustomHitBuilder(aPage, aEventId, aArg1, aArg2, aArg3, aHitMap);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
            LLog.e("ANALYTICS_AGENT", e.getLocalizedMessage());
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    //按钮点击事件,spm 作为参数上报
    public static void trackClickEvent(String page, String aCommponentName, String aRealSpmC) {
        // The spm value is wrapped in a one-entry map under the key "spm", so it reaches the
        // tracker as a property of the click.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("spm", aRealSpmC);
        trackClickEvent(page, aCommponentName, args);
    }

    /**
     * 按钮点击事件
     *
     * @param page 页面命名
     * @param arg1 控件名称
     * @param args 追踪埋点参数
     */
    public static void trackClickEvent(String page, String arg1, HashMap<String, String> args) {
        try {
            utControlClick(page, arg1, args);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 普通的页面事件
     *
     * @param aPageName 页面命名
     * @param arg1      spm
     * @param aArg2     事件参数 arg1
     * @param aArg3     未使用
     * @param eventId   未使用
     */
    public static void pageExposure(String aPageName, String arg1, String aArg2, String aArg3, String eventId) {
        try {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("spm", arg1);

            // The event id is always 2201 here.
            utCustomEvent(aPageName, 2201, aArg2, null, null, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
