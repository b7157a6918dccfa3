/*
 * Static helpers that build UT hits and send them through UTAnalytics' default tracker, or drive
 * that tracker's page appear and disappear calls. Methods named for clicks send event id 2101,
 * exposure sends 2201 and tech events send 65202. The shorter click overloads end in the
 * five-argument commitClickEvent. The WithBizID variants merge the caller's properties with
 * UTHelper's common params before sending.
 */
package com.zalnotra.android.feedgenerator.base.usertrack;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.feedgenerator.ut.UTHelper;
import com.zalnotra.android.feedgenerator.utils.CommonUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class LazUTTrackUtil {
    public static void commitClickEvent(String pageName, String controlName) {
        // Passes null properties and, through the next overload, null for both extra arguments.
        commitClickEvent(pageName, controlName, null);
    }

    public static void commitClickEvent(String pageName, String controlName, Map<String, String> properties) {
        commitClickEvent(pageName, controlName, null, null, properties);
    }

    public static void commitTechEvent(String pageName, String eventId, Map<String, String> properties) {
        // eventId takes the argument slot that click hits use for controlName.
        UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(pageName, 65202, eventId, null, null,
                properties);
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }

    public static void pageAppear(Object o, String pageName) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(o, pageName);
    }

    public static void pageAppearDonotSkip(Object o, String pageName) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(o, pageName);
    }

    public static void pageDisappear(@NonNull Object o, String spmC, @Nullable Map<String, String> properties) {
        Map<String, String> updateMap = new HashMap<>();
        if (!TextUtils.isEmpty(spmC)) {
            // With spmC "list", the value is CommonUtils.getSpmA() + ".list"; an empty or null
            // spmC adds no key.
            updateMap.put("spm-cnt", CommonUtils.getSpmA() + "." + spmC);
        }

        if (properties != null) {
            updateMap.putAll(properties);
        }
        // The properties are updated before pageDisAppear so that they are set on the page before
        // it ends.
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(o, updateMap);
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(o);
    }

    /**
     * UT更新下一个页面的属性
     * @param spmUrl: 下一个页面的spm
     * @param page： 未使用
     * @param pageProperties ：下一个页面的一些属性
     */
    public static void updateNextPageProperties(String spmUrl, Object page, Map<String, String> pageProperties) {
        // The put below goes into a copy, so the caller's map is left unchanged. Any "spm-url" in
        // pageProperties is overwritten by spmUrl.
        Map<String, String> properties = new HashMap<>();
        if (pageProperties != null) {
            properties.putAll(pageProperties);
        }
        // 下一个页面的spm值
        properties.put("spm-url", spmUrl);

        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
    }

    /**
     * 只发送PageDisAppear，不更新页面属性
     * @param o: 页面
     */
    public static void pageDisappear(@NonNull Object o) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(o);
    }

    /**
     * 曝光埋点，附加UTHelper的公共参数
     *
     * @param pageName     页面名称
     * @param controlName  控件名称
     * @param properties   扩展参数
     */
    public static void commitExposureEventWithBizID(String pageName, String controlName, Map<String, String> properties) {
        Map<String, String> newProperties = new HashMap<>();
        // properties must not be null, because HashMap.putAll throws NullPointerException on null.
        newProperties.putAll(properties);
        // Added second, so UTHelper's params replace caller values that share a key.
        newProperties.putAll(UTHelper.getInstance().getParams());
        UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(pageName, 2201, controlName, null, null,
                newProperties);
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }

    /**
     * 点击埋点，附加UTHelper的公共参数
     *
     * @param pageName     页面名称
     * @param controlName  控件名称
     * @param properties   扩展参数
     */
    public static void commitClickEventWithBizID(String pageName, String controlName, Map<String, String> properties) {
        Map<String, String> newProperties = new HashMap<>();
        newProperties.putAll(properties);
        newProperties.putAll(UTHelper.getInstance().getParams());
        commitClickEvent(pageName, controlName, null, null, newProperties);
    }


    /**
     * Base overload that the other click methods call.
     */
    public static void commitClickEvent(String pageName, String controlName, String firstExtra, String secondExtra, Map<String, String> properties) {
        UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(pageName, 2101, controlName, firstExtra, secondExtra,
                properties);
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }


    public static void commitTechEvent(String pageName, String eventId, String firstExtra, String secondExtra, Map<String, String> properties) {
        Map<String, String> newProperties = new HashMap<String, String>();
        newProperties.putAll(properties);
        UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(pageName, 65202, eventId, firstExtra, secondExtra, properties);
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }
}
