/*
 * Receives widget JS API calls through Weex, checks the request envelope (handlerName, callbackId,
 * data) and forwards it as a NativeCallContext to the bridge of the Render found for the Weex
 * instance. Asynchronous calls pass through callTalrenorAPI and handleAsyncJsapiRequest, which
 * post handleMsgFromJs onto a handler. The synchronous call runs handleMsgFromJs directly and
 * blocks on a latch up to a configured timeout. Each bridge reply is logged as API_INVOKE and
 * API_CALLBACK events sharing one trace id, then passed to onApiCallback, which classifies it as
 * success or failure for the monitoring proxies. A lazily loaded static list, shared by all
 * instances, decides which API names also raise major alarms.
 */
package com.alibaba.garbero.cannal_engine.jsapi;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.cannal_engine.TRWidgetInstance;
import com.alibaba.garbero.kit.api.idePanel.IDEPanelUtils;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoToolsProxy;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;
import com.alibaba.garbero.trace.riverlogger.RVLoggerProxy;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.launch.AppMonitorBuilder;
import app.util3.TalrenorAppHelper;
import app.util3.CommonUtils2;
import app.widget.config.ZalvoVexController;
import db.LogCategory;
import render.RenderLookup;
import oss.AliyunOssTokenManager;

/**
 * Weex module that routes JS API calls from a widget into the Talrenor bridge and reports each
 * result to monitoring.
 */
public class TRWidgetJSAPIHandler extends WXModule implements Destroyable, Serializable {
    /**
     * Shared by all instances. Null means the config has not been loaded yet; it is only read and
     * assigned inside needMonitor under the class lock.
     */
    private static JSONArray mMonitorApiList = null;
    private final String VIEW_ID = "viewId";

    public TRWidgetJSAPIHandler() {
    }

    /**
     * The caller must first assign a fresh JSONArray to mMonitorApiList; this appends the six
     * default API names to it.
     */
    private static void initDefaultMonitorApiList() {
        mMonitorApiList.add("chooseAddress");
        mMonitorApiList.add("addToCart");
        mMonitorApiList.add("favorShop");
        mMonitorApiList.add("checkShopFavoredStatus");
        mMonitorApiList.add("checkGoodsCollectedStatus");
        mMonitorApiList.add("unCollectGoods");
    }

    /**
     * Reports a failed call only for names in the monitor list: first a major alarm with success
     * false, then an RV_JSAPI_RESULT_ERROR error with widget point data and
     * errorCode/jsapiName/msg dimensions. With a null page the app is null and the point map stays
     * empty. Any exception is logged and swallowed, so monitoring cannot break the reply path.
     */
    public static void monitorAPIFail(Page page, String jsapiName, String errorCode, String errorMessage, JSONObject params) {
        try {
            if (needMonitor(jsapiName)) {
                App app = page == null ? null : page.getApp();
                RVProxy.get(IGarberoAppMonitorProxy.class).commitMajorAPIAlarm(false, app, jsapiName, errorCode, errorMessage, params);
                Map<String, Object> pointMap = new HashMap<>();
                if (app != null) {
                    pointMap.put("widgetId", app.getAppId());
                    pointMap.put("widgetRuntimeVersion", TalrenorAppHelper.getWidgetSceneParam(app.getStartParams(), "widgetRuntimeVersion"));
                    // widgetVersion is added only when both the AppModel and its app info model
                    // are present.
                    if (app.getData(AppModel.class) != null && app.getData(AppModel.class).getAppInfoModel() != null) {
                        pointMap.put("widgetVersion", app.getData(AppModel.class).getAppInfoModel().getDeveloperVersion());
                    }
                    pointMap.put("sceneId", TalrenorAppHelper.getWidgetSceneParam(app.getStartParams(), "sceneId"));
                    pointMap.put("frameworkVersion", app.getStringValue("widgetFrameworkVersion"));
                }
                Map<String, Object> dimMap = new HashMap<>();
                dimMap.put("errorCode", errorCode);
                dimMap.put("jsapiName", jsapiName);
                dimMap.put("msg", errorMessage);
                RVProxy.get(RVMonitor.class).error(page, "RV_JSAPI_RESULT_ERROR", errorCode, errorMessage, pointMap, dimMap);
            }
        } catch (Exception e) {
            RVLogger.e("TRWidgetJSAPIHandler", e);
        }
    }

