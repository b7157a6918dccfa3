/*
 * Static helpers for the pop-layer provider: debug logging under the provider's tag, a test-only
 * toast, trace-id lookup in response headers, and analytics hits. The two request-lifecycle events
 * share one event name and differ in their lifecycle property. Each carries a tag_id chosen by the
 * current environment country.
 */
package com.zalnotra.android.provider.poplayer;

import android.content.ContextWrapper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.navigation.NavRoot;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.core.Config;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class LazPopLayerUtils {

    /**
     * Maps the environment country to a fixed tag-id string. It returns an empty string when no
     * country is set or the country is not listed.
     */
    private static String getTadId() {
        Country country = I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry();
        if (country == null) {
            return "";
        }
        switch (country) {
            case MY:
                return "10003200";
            case PH:
                return "12001024";
            case TH:
                return "8002048";
            case ID:
                return "10001152";
            case SG:
                return "10002176";
            case VN:
                return "12002048";
            default:
                return "";
        }
    }

    /**
     * Returns the first value of the trace-id header. A null response, missing header or any
     * exception while reading yields null.
     */
    public static String getTraceIdByResponse(MtopResponse response) {
        if (response == null) {
            return null;
        }
        try {
            Map<String, List<String>> headers = response.getHeaderFields();
            if (headers != null && headers.size() > 0) {
                List<String> traceIds = headers.get("EagleEye-TraceId");
                if (traceIds != null && traceIds.size() > 0) {
                    return traceIds.get(0);
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * Despite the name, this logs at debug level.
     */
    public static void loge(String msg) {
        LLog.d(LazPopLayerProvider.TAG, msg);
    }

    /**
     * Shows nothing outside test-entry builds. It uses the root activity when available and falls
     * back to the application context.
     */
    public static void toast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        if (Config.TEST_ENTRY) {
            ContextWrapper rootActivity = NavRoot.getRootActivity();
            LazToast.makeText(rootActivity == null ? LazGlobal.sApplication : rootActivity, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Prefixes the event name, so "mtopExpoCallbackSuccess" is sent as
     * "PopLayer_mtopExpoCallbackSuccess". An empty page becomes "NonePage". The properties are
     * copied, so the caller's map is never modified.
     */
    public static void trackCommonEvent(String eventName, String pageName, Map<String, String> tracking) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("PopLayer_" + eventName);
        builder.setEventPage(TextUtils.isEmpty(pageName) ? "NonePage" : pageName);

        Map<String, String> properties = new HashMap<>();
        if (tracking != null) {
            properties.putAll(tracking);
        }

        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * A null args map is replaced by an empty one before the raw custom hit is built with the
     * "PopLayer_" prefix.
     */
    public static void trackExposureEvent(String eventName, String pageName, Map<String, String> args) {
        if (args == null) {
            args = new HashMap<>();
        }
        Map<String, String> map = new UTOriginalCustomHitBuilder(pageName, 2201, "PopLayer_" + eventName, null, null, args).build();
        UTAnalytics.getInstance().getDefaultTracker().send(map);
    }

    /**
     * Request-start event; its properties are always the same three keys, with tag_id taken from
     * getTadId.
     */
    public static void trackRequestExpo(String pageName) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("/lazada-marketing.ug.benefitlist");
        builder.setEventPage(TextUtils.isEmpty(pageName) ? "NonePage" : pageName);

        Map<String, String> properties = new HashMap<>();
        properties.put("lifecycle", "req_exp");
        properties.put("scene_id", "12001024");
        properties.put("tag_id", getTadId());

        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Unlike trackCommonEvent, this writes lifecycle, scene_id and tag_id into the caller's map,
     * overwriting any same-named keys. The provider passes fresh maps from
     * buildCommonUserTrackerArgs, so its own maps stay unchanged.
     */
    public static void trackRequestExpoCallback(String pageName, @Nullable Map<String, String> tracking) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("/lazada-marketing.ug.benefitlist");
        builder.setEventPage(TextUtils.isEmpty(pageName) ? "NonePage" : pageName);

        Map<String, String> properties = tracking;
        if (properties == null) {
            properties = new HashMap<>();
        }
        properties.put("lifecycle", "req_exp_callback");
        properties.put("scene_id", "12001024");
        properties.put("tag_id", getTadId());

        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
