/*
 * Intercepts the native API calls a worker makes and records telemetry around them. While no App
 * is bound, handleApiCall answers calls locally: it returns fixed results for a few names and
 * records in calledApis every other name outside preloadApis. Once setApp supplies an App, calls
 * go to the superclass. onApiStart reports sensor watch events derived from watchShake parameters.
 * onApiEnd sorts each result into success or failure, resolves the effective API name through
 * resolveApiName, and passes it to the monitors, the authorize tracker, plugin load tracking and
 * the major API alarms, whose monitored list is loaded lazily from config and cached.
 */
package app.dortalia;

import app.worker.WorkerPluginFactory;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.v8worker.V8Worker;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.idePanel.IDEPanelUtils;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoToolsProxy;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.launch.AppMonitorBuilder;
import app.trace2.LaunchTracer;
import app.util3.CommonUtils2;
import page.info.SystemInfoBuilder;

public class ApiCallHandler extends WorkerPluginFactory {

    /**
     * Names a preloaded worker is expected to call; handleApiCall leaves them out of calledApis.
     * The set is static and mutable, so every instance shares it.
     */
    public static Set<String> preloadApis;
    static {
        preloadApis = new HashSet<>();
        preloadApis.add("getClientInfo");
        preloadApis.add("getTinyLocalStorage");
        preloadApis.add("getSystemInfo");
        preloadApis.add("getConfig4Appx");
        preloadApis.add("onAppPerfEvent");
        preloadApis.add("getNetworkType");
        preloadApis.add("originalRouteUrl");
        preloadApis.add("handleLoggingAction");
        preloadApis.add("remoteLog");
    }

    /**
     * Null while the worker is preloaded. The constructor and setApp assign it, and handleApiCall
     * uses it to choose between local answers and the superclass.
     */
    public App app;
    /**
     * Per-instance record of API names called during preload that are not in preloadApis;
     * getCalledApis exposes it.
     */
    public Set<String> calledApis = new HashSet<>();
    /**
     * Filled lazily by isMonitoredApi; null means the list has not been loaded yet.
     */
    public JSONArray monitorApiList = null;


    public ApiCallHandler(App app, V8Worker worker) {
        super(app, worker);
        this.app = app;
    }

    /**
     * Loads the list on first use from the monitorAPIList entry of the config group. A non-empty
     * entry is parsed as a JSON array and used as it is, without the defaults. An empty entry or a
     * parse failure falls back to the default list. If the group itself is null the field stays
     * null, this call returns false, and the next call tries again.
     */
    public final boolean isMonitoredApi(String apiName) {
        if (monitorApiList == null) {
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_important_config");
            if (null != configs) {
                String monitorAPIListStr = configs.get("monitorAPIList");
                if (!TextUtils.isEmpty(monitorAPIListStr)) {
                    try {
                        monitorApiList = JSON.parseArray(monitorAPIListStr);
                    } catch (Exception e) {
                        RVLogger.e("TRJsApiHandler", "parse monitorAPIList error, use default white list", e);
                        // addDefaultMonitorApis appends to the field, so the empty array must be
                        // assigned before it is called.
                        monitorApiList = new JSONArray();
                        addDefaultMonitorApis();
                    }
                } else {
                    monitorApiList = new JSONArray();
                    addDefaultMonitorApis();
                }
            }
        }
        if (monitorApiList != null) {
            return monitorApiList.contains(apiName);
        }
        return false;
    }

