/*
 * Pulls widget scene details from an App's start parameters and packages them, together with
 * launch timings, as fastjson objects. The raw widgetSceneParams string is parsed into a
 * JSONObject, from which sceneId and sellerId are read, each falling back to "". buildWidgetInfo
 * combines these with the app id and leaves out empty values. collectLaunchMonitorData copies only
 * the listed launch events from the merged monitor data.
 */
package app.util3;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;

import app.launch.LaunchMonitor;

import java.util.Arrays;
import java.util.List;

/**
 * Utils for getting widget scene information. Such as scene id, seller id and widget params.
 */
public class WidgetSceneUtils {
    /**
     * The keys collectLaunchMonitorData copies, in this order; any event missing from the monitor
     * data is skipped.
     */
    public static List<String> monitorEventNames = Arrays.asList(
        "widgetInstanceCreated", "appInfoStart", "appInfoFinish", "packageRequestStart", "packageRequestFinish",
        "packageLoadStart", "packageLoadFinish", "widgetRenderStart", "widgetRenderFinish", "widgetFirstScreenOpt",
        "widgetFirstScreenCoverage");

    /**
     * Get the scene id of the widget.
     */
    public static String getSceneId(App app) {
        JSONObject sceneParams = getSceneParams(app);
        // containsKey is also true for an explicit JSON null, in which case getString returns null
        // rather than "".
        if (sceneParams != null && sceneParams.containsKey("sceneId")) {
            return sceneParams.getString("sceneId");
        }
        return "";
    }

    /**
     * Get all scene params inside the custom params field of the widget.
     */
    public static JSONObject getSceneParams(App app) {
        // A null app, null start params, an empty string or unparsable JSON all give null; a parse
        // error is printed, not thrown.
        String sceneParamsString = getRawSceneParams(app);
        if (!TextUtils.isEmpty(sceneParamsString)) {
            try {
                return JSON.parseObject(sceneParamsString);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;

    }

    /**
     * Get the raw JSON string holding the scene information of the widget.
     */
    public static String getRawSceneParams(App app) {
        if (app != null) {
            if (app.getStartParams() != null) {
                // A missing key gives "" while a null app or null start params give null;
                // getSceneParams treats both as empty.
                return app.getStartParams().getString("widgetSceneParams", "");
            }
        }
        return null;
    }

    /**
     * Get the seller id of the widget.
     */
    public static String getSellerId(App app) {
        JSONObject sceneParams = getSceneParams(app);
        if (sceneParams != null && sceneParams.containsKey("sellerId")) {
            return sceneParams.getString("sellerId");
        }
        return "";
    }

    public static JSONObject collectLaunchMonitorData(App app) {
        JSONObject monitorInfo = new JSONObject();
        LaunchMonitorData data = LaunchMonitor.getMergedAppMonitorData(app);
        // With no merged monitor data the result is an empty object rather than null.
        if (data == null) {
            return monitorInfo;
        }

        for (String key : monitorEventNames) {
            if (!data.containsKey(key)) {
                continue;
            }
            if ("widgetFirstScreenOpt".equals(key)) {
                // 小程序耗时首屏优化改为 widgetFirstScreen
                monitorInfo.put("widgetFirstScreen", data.get(key));
            } else {
                monitorInfo.put(key, data.get(key));
            }
        }
        return monitorInfo;
    }

    public static JSONObject buildWidgetInfo(App app) {
        JSONObject widgetInfo = new JSONObject();
        // app must be non-null here, unlike the scene helpers, which accept null.
        String widgetId = app.getAppId();
        String sceneId = getSceneId(app);
        String sellerId = getSellerId(app);
        if (!TextUtils.isEmpty(widgetId)) {
            widgetInfo.put("widgetId", widgetId);
        }
        if (!TextUtils.isEmpty(sceneId)) {
            widgetInfo.put("sceneId", sceneId);
        }
        if (!TextUtils.isEmpty(sellerId)) {
            widgetInfo.put("sellerId", sellerId);
        }
        return widgetInfo;
    }

    public static String getWidgetInfoString(App app) {
        JSONObject widgetInfo = buildWidgetInfo(app);
        // buildWidgetInfo returns a new object each time, so an app with no id or scene data gives
        // "{}".
        if (widgetInfo != null) {
            return widgetInfo.toJSONString();
        }
        return "";
    }
}