    /**
     * Success counterpart for monitored names: only a major alarm with success true and null error
     * code and message.
     */
    public static void monitorAPISuccess(Page page, String jsapiName, JSONObject params) {
        try {
            if (needMonitor(jsapiName)) {
                App app = null;
                if (page != null) {
                    app = page.getApp();
                }
                RVProxy.get(IGarberoAppMonitorProxy.class).commitMajorAPIAlarm(true, app, jsapiName, null, null, params);
            }
        } catch (Exception e) {
            RVLogger.e("TRWidgetJSAPIHandler", e);
        }
    }

    /**
     * Loads the list once from the "garbero_important_config" group. If that group is null the list
     * stays null, this returns false, and the load is tried again next call. An empty or
     * unparsable "monitorAPIList" falls back to the default list. Once set, the list is never
     * reloaded.
     */
    private static synchronized boolean needMonitor(String apiName) {
        if (mMonitorApiList == null) {
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_important_config");
            if (configs != null) {
                String apiList = configs.get("monitorAPIList");
                if (!TextUtils.isEmpty(apiList)) {
                    try {
                        mMonitorApiList = JSON.parseArray(apiList);
                    } catch (Exception e) {
                        RVLogger.e("TRWidgetJSAPIHandler", "parse monitorAPIList error, use default white list", e);
                        mMonitorApiList = new JSONArray();
                        initDefaultMonitorApiList();
                    }
                } else {
                    mMonitorApiList = new JSONArray();
                    initDefaultMonitorApiList();
                }
            }
        }
        // Still null when the config group was missing, so nothing is monitored on this call and
        // loading is retried on the next one.
        if (mMonitorApiList != null) {
            return mMonitorApiList.contains(apiName);
        }
        return false;
    }

    /**
     * Unwraps the generic internalAPI call to its real method name for reporting. For example,
     * apiName "internalAPI" with params {"method":"foo"} gives "foo", while an empty method or any
     * other apiName returns apiName unchanged. Null params throw inside the try, are logged, and
     * fall back to apiName.
     */
    private String resolveApiName(String apiName, JSONObject params) {
        try {
            if (TextUtils.equals(apiName, "internalAPI") && params.containsKey("method")) {
                String methodName = params.getString("method");
                if (!TextUtils.isEmpty(methodName)) {
                    return methodName;
                }
            }
        } catch (Exception e) {
            RVLogger.e("TRWidgetJSAPIHandler", e);
        }
        return apiName;
    }

    /**
     * Runs handleMsgFromJs later on the handler returned by AliyunOssTokenManager.getHandler()
     * instead of on the caller's thread, so the callback is invoked from that handler.
     */
    public void _handleMsgFromJs(final String action, final JSONObject param, final SendToWorkerCallback callback) {
        AliyunOssTokenManager.getHandler().post(new Runnable() {
            public void run() {
                handleMsgFromJs(action, param, callback);
            }
        });
    }

