/*
 * Builds spm tracking strings and sends analytics events through the UT default tracker: control
 * clicks, custom events and exposures. An spm joins an A part from the SDK runtime, the page name
 * and two caller parts. The exposure methods attach it under the spm key, and setExposureTag reads
 * it back from a URL query. Several methods write into the property map the caller passes.
 */
package com.zalnotra.android.videoproduction.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.analytics.core.model.LogField;
import com.zalnotra.android.videosdk.runtime.LazVideoSDKRuntime;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class SpmUtils {
    public static final String PAGE_VIDEO_STICKER_PAGE = "sv_video_sticker_page";

    public static final String SPM_B_CAMERA = "sv_camera_home";
    public static final String SPM_B_SELECT_PRODUCT = "sv_video_select_product";
    public static final String SPM_B_SEARCH_PRODUCT = "sv_video_search_product";
    public static final String SPM_B_SELECT_COVER = "sv_video_cover_page";
    public static final String SPM_B_ALBUM = "sv_local_album";
    public static final String SPM_B_CLIP = "sv_edit";
    public static final String SPM_B_SELECT_HASHTAG = "sv_video_select_hashtag";
    public static final String SPM_B_UPLOAD = "sv_upload";
    public static final String SPM_B_POST_DETAIL = "sv_post_detail";
    public static final String SPM_B_PLAY_PAGE = "sv_video_play_preview_page";

    public static final String KEY_SPM_KEY_SCM = "scm";
    public static final String KEY_SPM_KEY_SPM = "spm";
    public static final String KEY_SPM_KEY_SPM_CNT = "spm-cnt";
    public static final String KEY_SPM_KEY_SPM_URL = "spm-url";
    public static final String KEY_SPM_KEY_SPM_PRE = "spm-pre";


    /**
     * appendQueryParameter adds a pair without removing an existing spm parameter, so a URL that
     * already has one ends up with two; the value is percent-encoded.
     */
    public static String buildSpmUrl(String url,String spm){
        return Uri.parse(url).buildUpon().appendQueryParameter(KEY_SPM_KEY_SPM, spm).build().toString();
    }
    /**
     * Sends a control hit for arg1 on page; a null map sends no extra properties.
     */
    public static void sendClick( String page,String arg1, HashMap<String, String> prop) {
        final UTHitBuilders.UTHitBuilder builder;
        builder = new UTHitBuilders.UTControlHitBuilder(page, arg1);

        if (prop != null)
        {
            builder.setProperties(prop);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Arguments go in order, an empty part stays empty and null prints as "null". The result has
     * the form A.page.B.C.
     */
    public static String buildSpm(String pageName,String spmB, String spmC){
        String spmA = LazVideoSDKRuntime.getInstance().getIVideoSDKRuntimeProvider().getSpmA();
        return String.format("%s.%s.%s.%s", spmA, pageName, spmB, spmC);
    }
    
    /**
     * Builds a custom hit with event id 2201 and the event name, then lays prop over it and
     * finally spm, so a non-empty spm replaces any spm entry in prop.
     */
    private static void _exposure(String pageName,String spm, String event, @Nullable Map<String,String> prop) {
        final Map<String, String> property = new UTOriginalCustomHitBuilder(pageName,
                2201, event, null, null, null).build();
        if(prop!=null){
            property.putAll(prop);
        }
        if(!TextUtils.isEmpty(spm)) {
            property.put(KEY_SPM_KEY_SPM,spm);
        }
        getTracker().send(property);
    }

    /**
     * A non-null prop is changed in place by the spm put. ARG1 is written into the built map after
     * build, so the sent map holds arg1 under that field whatever the properties held.
     */
    public static void sendOnClickEvent(String page, String arg1, Map<String,String> prop, String spmD) {
        Map<String,String> prop_ = (prop == null ? new HashMap<>() : prop);
        if(!TextUtils.isEmpty(spmD)) {
            prop_.put(KEY_SPM_KEY_SPM,spmD);
        }
        final UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page, arg1);
        builder.setProperties(prop_);
        Map<String,String> data = builder.build();
        data.put(LogField.ARG1.toString(), arg1);
        getTracker().send(data);
    }

    /**
     * The spm from buildSpm always contains three dots, so it is never empty and is always
     * attached.
     */
    public static void exposure( String page, String spmB, String spmC, String eventName) {
        final String spm = SpmUtils.buildSpm(page, spmB, spmC);
        SpmUtils._exposure(page,spm, eventName, null);
    }

    public static void exposure( String page, String spmB, String spmC, String eventName,Map<String,String> data) {
        final String spm = SpmUtils.buildSpm(page, spmB, spmC);
        SpmUtils._exposure(page,spm, eventName, data);
    }


    /**
     * The event name identifies the custom hit; a null map sends no extra properties.
     */
    public static void sendCustomTrack(String page,String event, HashMap<String, String> prop) {
        UTHitBuilders.UTCustomHitBuilder hitbuilders = new UTHitBuilders.UTCustomHitBuilder(event);
        hitbuilders.setEventPage(page);
        if (prop != null) {
            hitbuilders.setProperties(prop);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(hitbuilders.build());
    }

    private static UTTracker getTracker() {
        return UTAnalytics.getInstance().getDefaultTracker();
    }

    /**
     * spmD stays "unknown" only when spmUrl is empty or reading the query throws, which Uri does
     * for opaque URIs. A URL without an spm parameter gives null, and that null is passed on. A
     * value that is found is also put into properties, which changes the caller's map when one is
     * given.
     */
    public static void setExposureTag(View view, String pageName, String spmUrl, Map<String,String> properties) {
        Map<String, String> pdpProperties = (properties == null ? new HashMap<>() : properties);
        String spmD = "unknown";

        if (!(TextUtils.isEmpty(spmUrl))) {
            Uri uri = Uri.parse(spmUrl);
            if (uri != null) {
                try {
                    spmD = uri.getQueryParameter(SpmUtils.KEY_SPM_KEY_SPM);
                } catch (Exception e) {
                    Log.w("SpmPdpUtil", "exception :" + e.getMessage());
                }
                if (!(TextUtils.isEmpty(spmD))) {
                    pdpProperties.put(SpmUtils.KEY_SPM_KEY_SPM, spmD);
                }
            }
        }
        getTracker().setExposureTag(view, pageName, spmD, pdpProperties);
    }

}
