/*
 * Declares monitoring hooks that commit launch, page, performance, resource-cache, download, JS
 * API, component and shop metrics. Most take an AppMonitorBuilder, while others take AppModel or
 * PluginModel or bare strings. It also offers generic alarm, counter and stat tracking.
 */
package com.alibaba.triver.kit.api.proxy;

import app.launch.AppMonitorBuilder;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;

public interface IGarberoAppMonitorProxy extends Proxiable {

    /**
     * Deprecated overload, with no appId argument.
     */
    @Deprecated
    void commitGarberoLaunch(AppMonitorBuilder builder);

    /**
     * Same as the deprecated form, plus an explicit appId.
     */
    void commitGarberoLaunch(AppMonitorBuilder builder, String appId);

    /**
     * Takes an App, a success flag and a JSON error, with no builder.
     */
    void commitMajorAPIAlarm(boolean successAPI, App app, String monitorPoint, String msg, String reason, JSONObject error);

    /**
     * Overloaded: this form takes an extra double, while commitGarberoPerf(builder) takes none.
     */
    void commitGarberoPerf(AppMonitorBuilder builder, double d);

    void commitGarberoPageLaunch(AppMonitorBuilder builder);

    void commitGarberoPerf(AppMonitorBuilder builder);

    /**
     * Has the same parameter shape as commitGarberoPluginResourceCache and
     * commitGarberoDownLoadResource, but takes an AppModel.
     */
    void commitGarberoResourceCache(AppModel appModel, String monitorPoint, String msg, boolean success, boolean isFullyDownload, boolean isIncrementlyDownload);
    void commitGarberoPluginResourceCache(PluginModel pluginModel, String monitorPoint, String msg, boolean success, boolean isFullyDownload, boolean isIncrementlyDownload);

    /**
     * preloadCount is an int here, but commitGarberoShopPerf takes it as a double.
     */
    void commitGarbeRoPreloadPerf(AppMonitorBuilder builder, String msg, boolean failed, long perfData, int preloadCount);

    /**
     * Takes cost as a boxed Double.
     */
    void commitGarberoJSAPI(AppMonitorBuilder builder, String reason, Double cost, String error);

    void commitGarberoShopPerf(AppMonitorBuilder builder, String msg, String reason, String error, double preloadCount);

    /**
     * Uses a module name in place of a builder.
     */
    void trackAlarm(boolean successAPI, String module, String monitorPoint, String msg, String reason, String error);

    void trackCounter(String module, String monitorPoint, int counter, String msg);

    /**
     * Overload that takes a builder; the other trackStat takes an appId with JSON dimensions and
     * measures.
     */
    void trackStat(String monitorPoint, AppMonitorBuilder builder);

    void trackStat(String appId, String monitorPoint, JSONObject dimensions, JSONObject measures);

    void commitGarberoDownLoadResource(AppModel appModel, String monitorPoint, String msg, boolean success, boolean isFullyDownload, boolean isIncrementlyDownload);

    void commitGarberoComponent(AppMonitorBuilder builder, String reason, String error);
}