    /**
     * Async entry from JS. The reply always carries responseId set to the request's callbackId. On
     * a missing instance or context, or on any throwable, responseData is {"success":false};
     * otherwise it is whatever the bridge returns through handleAsyncJsapiRequest.
     */
    @JSMethod
    public void callTalrenorAPI(JSONObject param, JSCallback callback) {
        RVLogger.e("TRWidgetJSAPIHandler", "callTalrenorAPI" + param.toJSONString());
        final JSONObject responseDataMaps = new JSONObject();
        try {
            responseDataMaps.put("responseId", param.getString("callbackId"));
            if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
                JSONObject response = new JSONObject();
                response.put("success", Boolean.valueOf(false));
                responseDataMaps.put("responseData", response);
                callback.invoke(responseDataMaps);
                return;
            }
            handleAsyncJsapiRequest(param, new SendToWorkerCallback() {
                public void onCallBack(JSONObject result) {
                    // Validation failures in handleAsyncJsapiRequest also arrive here, so JS sees
                    // INVALID_PARAM as responseData under the same responseId.
                    responseDataMaps.put("responseData", result);
                    callback.invoke(responseDataMaps);
                }
            });
        } catch (Throwable e) {
            JSONObject response2 = new JSONObject();
            response2.put("success", Boolean.valueOf(false));
            responseDataMaps.put("responseData", response2);
            callback.invoke(responseDataMaps);
        }
    }

    /**
     * Sync entry from JS, run off the UI thread. It returns an empty object for a missing
     * instance, a missing context or an empty param. It returns an object with only responseId if
     * handlerName, the data object or the render is missing, or if no reply arrives before the
     * timeout.
     */
    @JSMethod(uiThread = false)
    public JSONObject callTalrenorAPISync(JSONObject asyncParam) {
        RVLogger.e("TRWidgetJSAPIHandler", "callTalrenorAPISync" + asyncParam.toJSONString());
        final JSONObject result = new JSONObject();
        if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null || asyncParam.isEmpty()) {
            return result;
        }
        result.put("responseId", asyncParam.getString("callbackId"));
        final String action = asyncParam.getString("handlerName");
        if (TextUtils.isEmpty(action)) {
            RVLogger.e("TRWidgetJSAPIHandler", "invalid param, handleSyncJsapiRequest action = null");
            return result;
        } else if (JSONUtils.getJSONObject(asyncParam, "data", null) == null) {
            RVLogger.e("TRWidgetJSAPIHandler", "invalid param, handleAsyncJsapiRequest data = null");
            return result;
        } else if (RenderLookup.getRender(mWXSDKInstance) == null) {
            return result;
        } else {
            int syncTimeOut = ZalvoVexController.getWidgetSyncApiTimeout();
            final CountDownLatch lock = new CountDownLatch(1);
            // closed is set under the result lock once waiting ends, so a reply arriving after the
            // timeout cannot write into the object already returned to JS.
            final boolean[] closed = new boolean[]{false};
            final long startTime = System.currentTimeMillis();
            // Called directly rather than posted, so a bridge that replies on this thread fills
            // result before the await even starts.
            handleMsgFromJs(action, asyncParam, new SendToWorkerCallback() {
                public void onCallBack(JSONObject param) {
                    try {
                        long now = System.currentTimeMillis();
                        long callCost = now - startTime;
                        RVLogger.d("TRWidgetJSAPIHandler", "velreRiaTimeCostLog:" + action + " onReceiveJsapiResult cost " + callCost);
                        if (param != null) {
                            synchronized (result) {
                                if (!closed[0]) {
                                    result.put("responseData", param);
                                }
                            }
                        }
                    } catch (Exception e) {
                        RVLogger.e("TRWidgetJSAPIHandler", "sync failed to get byte array", e);
                    } finally {
                        // Counting down in finally releases the waiting thread even when logging
                        // or storing the reply throws.
                        lock.countDown();
                    }
                }
            });
            long timeout = (long) syncTimeOut;
            try {
                // The await outcome is ignored; timeout and interruption both fall through and
                // return whatever result holds. For example, with a 300 ms timeout and a reply at
                // 500 ms, the caller gets only responseId.
                lock.await(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                RVLogger.e("TRWidgetJSAPIHandler", "sync lock await error!");
            }
            synchronized (result) {
                closed[0] = true;
            }
            StringBuilder append = new StringBuilder().append("sync action ").append(action).append(" return Result ");
            // Only the first 200 characters of the result go into the log, followed by "..".
            String resultText = result.toString().length() > 200 ? result.toString().substring(0, 200) + ".." : result.toString();
            RVLogger.d("TRWidgetJSAPIHandler", append.append(resultText).toString());
            return result;
        }
    }

    /**
     * Invalid input is answered through the callback with INVALID_PARAM.
     */
    public void handleAsyncJsapiRequest(JSONObject asyncParam, SendToWorkerCallback callback) {
        if (asyncParam == null || asyncParam.isEmpty()) {
            RVLogger.e("TRWidgetJSAPIHandler", "invalid param, handleAsyncJsapiRequest");
            if (callback != null) {
                callback.onCallBack(BridgeResponse.INVALID_PARAM.get());
            }
            return;
        }
        String action = asyncParam.getString("handlerName");
        if (TextUtils.isEmpty(action)) {
            RVLogger.e("TRWidgetJSAPIHandler", "invalid param, handleAsyncJsapiRequest action = null");
            if (callback != null) {
                callback.onCallBack(BridgeResponse.INVALID_PARAM.get());
            }
            return;
        }
        RVLogger.d("TRWidgetJSAPIHandler", "handleAsyncJsapiRequest " + action);
        // A missing data object is only logged here. The request still proceeds, and
        // handleMsgFromJs then builds the context with null params.
        if (JSONUtils.getJSONObject(asyncParam, "data", null) == null) {
            RVLogger.e("TRWidgetJSAPIHandler", "invalid param, handleAsyncJsapiRequest data = null");
        }
        String callbackId = asyncParam.getString("callbackId");
        // With an empty callbackId the request is not sent and the callback gets INVALID_PARAM.
        if (TextUtils.isEmpty(callbackId)) {
            RVLogger.e("TRWidgetJSAPIHandler", "invalid callbackId");
            if (callback != null) {
                callback.onCallBack(BridgeResponse.INVALID_PARAM.get());
            }
        } else {
            _handleMsgFromJs(action, asyncParam, callback);
        }
    }

    /**
     * Core dispatch. It looks up the Render for the Weex instance and builds the trace id as
     * sessionId + "_Bridge_" + callbackId; for example, session "s1" and callbackId "7" give
     * "s1_Bridge_7", which both log events share. onApiCall runs before sending. The bridge
     * callback passes the raw result to the callback first, then logs the event and runs
     * onApiCallback. Any throwable raised while preparing or sending the call is answered with
     * INVALID_PARAM.
     */
    public void handleMsgFromJs(final String action, final JSONObject params, final SendToWorkerCallback callback) {
        // Logging sits in its own try, so a failure while building the message cannot stop the
        // call.
        try {
            RVLogger.d("TRWidgetJSAPIHandler", "handleMsgFromJs: " + action + ", param " + params);
        } catch (Throwable th) {
        }
        try {
            JSONObject param = JSONUtils.getJSONObject(params, "data", null);
            String viewId = JSONUtils.getString(param, "viewId", null);
            Render render = RenderLookup.getRender(mWXSDKInstance);
            // viewId is used only in this warning text; the render is found from the Weex instance
            // alone.
            if (render == null) {
                RVLogger.w("TRWidgetJSAPIHandler", "handleMsgFromJs: " + action + ", but cannot find viewId for " + viewId);
                if (callback != null) {
                    callback.onCallBack(BridgeResponse.INVALID_PARAM.get());
                }
                return;
            }
            final String sessionId = AppManagerUtils.getSessionId((Page) render.getPage());
            final String callbackId = params.getString("callbackId");
            final String traceId = sessionId + "_Bridge_" + callbackId;
            RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.API, "API_INVOKE", sessionId, traceId, params);
            final long startTime = System.currentTimeMillis();
            // The context's node is the render's page, and the params are the inner data object,
            // not the whole envelope.
            final NativeCallContext context = new NativeCallContext.Builder<>().name(action).params(param).node(render.getPage()).source("fromWorker").build();
            onApiCall(startTime, context);
            render.getEngine().getBridge().sendToNative(context, new SendToNativeCallback() {
                public void onCallback(JSONObject result, boolean keepCallback) {
                    RVLogger.d("TRWidgetJSAPIHandler", "handleMsgFromJs: " + action + ", return " + result);
                    if (callback != null) {
                        callback.onCallBack(result);
                    }
                    JSONObject callbackParam = new JSONObject();
                    callbackParam.put("responseId", callbackId);
                    callbackParam.put("responseData", result);
                    RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.API, "API_CALLBACK", sessionId, traceId, callbackParam);
                    onApiCallback(startTime, context, result);
                }
            });
        } catch (Throwable t) {
            RVLogger.e("TRWidgetJSAPIHandler", "handleMsgFromJs: " + action + " exception!", t);
            if (callback != null) {
                callback.onCallBack(BridgeResponse.INVALID_PARAM.get());
            }
        }
    }

    /**
     * Called right before the call is sent, with the same start time later given to onApiCallback.
     * It does nothing here; being public and non-final, it can be overridden.
     */
    public void onApiCall(long callStartTime, NativeCallContext context) {
    }

    /**
     * Runs after each bridge reply. It notifies the app's RenderListener, decides success or
     * failure, and reports to the matching monitoring paths. The time cost is measured from the
     * start time taken before sending.
     */
    public void onApiCallback(long callStartTime, NativeCallContext context, JSONObject returnValue) {
        try {
            Render render = context.getRender();
            String name = context.getName();
            JSONObject callParams = context.getParams();
            // page is null when the render's page is not a Page. In that case the listener and the
            // page-bound reports are skipped, but monitorAPISuccess or monitorAPIFail still run
            // with a null page.
            Page page = render.getPage() instanceof Page ? (Page) render.getPage() : null;
            if (!(page == null || page.getApp() == null)) {
                TRWidgetInstance.RenderListener listener = page.getApp().getData(TRWidgetInstance.RenderListener.class);
                // The listener gets a clone with appx_open_name removed, so the context's own
                // params keep that key for the reports below.
                JSONObject paramsData = callParams != null ? (JSONObject) callParams.clone() : null;
                if (paramsData != null && paramsData.containsKey("appx_open_name")) {
                    paramsData.remove("appx_open_name");
                }
                if (listener != null) {
                    listener.onAPICall(name, paramsData);
                }
            }
            // Success needs both checks. errorCode defaults to 0 when "error" is absent, and
            // callResult is true only with no "error" key or an integer error of 0. For example,
            // {"error":11} fails with code "11", and {} succeeds. An error value that getInteger
            // cannot convert leaves callResult false, so it counts as a failure.
            int errorCode = JSONUtils.getInt(returnValue, "error", 0);
            boolean callResult = false;
            if (returnValue.containsKey("error")) {
                try {
                    if (returnValue.getInteger("error").intValue() == 0) {
                        callResult = true;
                    }
                } catch (Exception e) {
                }
            } else {
                callResult = true;
            }
            long finishTime = System.currentTimeMillis();
            long timeCost = finishTime - callStartTime;
            if (errorCode == 0 && callResult) {
                String jsapiName = resolveApiName(context.getName(), callParams);
                monitorAPISuccess(page, jsapiName, callParams);
                if (page != null) {
                    // The detailed flow log, with context id, params, page URI and cost, is
                    // written only while tools are open.
                    if (RVProxy.get(IGarberoToolsProxy.class).isToolsOpen()) {
                        RVProxy.get(RVMonitor.class).flowLog("WORKER_API_SUCCESS", context.getId() + "____" + name + "____" + callParams + "____" + page.getPageURI() + "____TimeCost=" + timeCost, "Api", render.getAppId() != null ? render.getAppId() : "", page.getPageURI(), returnValue);
                    }
                    // The JSAPI metric is committed with success ratio 1.0 here and 0.0 in the
                    // failure branch; only the failure branch attaches the full reply text.
                    AppMonitorBuilder builder = AppMonitorBuilder.getInstance().setApp(page.getApp()).setStartParams(page.getApp() != null ? page.getApp().getStartParams() : null).setScene("JSAPI").setSuccessRatio(1.0d).build();
                    RVProxy.get(IGarberoAppMonitorProxy.class).commitGarberoJSAPI(builder, jsapiName, (double) errorCode, "");
                }
                CommonUtils2.trackAuthorize(context, callParams, page, timeCost, jsapiName, null, null);
                RVProxy.get(IGarberoMonitorProxy.class).monitorBusiness(callParams, jsapiName, page, returnValue);
            } else {
                String jsapiName2 = resolveApiName(context.getName(), callParams);
                // If the reply has no errorMessage, the failure is reported as "UNKNOWN".
                String errorMsg = JSONUtils.getString(returnValue, "errorMessage", "UNKNOWN");
                monitorAPIFail(page, jsapiName2, "" + errorCode, errorMsg, callParams);
                // The flow log and the remote event log on failure both need tools to be open and
                // a non-null page.
                if (RVProxy.get(IGarberoToolsProxy.class).isToolsOpen() && page != null) {
                    RVProxy.get(RVMonitor.class).flowLog("WORKER_API_FAILED", context.getId() + "____" + name + "____" + callParams + "____" + page.getPageURI() + "____TimeCost=" + timeCost, "Api", render.getAppId() != null ? render.getAppId() : "", page.getPageURI(), returnValue);
                    ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(page.getApp()).create()).eventLog(jsapiName2, "WORKER_API_FAILED", AppManagerUtils.getSessionId(page), render.getAppId() != null ? render.getAppId() : "", returnValue);
                }
                if (page != null) {
                    AppMonitorBuilder builder2 = AppMonitorBuilder.getInstance().setApp(page.getApp()).setStartParams(page.getApp() != null ? page.getApp().getStartParams() : null).setScene("JSAPI").setSuccessRatio(0.0d).build();
                    RVProxy.get(IGarberoAppMonitorProxy.class).commitGarberoJSAPI(builder2, jsapiName2, (double) errorCode, returnValue.toJSONString());
                }
                // Authorization tracking gets the raw "error" and "message" strings of the reply;
                // the success branch passes nulls.
                CommonUtils2.trackAuthorize(context, callParams, page, timeCost, jsapiName2, returnValue.getString("error"), returnValue.getString("message"));
            }
            // Called for both outcomes with the call's start time, finish time and cost.
            IDEPanelUtils.v(name, timeCost, callParams, returnValue, false, callStartTime, finishTime, "worker");
        } catch (Throwable t) {
            RVLogger.e("TRWidgetJSAPIHandler", t);
        }
    }

    /**
     * Holds no per-instance resources to release. The static monitor list outlives each instance.
     */
    public void destroy() {
    }
}
