/*
 * Forwards API calls from a widget script to the native bridge of the widget's render, then
 * reports how each call went to logging and monitoring proxies. callTalrenorAPI validates the
 * request in handleAsyncJsapiRequest and posts it to the main thread. callTalrenorAPISync instead
 * calls handleMsgFromJs directly on its own thread and blocks on a latch until the configured
 * timeout. Both paths find the render through a weak reference to the instance, build a
 * NativeCallContext and call sendToNative. The bridge's callback hands the result back to the
 * caller and then to onApiCallback, which classifies the call as success or failure and fans that
 * out to the monitors.
 */
package com.alibaba.triver.cannal_engine.jsapi;

import android.text.TextUtils;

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
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.cannal_engine.TRWidgetInstance;
import com.alibaba.triver.cannal_engine.common.WidgetEventPoint;
import com.alibaba.garbero.kit.api.idePanel.IDEPanelUtils;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoToolsProxy;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;
import com.alibaba.garbero.trace.riverlogger.RVLoggerProxy;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import config.WidgetConfigs;
import db.LogCategory;
import app.launch.AppMonitorBuilder;
import render.RenderLookup;
import app.util3.CommonUtils2;

import thread.ThreadHandlers;

/**
 * Bridges JS calls from a widget instance to the Talrenor native bridge and reports each call's
 * outcome to the monitoring and logging proxies.
 */
public class TRWidgetJSAPIHandlerV3 extends MUSModule implements Serializable {
    /**
     * Held weakly, so this module does not keep the instance from being garbage-collected; each
     * render lookup re-reads it.
     */
    private WeakReference<MUSDKInstance> mInstanceRef;
    /**
     * Key read from the call's data object; it is used only to name the view in the log line when
     * no render is found.
     */
    private final String VIEW_ID = "viewId";

    public TRWidgetJSAPIHandlerV3(String name, MUSDKInstance instance) {
        super(name, instance);
        mInstanceRef = new WeakReference<>(instance);
    }

    /**
     * Loaded lazily by needMonitor and read or written only inside that synchronized method.
     */
    private JSONArray mMonitorApiList = null;

    /**
     * Requires mMonitorApiList to be a non-null array; both callers assign a fresh JSONArray
     * immediately before calling it.
     */
    private void initDefaultMonitorApiList() {
        mMonitorApiList.add("chooseAddress");
        mMonitorApiList.add("addToCart");
        mMonitorApiList.add("favorShop");
        mMonitorApiList.add("checkShopFavoredStatus");
        mMonitorApiList.add("checkGoodsCollectedStatus");
        mMonitorApiList.add("unCollectGoods");
    }

    /**
     * Loads the list on first use from the "monitorAPIList" entry of the config group, then
     * answers whether apiName is in it.
     */
    private synchronized boolean needMonitor(String apiName) {
        // Loading happens at most once per successful config read, because the list is only
        // assigned inside this block.
        if (mMonitorApiList == null) {
            Map<String, String> configs =
                    RVProxy.get(IConfigProxy.class).
                            getConfigsByGroup("garbero_important_config");
            // With no config group the list stays null, so this call returns false and the next
            // call tries the config again.
            if (configs != null) {
                String monitorAPIList = configs.get("monitorAPIList");
                if (!TextUtils.isEmpty(monitorAPIList)) {
                    try {
                        // The entry is expected to be a JSON array string such as
                        // ["addToCart","favorShop"]; a parse failure or an empty entry falls back
                        // to the six built-in names.
                        mMonitorApiList = JSON.parseArray(monitorAPIList);
                    } catch (Exception exception) {
                        RVLogger.e(TAG, "parse monitorAPIList error, use default white list", exception);
                        mMonitorApiList = new JSONArray();
                        initDefaultMonitorApiList();
                    }
                } else {
                    mMonitorApiList = new JSONArray();
                    initDefaultMonitorApiList();
                }
            }
        }
        if (mMonitorApiList != null) {
            return mMonitorApiList.contains(apiName);
        } else {
            return false;
        }
    }

    private static final String TAG = "TRWidgetJSAPIHandler";

