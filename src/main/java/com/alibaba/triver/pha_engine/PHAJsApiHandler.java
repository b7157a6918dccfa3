/*
 * Bridges WindVane JS calls into the app engine's native bridge. execute checks the callback,
 * action and webview, finds the hosting GarberoActivity with its App and active Page, and rejects
 * blacklisted actions. It then wraps the action name and parsed params into a JSON message.
 * handleMsgFromJs runs on the urgent executor, builds an async NativeCallContext for the page and
 * sends it through the engine bridge. The result returns through SendToWorkerCallback, which turns
 * it into a WVResult and completes the JS call. The first three checks return false; environment
 * errors return true after reporting to JS.
 */
package com.alibaba.triver.pha_engine;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.GarberoActivity;

import java.util.List;

import app.widget.config.ZalvoVexController;

/**
 * WindVane plugin registered as "Garbero". It forwards JS calls to the bridge of the app's active
 * page.
 */
public class PHAJsApiHandler extends WVApiPlugin {
    public PHAJsApiHandler() {
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        // Without a callback context nothing can be reported back to JS, so the call is refused
        // with false.
        if (wvCallBackContext == null) {
            RVLogger.e("PHAJsApiHandler", "execute: wvCallBackContext is null");
            return false;
        }

        if (TextUtils.isEmpty(action)) {
            wvCallBackContext.error("invalid action");
            RVLogger.e("PHAJsApiHandler", "execute: action is null");
            return false;
        }

        if (wvCallBackContext.getWebview() == null) {
            wvCallBackContext.error("system error");
            RVLogger.e("PHAJsApiHandler", "execute: wvCallBackContext.getWebview() is null");
            return false;
        }

        // The webview context may be a MutableContextWrapper around the activity. A base context
        // that is not a GarberoActivity throws ClassCastException. That exception is caught and
        // leaves activity null, which leads to UNSUPPORT_ENVIRONMENT.
        GarberoActivity activity = null;
        Context context = wvCallBackContext.getWebview().getContext();
        if (context instanceof MutableContextWrapper) {
            try {
                activity = (GarberoActivity) ((MutableContextWrapper) context).getBaseContext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (context instanceof GarberoActivity) {
            activity = (GarberoActivity) context;
        }

        // Environment failures all use error code "10" with a distinct errorMessage. They return
        // true because the call was handled by reporting the error.
        if (activity == null) {
            WVResult wvResult = new WVResult();
            wvResult.setResult("HY_FAILED");
            wvResult.addData("error", "10");
            wvResult.addData("errorMessage", "UNSUPPORT_ENVIRONMENT");
            wvCallBackContext.error(wvResult);
            RVLogger.e("PHAJsApiHandler", "execute: context is " + (context != null ? context.getClass().getSimpleName() : "null"));
            return true;
        }

        App app = activity.getApp();
        if (app == null) {
            WVResult wvResult = new WVResult();
            wvResult.setResult("HY_FAILED");
            wvResult.addData("error", "10");
            wvResult.addData("errorMessage", "INVALID_ENVIRONMENT");
            wvCallBackContext.error(wvResult);
            RVLogger.e("PHAJsApiHandler", "execute: app is null");
            return true;
        }
        // The active page supplies the node and render that the native call is bound to.
        Page page = app.getActivePage();
        if (page == null) {
            WVResult wvResult = new WVResult();
            wvResult.setResult("HY_FAILED");
            wvResult.addData("error", "10");
            wvResult.addData("errorMessage", "INVALID_ENVIRONMENT");
            wvCallBackContext.error(wvResult);
            RVLogger.e("PHAJsApiHandler", "execute: page is null");
            return true;
        }

        // A null blacklist allows every action; matching is an exact comparison on the action
        // string.
        List<String> forbiddenActions = ZalvoVexController.getPhaApiBlackList();
        if (forbiddenActions != null && forbiddenActions.contains(action)) {
            WVResult wvResult = new WVResult();
            wvResult.setResult("HY_FAILED");
            wvResult.addData("error", "10");
            wvResult.addData("errorMessage", "FORBIDDEN_ACTION");
            wvCallBackContext.error(wvResult);
            RVLogger.e("PHAJsApiHandler", "execute: " + action + "is forbidden");
            return true;
        }

        JSONObject param = new JSONObject();
        param.put("handlerName", action);
        JSONObject dataParams = null;
        // Params that are empty or fail to parse become an empty data object, and the call still
        // goes ahead. For example, params "{" logs a parse error and sends data {}.
        if (!TextUtils.isEmpty(params)) {
            try {
                dataParams = JSON.parseObject(params);
            } catch (Exception e) {
                RVLogger.e("PHAJsApiHandler", "execute: params parse error", e);
            }
        }
        param.put("data", dataParams == null ? new JSONObject() : dataParams);

        // The raw params string is passed as originalData alongside the parsed copy. true is
        // returned at once, and the real result arrives later through the callback.
        handleMsgFromJs(wvCallBackContext.getToken(), app, page, action, param, new SendToWorkerCallback() {
            @Override
            public void onCallBack(JSONObject data) {
                if (data != null) {
                    // A result counts as a failure whenever its "error" key holds a non-null
                    // value, whatever its other fields contain.
                    Object error = data.get("error");
                    // The fastjson object is re-serialized and parsed into an org.json object
                    // because WVResult takes org.json data. If that parse fails, the result is
                    // sent with null data.
                    String dataStr = data.toJSONString();
                    org.json.JSONObject dataJson = null;
                    try {
                        dataJson = new org.json.JSONObject(dataStr);
                    } catch (Exception e) {
                        RVLogger.e("PHAJsApiHandler", "execute: result parse error", e);
                    }

                    if (error != null) {
                        WVResult wvResult = new WVResult();
                        wvResult.setResult("HY_FAILED");
                        wvResult.setData(dataJson);
                        wvCallBackContext.error(wvResult);
                    } else {
                        WVResult wvResult = new WVResult();
                        wvResult.setResult("HY_SUCCESS");
                        wvResult.setSuccess();
                        wvResult.setData(dataJson);
                        wvCallBackContext.success(wvResult);
                    }
                } else {
                    // A null result, such as the one from the engine checks in handleMsgFromJs,
                    // becomes a plain error with no data.
                    wvCallBackContext.error();
                }
            }
        }, params);
        return true;
    }

    private void handleMsgFromJs(final String id, final App targetApp, final Page page,
                                 final String action, final JSONObject params,
                                 final SendToWorkerCallback workerCallback,
                                 final String originalData) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the "data" part of the wrapped message becomes the native call's
                    // params; the handler name travels separately as the context name.
                    final JSONObject data = JSONUtils.getJSONObject(params, "data", null);
                    App app = targetApp;
                    // Returns without calling workerCallback, unlike the engine checks below.
                    if (app == null) {
                        RVLogger.e("PHAJsApiHandler", "handleMsgFromJs: app is null");
                        return;
                    }

                    RVEngine engine = app.getEngineProxy();
                    // These early returns pass a null result to workerCallback, so the JS side gets an error.
                    if (engine == null || engine.isDestroyed()) {
                        RVLogger.e("PHAJsApiHandler", "handleMsgFromJs: engine is null or is destroyed, action: " + action + " params: " + data);
                        if (workerCallback != null) {
                            workerCallback.onCallBack(null);
                        }
                        return;
                    }

                    if (engine.getEngineRouter() == null) {
                        RVLogger.e("PHAJsApiHandler", "handleMsgFromJs: engineRouter is null, action: " + action + " params: " + data);
                        if (workerCallback != null) {
                            workerCallback.onCallBack(null);
                        }
                        return;
                    }

                    // Taken just before the context is built and sent, so the logged cost covers
                    // the bridge call up to its callback.
                    final long startTime = System.currentTimeMillis();
                    // The call is marked as coming from the worker in async mode, with the
                    // WindVane token as its id, and is tied to the active page and its render.
                    NativeCallContext context = new NativeCallContext.Builder()
                            .name(action)
                            .params(data)
                            .node(page)
                            .id(id)
                            .render(page.getRender())
                            .source("fromWorker")
                            .originalData(originalData)
                            .callMode("async")
                            .build();
                    // keepCallback is ignored, and every result given to this callback is
                    // forwarded unchanged to workerCallback.
                    engine.getBridge().sendToNative(context, new SendToNativeCallback() {
                        @Override
                        public void onCallback(JSONObject result, boolean keepCallback) {
                            RVLogger.e("PHAJsApiHandler", "handleMsgFromJs: " + action + " execute cost " + (System.currentTimeMillis() - startTime) + "ms");
                            if (workerCallback != null) {
                                workerCallback.onCallBack(result);
                            }
                        }
                    }, true);
                } catch (Throwable e) {
                    // Any throwable while building or sending is answered with the INVALID_PARAM
                    // response rather than leaving the JS call unanswered.
                    RVLogger.e("PHAJsApiHandler", "handleMsgFromJs: " + action + " exception!", e);
                    if (workerCallback != null) {
                        workerCallback.onCallBack(BridgeResponse.INVALID_PARAM.get());
                    }
                }
            }
        };
        // Runs on the urgent executor instead of the WindVane calling thread, so execute returns
        // before the native call completes.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(runnable);
    }
}