    /**
     * Maps a bridge call to the name used in reports; any name not handled below is returned
     * unchanged, as is the name when apiName or data is null.
     */
    public final String resolveApiName(String apiName, JSONObject data) {
        String realApiName = apiName;
        try {
            if (realApiName != null && data != null) {
                // closeAllWindow is checked before closeCurrentWindow, so when both are true the
                // result is reLaunch. When neither is true the name stays pushWindow.
                if (TextUtils.equals(realApiName, "pushWindow")) {
                    if (data.containsKey("param") && data.getJSONObject("param") != null) {
                        JSONObject inParam = data.getJSONObject("param");
                        if (inParam.containsKey("closeAllWindow") && inParam.getBoolean("closeAllWindow")) {
                            realApiName = "reLaunch";
                        } else if (inParam.containsKey("closeCurrentWindow") && inParam.getBoolean("closeCurrentWindow")) {
                            realApiName = "redirectTo";
                        }
                    }
                } else if (TextUtils.equals(realApiName, "switchTab")) {
                    if (data.containsKey("recreate") && data.getBoolean("recreate")) {
                        realApiName = "reLaunch";
                    }
                } else if (TextUtils.equals(realApiName, "internalAPI")) {
                    // For example, data {"method":"loadPlugin"} resolves internalAPI to
                    // loadPlugin; an empty or missing method keeps internalAPI.
                    if (data.containsKey("method")) {
                        String method = data.getString("method");
                        if (!TextUtils.isEmpty(method)) {
                            realApiName = method;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure here, such as a flag that cannot be read as a boolean, stops resolution
            // and returns the name resolved so far.
            RVLogger.e("TRJsApiHandler", e);
        }
        return realApiName;
    }

    /**
     * With no App bound, answers the call locally and returns without reaching the superclass.
     * Once an App is set, every call is delegated.
     */
    @Override
    public void handleApiCall(String apiName, JSONObject data, SendToWorkerCallback toWorkerCallback, String nbType, boolean requestSchema) {
        // No app bound yet: answer the calls of a preloaded worker locally
        if (app == null) {
            String realApiName = apiName;
            // This reads the method from the nested object data.data.method, unlike
            // resolveApiName, which reads data.method. If the lookup throws, the raw name is kept.
            if ("internalAPI".equals(realApiName)) {
                try {
                    realApiName = data.getJSONObject("data").getString("method");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!preloadApis.contains(realApiName)) {
                calledApis.add(realApiName);
            }

            if (CommonUtils2.isDebuggable()) {
                try {
                    String msg = "preload worker , get api call : " + apiName + " param : " + data;
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("JSApiHandler", msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only getSystemInfo, getClientInfo and getTinyLocalStorage get a result; for any
            // other name the callback receives null. Matching uses the raw apiName, so an
            // internalAPI call never matches here.
            JSONObject result = null;
            if ("getSystemInfo".equals(apiName)) {
                String pageInfoString = SystemInfoBuilder.getPageInfoString(null);
                try {
                    // If the page info string does not parse, result stays null and the callback
                    // still receives null.
                    result = JSON.parseObject(pageInfoString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("getClientInfo".equals(apiName)) {
                result = SystemInfoBuilder.buildDeviceInfo(null);
            } else if ("getTinyLocalStorage".equals(apiName)) {
                result = new JSONObject();
                // During preload a storage read returns an empty data string.
                result.put("data", "");
            }
            if (CommonUtils2.isDebuggable()) {
                try {
                    String msg = "preload worker , get api call : " + apiName + " param : " + data;
                    String result2 =result+"";
                    msg += " result : " + result2;
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("JSApiHandler", msg);
                    RVProxy.get(RVMonitor.class).flowLog("MessageChannel::w2r", data.toJSONString(), "Worker", "", "", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // On this path the callback is invoked once, even when result is null.
            toWorkerCallback.onCallBack(result);
            return;
        }
        super.handleApiCall(apiName, data, toWorkerCallback, nbType, requestSchema);
    }

    @Override
    public void onApiStart(long startTime, NativeCallContext context) {
        // Stays empty unless the render reports an app id, so flowLog gets an empty string rather
        // than null.
        String appId = "";
        try {
            String apiName = context.getName();
            // Only watchShake is inspected; every other API passes straight to the superclass
            // hook.
            if (TextUtils.equals(apiName, "watchShake")) {
                Render render = context.getRender();
                JSONObject params = context.getParams();
                Page page = null;
                if (render.getPage() instanceof Page) {
                    page = (Page) render.getPage();
                }
                String eventName = null;
                // The first matching key wins, in the order gyroscope, accelerometer, compass. For
                // example, {"monitorAccelerometer":false} gives offAccelerometerChange, and a
                // gyroscope key overrides any accelerometer key.
                if (params.containsKey("monitorGyroscope") && params.getBoolean("monitorGyroscope")) {
                    eventName = "onGyroscopeChange";
                } else if (params.containsKey("monitorGyroscope") && !params.getBoolean("monitorGyroscope")) {
                    eventName = "offGyroscopeChange";
                } else if (params.containsKey("monitorAccelerometer") && params.getBoolean("monitorAccelerometer")) {
                    eventName = "onAccelerometerChange";
                } else if (params.containsKey("monitorAccelerometer") && !params.getBoolean("monitorAccelerometer")) {
                    eventName = "offAccelerometerChange";
                } else if (params.containsKey("monitorCompass") && params.getBoolean("monitorCompass")) {
                    eventName = "onCompassChange";
                } else if (params.containsKey("monitorCompass") && !params.getBoolean("monitorCompass")) {
                    eventName = "offCompassChange";
                }
                // A report needs both a recognised event and a Page; otherwise nothing is sent.
                if (eventName != null && page != null) {
                    AppMonitorBuilder builder = AppMonitorBuilder.newBuilder()
                            .app(page.getApp())
                            .startParams(page.getApp() != null ? page.getApp().getStartParams() : null)
                            .scene("JSAPI")
                            .sampleRate(1.0).build();
                    RVProxy.get(IGarberoAppMonitorProxy.class).commitGarberoJSAPI(builder, eventName, 0.0, "");
                    if (RVProxy.get(IGarberoToolsProxy.class).isToolsOpen()) {
                        StringBuilder logStr = new StringBuilder();
                        logStr.append(context.getId()).append("____")
                                .append(apiName).append("____")
                                .append(params).append("____")
                                .append(render.getCurrentUri()).append("____")
                                .append("TimeCost=").append(System.currentTimeMillis() - startTime);
                        if (render.getAppId() != null) {
                            appId = render.getAppId();
                        }
                        RVProxy.get(RVMonitor.class).flowLog("WORKER_API_SUCCESS", logStr.toString(),
                                "Api", appId, page.getPageURI(), null);
                    }
                }
            }
        } catch (Throwable e) {
            RVLogger.e("TRJsApiHandler", e);
        }
        // Runs after the try block, so the superclass hook is reached even when the reporting
        // above throws.
        super.onApiStart(startTime, context);
    }

    @Override
    public void onApiEnd(long spend, NativeCallContext context, JSONObject result, boolean success) {
        try {
            Render render = context.getRender();
            String name = context.getName();
            JSONObject data = context.getParams();
            Page page = null;
            if (render.getPage() instanceof Page) {
                page = (Page) render.getPage();
            }

            boolean status = false;
            // A result passes only when error is 0 by both readings. A missing key counts as
            // success. For example, {"error":11,"errorMessage":"x"} gives error 11 and status
            // false, which goes to the failure branch with code "11".
            int error = JSONUtils.getInt(result, "error", 0);
            if (result.containsKey("error")) {
                try {
                    status = result.getInteger("error") == 0;
                } catch (Exception e) {
                    status = false;
                }
            } else {
                status = true;
            }

            long now = System.currentTimeMillis();
            // spend is subtracted from the current time, so it is used as the call's start
            // timestamp in milliseconds.
            long timeCost = now - spend;

            String pluginId = context.getPluginId();
            String version = null;
            // The plugin version is looked up only for a non-empty plugin id; otherwise the
            // pluginVersion tag gets null.
            if (!TextUtils.isEmpty(pluginId)) {
                version = CommonUtils2.getPluginVersion(pluginId, page);
            }
            if (error == 0 && status) {
                // Reports use the resolved name. The tools log and the internalAPI check below
                // still use the raw name.
                String realApiName = resolveApiName(context.getName(), data);
                // success
                reportApiSuccess(page, realApiName, data);
                if (RVProxy.get(IGarberoToolsProxy.class).isToolsOpen() && page != null) {
                    StringBuilder logStr = new StringBuilder();
                    logStr.append(context.getId()).append("____")
                            .append(name).append("____")
                            .append(data).append("____")
                            .append(render.getCurrentUri()).append("____")
                            .append("TimeCost=").append(timeCost);
                    RVProxy.get(RVMonitor.class).flowLog("WORKER_API_SUCCESS", logStr.toString(),
                            "Api", render.getAppId() != null ? render.getAppId() : "", page.getPageURI(),
                            result);
                }
                if (page != null) {
                    // Successes are committed with sample rate 1.0 and an empty extra string.
                    AppMonitorBuilder builder = AppMonitorBuilder.newBuilder()
                            .app(page.getApp())
                            .startParams(page.getApp() != null ? page.getApp().getStartParams() : null)
                            .scene("JSAPI")
                            .sampleRate(1.0)
                            .addTag("pluginId", pluginId)
                            .addTag("pluginVersion", version).build();
                    RVProxy.get(IGarberoAppMonitorProxy.class).commitGarberoJSAPI(builder, realApiName, (double) error, "");
                }
                boolean isInternalAPI;
                isInternalAPI = TextUtils.equals(name, "internalAPI");
                // Plugin load tracking runs only for internalAPI calls whose method is loadPlugin.
                if (isInternalAPI && data != null && data.containsKey("method")) {
                    String method = data.getString("method");
                    if (TextUtils.equals(method, "loadPlugin")) {
                        trackPluginLoad(data, page, timeCost, null, null, true);
                    }
                }
                CommonUtils2.trackAuthorize(context, data, page, timeCost, realApiName, null, null);
                RVProxy.get(IGarberoMonitorProxy.class).monitorBusiness(data, realApiName, page, result);
            } else {
                // failed
                String realApiName = resolveApiName(context.getName(), data);
                // The code is the decimal string of the error value, for example "11". The message
                // defaults to UNKNOWN when errorMessage is absent.
                String errorCode = ""+error;
                String errorString = JSONUtils.getString(result, "errorMessage", "UNKNOWN");
                reportApiFailure(page, realApiName, errorCode, errorString, data);

                if (RVProxy.get(IGarberoToolsProxy.class).isToolsOpen() && page != null) {
                    StringBuilder logStr = new StringBuilder();
                    logStr.append(context.getId()).append("____")
                            .append(name).append("____")
                            .append(data).append("____")
                            .append(page.getPageURI()).append("____")
                            .append("TimeCost=").append(timeCost);
                    RVProxy.get(RVMonitor.class).flowLog("WORKER_API_FAILED", logStr.toString(),
                            "Api", render.getAppId() != null ? render.getAppId() : "", page.getPageURI(), result);
                    ExtensionPoint.as(RemoteLogPoint.class).node(app).create().eventLog(realApiName, "WORKER_API_FAILED",
                            AppManagerUtils.getSessionId(page), render.getAppId() != null ? render.getAppId() : "", result);
                }
                if (page != null) {
                    // Failures are committed with sample rate 0.0 and the full result as JSON
                    // text.
                    AppMonitorBuilder builder = AppMonitorBuilder.newBuilder()
                            .app(page.getApp())
                            .startParams(page.getApp() != null ? page.getApp().getStartParams() : null)
                            .scene("JSAPI")
                            .sampleRate(0.0)
                            .addTag("pluginId", pluginId)
                            .addTag("pluginVersion", version).build();
                    RVProxy.get(IGarberoAppMonitorProxy.class).commitGarberoJSAPI(builder, realApiName, (double)error, result.toJSONString());
                }
                boolean isInternalAPI;
                isInternalAPI = TextUtils.equals(name, "internalAPI");
                if (isInternalAPI && data != null && data.containsKey("method")) {
                    String method = data.getString("method");
                    if (TextUtils.equals(method, "loadPlugin")) {
                        trackPluginLoad(data, page, timeCost, result.getString("error"), result.getString("message"), false);
                    }
                }
                CommonUtils2.trackAuthorize(context, data, page, timeCost, realApiName, result.getString("error"), result.getString("message"));
                // Error and message are joined with "------"; a missing key becomes the text
                // "null" through string concatenation.
                LaunchTracer.recordJsApiError(app, realApiName, result.getString("error") + "------" + result.getString("message"));
            }

            // Runs for both outcomes, with the raw name and the success flag from the caller
            // rather than the computed status.
            IDEPanelUtils.v(name, timeCost, data, result, success, spend, now, "worker");
        } catch (Throwable e) {
            RVLogger.e("TRJsApiHandler", e);
        }
        super.onApiEnd(spend, context, result, success);
    }

    @Override
    public void setApp(App instance){
        super.setApp(instance);
        this.app = instance;
    }

    /**
     * Returns the live set itself, so callers see later additions and can change it.
     */
    public Set<String> getCalledApis() {
        return calledApis;
    }

    /**
     * Needs monitorApiList to be non-null; isMonitoredApi assigns a new array before calling it.
     */
    public final void addDefaultMonitorApis() {
        monitorApiList.add("chooseAddress");
        monitorApiList.add("addToCart");
        monitorApiList.add("favorShop");
        monitorApiList.add("checkShopFavoredStatus");
        monitorApiList.add("checkGoodsCollectedStatus");
        monitorApiList.add("unCollectGoods");
    }

    /**
     * Raises a failed major API alarm only for monitored names. The app is taken from the page, or
     * is null without one, and exceptions are logged rather than thrown.
     */
    public final void reportApiFailure(Page page, String api, String errorCode, String errorMessage, JSONObject param) {
        try {
            if (isMonitoredApi(api)) {
                App realApp = null;
                if (page != null) {
                    realApp = page.getApp();
                }
                RVProxy.get(IGarberoAppMonitorProxy.class).commitMajorAPIAlarm(false, realApp, api, errorCode, errorMessage, param);
            }
        } catch (Exception e) {
            RVLogger.e("TRJsApiHandler", e);
        }
    }

    /**
     * Counterpart of reportApiFailure for successes. It passes null code and message.
     */
    public final void reportApiSuccess(Page page, String api, JSONObject param) {
        try {
            if (isMonitoredApi(api)) {
                App realApp = null;
                if (page != null) {
                    realApp = page.getApp();
                }
                RVProxy.get(IGarberoAppMonitorProxy.class).commitMajorAPIAlarm(true, realApp, api, null, null, param);
            }
        } catch (Exception e) {
            RVLogger.e("TRJsApiHandler", e);
        }
    }

    public final void trackPluginLoad(JSONObject jsApiParams, Page page, long spend, String error, String message, boolean success) {
        JSONObject args = new JSONObject();
        String[] pluginInfoArray = jsApiParams.getJSONObject("param").getString("plugin").split("@");
        String version = "*";
        String pluginId = pluginInfoArray[0];
        if (pluginInfoArray.length > 1) {
            version = pluginInfoArray[1];
        }
        args.put("pluginId", pluginId);
        args.put("pluginVersion", version);
        args.put("timeCost", spend);
        if (page != null && page.getApp() != null) {
            Map<String, String> appInfoMap = CommonUtils2.collectAppInfo(page.getApp());
            args.putAll(appInfoMap);
        }

        RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(success, "Garbero", "DynamicPluginTotal", error, message, args.toString());
    }
}
