/*
 * Serves the getPrefetchData bridge call on the network executor. It validates the arguments,
 * resolves a timeout and dispatches by GarberoPrefetchType to one handler per request kind. Each
 * handler reads its kind's fields from params and resolves expressions in the JSON parts through
 * PrefetchConfigUtil.parseParams. It then builds a cache key from the resolved values and asks
 * PrefetchCache for the entry, passing the timeout. Every outcome goes back through the callback,
 * either as a JSON result or as a numbered error, and is reported to the monitor proxy with
 * elapsed time and the cache's loading flag as isWait.
 */
package com.alibaba.garbero.kit.alibaba.prefetch.dataprefetch;


import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.GarberoPrefetchType;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.PrefetchCache;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;

import prefetch.config.PrefetchConfigUtil;

public class GarberoDataPrefetchBridge implements BridgeExtension {
    private static final String TAG = "TDataPrefetch.Bridge";

    /**
     * Error codes used across the class: 2 for bad arguments or an unknown type, 6 for an
     * exception, 102 for missing data, 103 for expired data, 105 for a timeout and 106 for a
     * failed expression.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void getPrefetchData(@BindingParam(value = "type") String type,
                                @BindingParam(value = "params") JSONObject params,
                                @BindingParam(value = "timeout") String timeout,
                                @BindingCallback BridgeCallback callback,
                                @BindingNode(App.class) App app) {
        long startTime = System.currentTimeMillis();
        // Monitoring still runs when app is null; monitorPrefetch then leaves out the app fields.
        if (TextUtils.isEmpty(type) || params == null || app == null) {
            callback.sendBridgeResponse(BridgeResponse.newError(2, "type or params or app  is null"));
            monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, String.valueOf(2), "type or params or app is null", false);
            return;
        }

        // The default is 30000 ms. A timeout of "500" gives 500, while a non-numeric string such
        // as "abc" is logged and the default kept.
        int timeoutms = 30 * 1000;
        try {
            timeoutms = TextUtils.isEmpty(timeout) ? timeoutms : Integer.parseInt(timeout);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }

        GarberoPrefetchType garberoPrefetchType = GarberoPrefetchType.from(type);
        switch (garberoPrefetchType) {
            case MTOP:
                prefetchMtop(type, params, timeoutms, app, callback, startTime);
                break;
            case HTTP:
                prefetchHttp(type, params, timeoutms, app, callback, startTime);
                break;
            case TOP:
                prefetchTop(type, params, timeoutms, app, callback, startTime);
                break;
            case CloudFunction:
                prefetchCloudFunction(type, params, timeoutms, app, callback, startTime);
                break;
            case CloudApplication:
                prefetchCloudApplication(type, params, timeoutms, app, callback, startTime);
                break;
            // Any type that GarberoPrefetchType does not map to one of the cases above is rejected
            // with error 2.
            default:
                callback.sendBridgeResponse(BridgeResponse.newError(2, "unknown type" + type));
                monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, String.valueOf(2), "unknown type" + type, false);
        }
    }

    /**
     * Handles MTOP requests. It reads api and v (defaulting to "1.0") and resolves ext_headers,
     * ext_querys and data against the start params, AppModel and node. Unlike
     * sendPrefetchCallback, a cached result with success false is answered as bridge error 102
     * carrying the result's message. Any exception, including a failed AppNode cast, becomes error
     * 6.
     */
    public final void prefetchMtop(String type, JSONObject params, int timeoutms, App app, BridgeCallback callback, long startTime) {
        try {
            RVLogger.d(TAG, "getMtopPrefetchData() called with: params = [" + params + "]");
            String api = params.getString("api");
            String v = params.getString("v") == null ? "1.0" : params.getString("v");
            JSONObject extHeaders = params.getJSONObject("ext_headers");
            extHeaders = PrefetchConfigUtil.parseParams(extHeaders, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);
            JSONObject extQuerys = params.getJSONObject("ext_querys");
            extQuerys = PrefetchConfigUtil.parseParams(extQuerys, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);
            JSONObject data = params.getJSONObject("data");
            data = PrefetchConfigUtil.parseParams(data, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);
            // Checked only after all three parts are resolved. Any unresolved expression ends the
            // call with 106 before the cache is read.
            if (PrefetchConfigUtil.hasExpressionError(data) || PrefetchConfigUtil.hasExpressionError(extHeaders) || PrefetchConfigUtil.hasExpressionError(extQuerys)) {
                sendExpressionFailure(type, app, callback, startTime);
                return;
            }
            // The key is built from resolved values, so the "1.0" default, different data or
            // different headers each lead to a different key.
            String cacheKey = PrefetchConfigUtil.buildMtopCacheKey(api, v, data, extHeaders, extQuerys);
            // success on the cache result means an entry was delivered. Its loading flag is
            // forwarded to the monitor as isWait in each branch below.
            PrefetchCache.CacheResult cacheResult = PrefetchCache.getInstance().getCache(cacheKey, timeoutms);
            if (cacheResult.success) {
                GarberoDataPrefetchResult result = (GarberoDataPrefetchResult) cacheResult.data;
                if (result.success) {
                    JSONObject callbackRet = new JSONObject();
                    callbackRet.put("result", result.data);
                    callbackRet.put("success", true);
                    callback.sendJSONResponse(callbackRet);
                    monitorPrefetchSuccess(app, true, type, System.currentTimeMillis() - startTime, cacheResult.loading);
                } else {
                    callback.sendBridgeResponse(BridgeResponse.newError(102, "获取的数据不存在 " + result.errorMsg));
                    monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, "102", "获取的数据不存在 " + result.errorMsg, cacheResult.loading);
                }
            } else {
                // Expired, timed-out and other cache failures are turned into codes by
                // sendPrefetchFailure.
                sendPrefetchFailure(type, app, callback, startTime, cacheResult);
            }
        } catch (Exception e) {
            callback.sendBridgeResponse(BridgeResponse.newError(6, "exception + " + e));
            monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, String.valueOf(6), "exception + " + e, false);
            RVLogger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Handles TOP requests, keyed on api and the resolved data only. A delivered result goes
     * through sendPrefetchCallback, which answers a failed result as a JSON response carrying its
     * own error code instead of a bridge error.
     */
    @WorkerThread
    public final void prefetchTop(String type, JSONObject params, int timeoutms, App app, BridgeCallback callback, long startTime) {
        try {
            RVLogger.d(TAG, "getTOPPrefetchData() called with: params = [" + params + "]");
            String api = params.getString("api");
            JSONObject data = params.getJSONObject("data");
            data = PrefetchConfigUtil.parseParams(data, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);
            if (PrefetchConfigUtil.hasExpressionError(data)) {
                sendExpressionFailure(type, app, callback, startTime);
                return;
            }

            String cacheKey = PrefetchConfigUtil.buildTopCacheKey(api, data);
            PrefetchCache.CacheResult cacheResult = PrefetchCache.getInstance().getCache(cacheKey, timeoutms);
            if (cacheResult.success) {
                sendPrefetchCallback(callback, (GarberoDataPrefetchResult) cacheResult.data, type, app, startTime, cacheResult.loading);
            } else {
                sendPrefetchFailure(type, app, callback, startTime, cacheResult);
            }
        } catch (Exception e) {
            callback.sendBridgeResponse(BridgeResponse.newError(6, "exception + " + e));
            monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, String.valueOf(6), "exception + " + e, false);
            RVLogger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Handles HTTP requests. It reads url, headers, method (defaulting to "GET"), data and
     * dataType (defaulting to "json"). A failed result is answered the same way as in
     * prefetchMtop, as bridge error 102.
     */
    @WorkerThread
    public final void prefetchHttp(String type, JSONObject params, int timeoutms, App app, BridgeCallback callback, long startTime) {
        try {
            RVLogger.d(TAG, "getHttpPrefetchData() called with: params = [" + params + "]");
            String url = params.getString("url");
            JSONObject headers = params.getJSONObject("headers");
            headers = PrefetchConfigUtil.parseParams(headers, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);
            String method = params.getString("method") == null ? "GET" : params.getString("method");
            JSONObject data = params.getJSONObject("data");
            data = PrefetchConfigUtil.parseParams(data, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);
            String dataType = params.getString("dataType") == null ? "json" : params.getString("dataType");

            if (PrefetchConfigUtil.hasExpressionError(headers) || PrefetchConfigUtil.hasExpressionError(data)) {
                sendExpressionFailure(type, app, callback, startTime);
                return;
            }

            // The defaults are part of the key, so an omitted method builds the same key as an
            // explicit "GET".
            String cacheKey = PrefetchConfigUtil.buildHttpCacheKey(url, headers, method, data, dataType);
            PrefetchCache.CacheResult cacheResult = PrefetchCache.getInstance().getCache(cacheKey, timeoutms);
            if (cacheResult.success) {
                GarberoDataPrefetchResult result = (GarberoDataPrefetchResult) cacheResult.data;
                if (result.success) {
                    JSONObject callbackRet = new JSONObject();
                    callbackRet.put("result", result.data);
                    callbackRet.put("success", true);
                    callback.sendJSONResponse(callbackRet);
                    monitorPrefetchSuccess(app, true, type, System.currentTimeMillis() - startTime, cacheResult.loading);
                } else {
                    callback.sendBridgeResponse(BridgeResponse.newError(102, "获取的数据不存在 " + result.errorMsg));
                    monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, "102", "获取的数据不存在 " + result.errorMsg, cacheResult.loading);
                }
            } else {
                sendPrefetchFailure(type, app, callback, startTime, cacheResult);
            }
        } catch (Exception e) {
            callback.sendBridgeResponse(BridgeResponse.newError(6, "exception + " + e));
            monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, String.valueOf(6), "exception + " + e, false);
            RVLogger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Handles cloud function requests. It reads name, handler, env (defaulting to "online") and
     * data, and only data goes through expression resolution.
     */
    @WorkerThread
    public final void prefetchCloudFunction(String type, JSONObject params, int timeoutms, App app, BridgeCallback callback, long startTime) {
        try {
            RVLogger.d(TAG, "getCloudFuncPrefetchData() called with: params = [" + params + "]");
            String name = params.getString("name");
            String handler = params.getString("handler");
            String env = params.getString("env") == null ? "online" : params.getString("env");
            JSONObject data = params.getJSONObject("data");
            data = PrefetchConfigUtil.parseParams(data, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);
            if (PrefetchConfigUtil.hasExpressionError(data)) {
                sendExpressionFailure(type, app, callback, startTime);
                return;
            }
            String cacheKey = PrefetchConfigUtil.buildCloudFunctionCacheKey(name, handler, env, data);
            PrefetchCache.CacheResult cacheResult = PrefetchCache.getInstance().getCache(cacheKey, timeoutms);
            if (cacheResult.success) {
                sendPrefetchCallback(callback, (GarberoDataPrefetchResult) cacheResult.data, type, app, startTime, cacheResult.loading);
            } else {
                sendPrefetchFailure(type, app, callback, startTime, cacheResult);
            }
        } catch (Exception e) {
            callback.sendBridgeResponse(BridgeResponse.newError(6, "exception + " + e));
            monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, String.valueOf(6), "exception + " + e, false);
            RVLogger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Handles cloud application requests. It reads path, method (defaulting to "POST"), cloudAppId
     * and env (defaulting to "online"). Its params, body and headers objects are each resolved
     * before the key is built.
     */
    @WorkerThread
    public final void prefetchCloudApplication(String type, JSONObject params, int timeoutms, App app, BridgeCallback callback, long startTime) {
        try {
            RVLogger.d(TAG, "getCloudAppPrefetchData() called with: params = [" + params + "]");
            String path = params.getString("path");
            String method = params.getString("method") == null ? "POST" : params.getString("method");
            // Named _params so it does not shadow the method's params argument it is read from.
            JSONObject _params = params.getJSONObject("params");
            _params = PrefetchConfigUtil.parseParams(_params, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);
            JSONObject body = params.getJSONObject("body");
            body = PrefetchConfigUtil.parseParams(body, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);
            JSONObject headers = params.getJSONObject("headers");
            headers = PrefetchConfigUtil.parseParams(headers, app.getStartParams(), app.getData(AppModel.class), (AppNode) app);
            String cloudAppId = params.getString("cloudAppId");
            String env = params.getString("env") == null ? "online" : params.getString("env");

            if (PrefetchConfigUtil.hasExpressionError(_params) || PrefetchConfigUtil.hasExpressionError(body) || PrefetchConfigUtil.hasExpressionError(headers)) {
                sendExpressionFailure(type, app, callback, startTime);
                return;
            }

            String cacheKey = PrefetchConfigUtil.buildCloudAppCacheKey(path, method, cloudAppId, env, _params, headers, body);
            PrefetchCache.CacheResult cacheResult = PrefetchCache.getInstance().getCache(cacheKey, timeoutms);
            if (cacheResult.success) {
                sendPrefetchCallback(callback, (GarberoDataPrefetchResult) cacheResult.data, type, app, startTime, cacheResult.loading);
            } else {
                sendPrefetchFailure(type, app, callback, startTime, cacheResult);
            }
        } catch (Exception e) {
            callback.sendBridgeResponse(BridgeResponse.newError(6, "exception + " + e));
            monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, String.valueOf(6), "exception + " + e, false);
            RVLogger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Builds the report payload: app id and version when app is non-null, and template id and key
     * only when the AppModel, its app info and its template config all exist. Time cost, isWait
     * and type are always added. Any exception while reporting is only logged, after the callback
     * has already been answered by the caller.
     */
    public final void monitorPrefetch(App app, boolean success, String type, long costTime, String errCode, String errMsg, boolean isWait) {
        try {
            JSONObject monitorData = new JSONObject();

            if (app != null) {
                monitorData.put("miniAppId", app.getAppId());
                monitorData.put("miniAppVersion", app.getAppVersion());
                AppModel appModel = app.getData(AppModel.class);
                if (appModel != null && appModel.getAppInfoModel() != null) {
                    TemplateConfigModel model = appModel.getAppInfoModel().getTemplateConfig();
                    if (model != null) {
                        monitorData.put("templateId", model.getTemplateId());
                        monitorData.put("AppKey", model.getAppKey());
                    }
                }
            }
            monitorData.put("timeCost", costTime);
            monitorData.put("isWait", isWait);
            monitorData.put("prefetchType", type);
            RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(success, "Garbero", "dataPrefetch", errCode, errMsg, monitorData.toString());
        } catch (Exception e) {
            RVLogger.e(TAG, "monitorPrefetch", e);
        }
    }

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    /**
     * On success, the report is sent with a null error code and message.
     */
    public final void monitorPrefetchSuccess(App app, boolean success, String type, long costTime, boolean isWait) {
        monitorPrefetch(app, success, type, costTime, null, null, isWait);
    }

    /**
     * A null result is answered as bridge error 102. A failed result is sent as a plain JSON
     * response carrying error, errorCode, message and errorMessage. A successful result is sent as
     * result and success.
     */
    public final void sendPrefetchCallback(BridgeCallback callback, GarberoDataPrefetchResult result, String type, App app, long startTime, boolean isWait) {
        RVLogger.d(TAG, "sendPrefetchCallback: " + type);
        JSONObject resp = new JSONObject();
        if (result != null) {
            try {
                if (!result.success) {
                    // error keeps errorCode when it is all digits and falls back to 3 otherwise,
                    // so "4001" stays "4001" while "FAIL" becomes 3. A null errorCode throws
                    // inside isDigitsOnly and ends in the catch as error 6.
                    resp.put("error", TextUtils.isDigitsOnly(result.errorCode) ? result.errorCode : 3);
                    resp.put("errorCode", result.errorCode);
                    resp.put("message", result.errorMsg);
                    resp.put("errorMessage", result.errorMsg);
                    callback.sendJSONResponse(resp);
                    monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, result.errorCode, result.errorMsg, isWait);
                } else {
                    resp.put("result", result.data);
                    resp.put("success", result.success);
                    callback.sendJSONResponse(resp);
                    monitorPrefetchSuccess(app, true, type, System.currentTimeMillis() - startTime, isWait);
                }
            } catch (Exception e) {
                // An exception while building or sending the response is reported as JSON with 6
                // in both error and errorCode.
                resp.put("message", e.getMessage());
                resp.put("errorMessage", e.getMessage());
                resp.put("errorCode", 6);
                resp.put("error", 6);
                callback.sendJSONResponse(resp);
                monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, String.valueOf(6), e.getMessage(), isWait);
            }
        } else {
            callback.sendBridgeResponse(BridgeResponse.newError(102, "获取的数据不存在"));
            monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, "102", "获取的数据不存在", isWait);
        }
    }