    /**
     * For an "internalAPI" action whose params carry a non-empty "method", the method is reported
     * as the API name. For example, internalAPI with {"method":"favorShop"} gives "favorShop". Any
     * other case returns the action unchanged. A null jsonParams throws inside the try, is logged,
     * and also yields the action.
     */
    private String resolveApiName(String action, JSONObject jsonParams) {
        try {
            if (TextUtils.equals(action, "internalAPI")) {
                if (jsonParams.containsKey("method")) {
                    String method = jsonParams.getString("method");
                    if (!TextUtils.isEmpty(method)) {
                        return method;
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return action;
    }

    /**
     * The callback runs later, from the main-thread task, and never before this method returns.
     */
    public void _handleMsgFromJs(
            final String action, final JSONObject params,
            final SendToWorkerCallback callback) {
        //所有的handleMsgFromJs开始都在主线程
        ThreadHandlers.getMainHandler().post(
                new Runnable() {
                    @Override
                    public void run() {
                        handleMsgFromJs(
                                action, params, callback);
                    }
                });
    }

    /**
     * 异步jsapi
     */
    @MUSMethod(uiThread = false)
    public void callTalrenorAPI(JSONObject params, final MUSCallback mUSCallback) {
        // Response shape is {"responseId": callbackId, "responseData": result}, so the script can
        // match the answer to its request.
        final JSONObject finalResult = new JSONObject();
        try {
            finalResult.put("responseId", params.getString("callbackId"));
            // Without a live instance and context nothing is dispatched, and the script gets
            // {"success":false} straight away.
            if (getInstance() == null || getInstance().getContext() == null) {
                JSONObject errInfo = new JSONObject();
                errInfo.put("success", false);
                finalResult.put("responseData", errInfo);
                mUSCallback.invoke(finalResult);
                return;
            }
            // handleAsyncJsapiRequest answers invalid input through this callback with
            // INVALID_PARAM, so mUSCallback is invoked on those paths too.
            handleAsyncJsapiRequest(params, new SendToWorkerCallback() {
                @Override
                public void onCallBack(JSONObject result) {
                    // finalResult is shared by the anonymous callback, so every bridge answer
                    // overwrites responseData before the script callback is invoked.
                    finalResult.put("responseData", result);
                    mUSCallback.invoke(finalResult);
                }
            });
        } catch (Throwable exception) {
            // Any throw during validation or dispatch is still answered, so the script side is
            // never left waiting.
            JSONObject errInfo = new JSONObject();
            errInfo.put("success", false);
            finalResult.put("responseData", errInfo);
            mUSCallback.invoke(finalResult);
        }
    }

    /**
     * 同步jsapi,直接handle返回数据
     */
    @MUSMethod(uiThread = false)
    public JSONObject callTalrenorAPISync(JSONObject params) {
        // Every early return hands back this object as it stands: empty before the callbackId is
        // copied, and holding only responseId afterwards.
        final JSONObject finalResult = new JSONObject();
        // Missing instance, null params or empty params return {} with no responseId at all.
        if (getInstance() == null || getInstance().getContext() == null
                || params == null || params.isEmpty()) {
            return finalResult;
        }
        finalResult.put("responseId", params.getString("callbackId"));
        final String action = params.getString("handlerName");
        if (TextUtils.isEmpty(action)) {
            RVLogger.e(TAG, "invalid param, handleSyncJsapiRequest action = null");
            return finalResult;
        }
        // Unlike the async path, a missing data object ends the sync call here instead of being
        // passed on to the bridge.
        JSONObject data = JSONUtils.getJSONObject(params, "data", null);
        if (data == null) {
            RVLogger.e(TAG, "invalid param, handleAsyncJsapiRequest data = null");
            return finalResult;
        }
        // Checked before dispatch, so the wait below is skipped when handleMsgFromJs could only
        // fail for lack of a render.
        Render renderRef = mInstanceRef != null ? RenderLookup.findRender(mInstanceRef.get()) : null;
        if (renderRef == null) {
            return finalResult;
        }
        // Upper bound of the wait; if it were 500 ms, a bridge answer arriving after 600 ms finds
        // closed set and leaves responseData unset.
        final int timeoutMills = WidgetConfigs.getJsapiSyncTimeout();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // One-element array so the anonymous callback can see writes to the flag; it is read and
        // set only while holding finalResult's lock.
        final boolean[] closed = new boolean[]{false};
        final long velreRiaTimeCostLogStart = System.currentTimeMillis();
        // Called on the current thread rather than posted, because this method must block until
        // the result arrives or the wait times out.
        handleMsgFromJs(action, params, new SendToWorkerCallback() {
            @Override
            public void onCallBack(JSONObject result) {
                try {
                    long velreRiaTimeCostLogCost = System.currentTimeMillis() - velreRiaTimeCostLogStart;
                    RVLogger.d(TAG, "velreRiaTimeCostLog:" + action + " onReceiveJsapiResult cost " + velreRiaTimeCostLogCost);
                    if (result != null) {
                        // The lock and the closed check keep a late answer from writing into
                        // finalResult after it has been returned to the caller.
                        synchronized (finalResult) {
                            if (!closed[0]) {
                                finalResult.put("responseData", result);
                            }
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "sync failed to get byte array", e);
                } finally {
                    // In finally, so even a throwing callback releases the waiting thread at once
                    // and does not leave it to the timeout.
                    countDownLatch.countDown();
                }
            }
        });
        try {
            // The boolean result is ignored; a timeout and an interrupt both fall through and
            // return whatever finalResult holds.
            countDownLatch.await(timeoutMills, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            RVLogger.e(TAG, "sync lock await error!");
        }
        // After this point no callback can add responseData, so the object returned below is no
        // longer written to.
        synchronized (finalResult) {
            closed[0] = true;
        }
        // The result string is cut to its first 200 characters plus ".." so large payloads do not
        // flood the log.
        RVLogger.d(TAG, "sync action " + action + " return Result "
                + (finalResult.toString().length() > 200 ? finalResult.toString().substring(0, 200) + ".." : finalResult.toString()));
        return finalResult;
    }

    /**
     * 异步调用jsapi
     *
     * @param params   json结构的action
     * @param callback 异步回调
     */
    public void handleAsyncJsapiRequest(JSONObject params,
                                        final SendToWorkerCallback callback) {
        // On every early return below, callback is answered with INVALID_PARAM.
        if (params == null || params.isEmpty()) {
            RVLogger.e(TAG, "invalid param, handleAsyncJsapiRequest");
            if (callback != null) {
                callback.onCallBack(BridgeResponse.INVALID_PARAM.get());
            }
            return;
        }
        final String action = params.getString("handlerName");
        if (TextUtils.isEmpty(action)) {
            RVLogger.e(TAG, "invalid param, handleAsyncJsapiRequest action = null");
            if (callback != null) {
                callback.onCallBack(BridgeResponse.INVALID_PARAM.get());
            }
            return;
        }
        RVLogger.d(TAG, "handleAsyncJsapiRequest " + action);
        // A null data object is only logged here; the request still proceeds and reaches the
        // bridge with null params.
        JSONObject data = JSONUtils.getJSONObject(params, "data", null);
        if (data == null) {
            RVLogger.e(TAG, "invalid param, handleAsyncJsapiRequest data = null");
        }
        // callbackId is required here because handleMsgFromJs uses it as the response id and in
        // the bridge log id.
        String cbId = params.getString("callbackId");
        if (TextUtils.isEmpty(cbId)) {
            RVLogger.e(TAG, "invalid callbackId");
            if (callback != null) {
                callback.onCallBack(BridgeResponse.INVALID_PARAM.get());
            }
            return;
        }
        // Validation runs on the caller's thread, while the actual dispatch is deferred to the
        // main thread.
        _handleMsgFromJs(action, params, callback);
    }

    /**
     * 交给bridge发送到native处理
     */
    public void handleMsgFromJs(
            final String action,
            JSONObject params, final SendToWorkerCallback callback) {
        try {
            RVLogger.d(TAG, "handleMsgFromJs: " + action + ", param " + params);
        } catch (Throwable ignored) {
        }
        Render render = null;
        try {
            JSONObject data = JSONUtils.getJSONObject(params, "data", null);
            // JSONUtils is given data even when it is null, and the result feeds only the warning
            // below.
            String viewId = JSONUtils.getString(data, VIEW_ID, null);
            render = mInstanceRef != null ? RenderLookup
                    .findRender(mInstanceRef.get()) : null;
            if (render == null) {
                RVLogger.w(TAG, "handleMsgFromJs: " + action + ", but cannot find viewId for " + viewId);
                // Answers the caller with INVALID_PARAM, so a synchronous caller does not wait
                // until its timeout.
                if (callback != null) {
                    callback.onCallBack(BridgeResponse.INVALID_PARAM.get());
                }
                return;
            }
            // Taken before the invoke log and onApiCall, and passed on so onApiCallback can
            // compute the total cost of the call.
            final long startTime = System.currentTimeMillis();
            // The native side receives only the inner data object, not the whole envelope with
            // handlerName and callbackId.
            final NativeCallContext context =
                    new NativeCallContext.Builder<>()
                            .name(action)
                            .params(data)
                            .node(render.getPage())
                            .source("fromWorker")
                            .build();

            final String appId = AppManagerUtils.getSessionId((Page) render.getPage());
            final String jsApiId = params.getString("callbackId");
            // Joins the session id with the callback id, for example session "s1" and callbackId
            // "7" give "s1_Bridge_7", so the API_INVOKE and API_CALLBACK events share one id.
            final String bridgeId = appId + "_Bridge" + "_" + jsApiId;
            RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.BRIDGE, "API_INVOKE", appId, bridgeId, params);
            // Empty hook run just before the call is sent; a subclass can override it.
            onApiCall(startTime, context);
            // isKeepCallback is not checked, so every answer the bridge delivers is forwarded and
            // reported in the same way.
            render.getEngine().getBridge().sendToNative(context, new SendToNativeCallback() {
                @Override
                public void onCallback(JSONObject jsonObject, boolean isKeepCallback) {
                    // 直接返回
                    RVLogger.d(TAG, "handleMsgFromJs: " + action + ", return " + jsonObject);
                    // The caller is answered first, so monitoring work below does not delay a
                    // waiting synchronous caller.
                    if (callback != null) {
                        callback.onCallBack(jsonObject);
                    }
                    // Shadows the outer params and mirrors the responseId/responseData envelope
                    // used by callTalrenorAPI for the callback log event.
                    final JSONObject params = new JSONObject();
                    params.put("responseId", jsApiId);
                    params.put("responseData", jsonObject);
                    RVProxy.get(RVLoggerProxy.class).eventLog(LogCategory.BRIDGE, "API_CALLBACK", appId, bridgeId, params);
                    onApiCallback(startTime, context, jsonObject);
                }
            });
        } catch (Throwable throwable) {
            // Any throw while finding the render or building and sending the context becomes an
            // INVALID_PARAM answer.
            RVLogger.e(TAG, "handleMsgFromJs: " + action + " exception!", throwable);
            if (callback != null) {
                callback.onCallBack(BridgeResponse.INVALID_PARAM.get());
            }
        }
    }

    /**
     * Left empty here; handleMsgFromJs calls it with the same start time and context that it later
     * passes to onApiCallback.
     */
    public void onApiCall(long startTime, NativeCallContext context) {
    }

    /**
     * Decides success from the "error" field of the native result and reports it: a render
     * listener, API monitor, tools flow log, app monitor, authorization tracking and the IDE
     * panel. A throw at any point is caught and logged, so a reporting failure never reaches the
     * bridge callback.
     */
    public void onApiCallback(long startTime, NativeCallContext context, JSONObject result) {
        try {
            Render render = context.getRender();
            String action = context.getName();
            JSONObject jsonParams = context.getParams();
            // page is null when the render's page is not a Page; the listener and app-monitor
            // steps then skip, while the monitor calls still receive null.
            Page page = render.getPage() instanceof Page ? (Page) render.getPage() : null;
            if (page != null && page.getApp() != null) {
                TRWidgetInstance.RenderListener renderListener = page.getApp().getData(TRWidgetInstance.RenderListener.class);
                // The key is removed from a clone, so jsonParams keeps it for the monitoring calls
                // further down.
                JSONObject copiedParams = jsonParams != null ? (JSONObject) jsonParams.clone() : null;
                if (copiedParams != null && copiedParams.containsKey("appx_open_name")) {
                    copiedParams.remove("appx_open_name");
                }

                if (renderListener != null) {
                    renderListener.onAPICall(action, copiedParams);
                }

            }

            // Absent "error" reads as 0.
            int errorCode = JSONUtils.getInt(result, "error", 0);
            boolean isSuccess = false;
            // Success needs "error" to be absent or to read as integer 0. {"error":0} and {}
            // succeed, {"error":11} fails, and a value that can't be read as an integer leaves
            // isSuccess false.
            if (result.containsKey("error")) {
                try {
                    isSuccess = result.getInteger("error") == 0;
                } catch (Exception exception) {

                }
            } else {
                isSuccess = true;
            }
            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            String apiName;
            if (errorCode == 0 && isSuccess) {
                apiName = resolveApiName(context.getName(), jsonParams);
                // The resolved name, not the raw action, is reported, so internalAPI calls are
                // counted under their method.
                TRWidgetJSAPIHandler.monitorAPISuccess(page, apiName, jsonParams);
                if (page != null) {
                    if (RVProxy.get(IGarberoToolsProxy.class).isToolsOpen()) {
                        RVProxy.get(RVMonitor.class).flowLog("WORKER_API_SUCCESS",
                                context.getId() + "____" + action + "____" + jsonParams + "____" + page.getPageURI() +
                                        "____TimeCost=" + costTime,
                                "Api", render.getAppId() != null ? render.getAppId() : "", page.getPageURI(), result);
                    }
                    // Successful calls are committed with sample rate 1.0 and an empty message.
                    AppMonitorBuilder builder = AppMonitorBuilder.create()
                            .setApp(page.getApp())
                            .setStartParams(page.getApp() != null ? page.getApp().getStartParams() : null)
                            .setType("JSAPI")
                            .setSampleRate(1.0)
                            .build();
                    RVProxy.get(IGarberoAppMonitorProxy.class).commitGarberoJSAPI(builder, apiName, errorCode, "");
                }
                // track api
                CommonUtils2.trackAuthorize(context, jsonParams, page, costTime, apiName, null, null);
                // Receives the untrimmed params together with the result.
                RVProxy.get(IGarberoMonitorProxy.class).monitorBusiness(jsonParams, apiName, page, result);
            } else {
                apiName = resolveApiName(context.getName(), jsonParams);
                // "UNKNOWN" is reported when the native result gives no errorMessage.
                String errorMsg = JSONUtils.getString(result, "errorMessage", "UNKNOWN");
                TRWidgetJSAPIHandler.monitorAPIFail(page, apiName, errorCode + "", errorMsg, jsonParams);
                // The detailed flow log and remote log are written only while the tools proxy
                // reports open.
                if (RVProxy.get(IGarberoToolsProxy.class).isToolsOpen() && page != null) {
                    RVProxy.get(RVMonitor.class).flowLog("WORKER_API_FAILED",
                            context.getId() + "____" + action + "____" + jsonParams + "____" + page.getPageURI() +
                                    "____TimeCost=" + costTime,
                            "Api", render.getAppId() != null ? render.getAppId() : "", page.getPageURI(), result);
                    ExtensionPoint
                            .as(RemoteLogPoint.class)
                            .node(page.getApp())
                            .create()
                            .eventLog(
                                    apiName,
                                    "WORKER_API_FAILED",
                                    AppManagerUtils.getSessionId(page),
                                    render.getAppId() != null ? render.getAppId() : "",
                                    result);
                }

                if (page != null) {
                    // Failed calls are committed with sample rate 0.0 but carry the full result
                    // JSON as the message.
                    AppMonitorBuilder builder = AppMonitorBuilder.create()
                            .setApp(page.getApp())
                            .setStartParams(page.getApp() != null ? page.getApp().getStartParams() : null)
                            .setType("JSAPI")
                            .setSampleRate(0.0)
                            .build();
                    RVProxy.get(IGarberoAppMonitorProxy.class).commitGarberoJSAPI(builder, apiName, errorCode, result.toJSONString());
                    // commit api error point
                    ExtensionPoint.as(WidgetEventPoint.class)
                            .node(page.getApp())
                            .create()
                            .onException(page.getApp(), "WIDGET_API_FAIL", errorCode + "", errorMsg);
                }
                // track api
                CommonUtils2.trackAuthorize(context, jsonParams, page,
                        costTime, apiName, result.getString("error"), result.getString("message"));
            }
            // log api calling infos
            IDEPanelUtils.v(action, costTime, jsonParams, result, false, startTime, endTime, "worker");
        } catch (Throwable throwable) {
            // Swallowed after logging, so the result has already reached the caller even when
            // reporting fails part way.
            RVLogger.e(TAG, throwable);
        }

    }


}