    /**
     * Cache code 1 maps to 103 (expired), code 3 to 105 (timeout), and any other code to 102. For
     * example, code 2 is answered as 102.
     */
    public final void sendPrefetchFailure(String type, App app, BridgeCallback callback, long startTime, PrefetchCache.CacheResult result) {
        if (result.code == 1) {
            callback.sendBridgeResponse(BridgeResponse.newError(103, "获取的数据已过期"));
            monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, "103", "获取的数据已过期", result.loading);
        } else if (result.code == 3) {
            callback.sendBridgeResponse(BridgeResponse.newError(105, "获取的数据超时"));
            monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, "105", "获取的数据超时", result.loading);
        } else {
            callback.sendBridgeResponse(BridgeResponse.newError(102, "获取的数据不存在"));
            monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, "102", "获取的数据不存在", result.loading);
        }
    }

    /**
     * Sends error 106. The try means an exception from the callback or from monitoring is only
     * logged.
     */
    public final void sendExpressionFailure(String type, App app, BridgeCallback callback, long startTime) {
        try {
            callback.sendBridgeResponse(BridgeResponse.newError(106, "表达式计算失败"));
            monitorPrefetch(app, false, type, System.currentTimeMillis() - startTime, "106", "表达式计算失败", false);
        } catch (Exception e) {
            RVLogger.e(TAG, e.getMessage(), e);
        }
    }

}
