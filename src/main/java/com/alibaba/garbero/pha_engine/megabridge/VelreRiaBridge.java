/*
 * Carries JavaScript calls from a WebView into the mini-app engine's native bridge and writes the
 * results back into the page. The page calls call() with a reference id, a module, a method and a
 * JSON parameter string. call() checks that the context is a GarberoActivity with an app and an
 * active page, wraps the parameters, and hands them to handleMsgFromJs, which runs on the urgent
 * executor and sends a TinyNativeContext through the engine bridge. The reply comes back through a
 * SendToWorkerCallback and is reported by evaluating a velreRia.onCallback(...) script on the UI
 * thread, keyed by the same reference id.
 */
package com.alibaba.garbero.pha_engine.megabridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.GarberoActivity;
import com.alibaba.garbero.pha_engine.megabridge.megainvoker.TinyNativeContext;
import com.taobao.pha.core.utils.LogUtils;
import com.uc.webview.export.WebView;

import java.io.Serializable;
import java.util.HashMap;

/**
 * tiny app standard interface
 */
public class VelreRiaBridge implements Handler.Callback, Serializable {

    private static final String TAG = "VelreRiaEngine";

    /**
     * Every evaluateJavascript call targets this view, and its post() queue carries scripts to the
     * UI thread when a call comes from another thread.
     */
    private WebView mWebView;
    /**
     * Bound to the main looper with this object as its callback; handleMessage below returns false
     * for every message.
     */
    private final Handler mHandler;

    /**
     * Must be a GarberoActivity for call() to proceed; any other type, including null, ends the
     * call with an UNSUPPORT_ENVIRONMENT failure.
     */
    private Context mContext;

    public VelreRiaBridge(Context context, @NonNull WebView webView) {
        mContext = context;
        mWebView = webView;
        mHandler = new Handler(Looper.getMainLooper(), this);

    }



    /**
     * Runs the task inline when already on the main looper and otherwise posts it to the WebView.
     * Off the main thread with a null WebView, the task is dropped. Any Throwable from running or
     * posting is caught and printed, so callers never see it.
     */
    private void runOnUiThread(Runnable runnable) {
        try {
            if (Looper.getMainLooper() == Looper.myLooper()) { //in UI main thread
                runnable.run();
            } else {
                if(null != mWebView){
                    mWebView.post(runnable);
                }
            }
        } catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * msg is spliced into the script unquoted, so it must already be a JavaScript expression such
     * as a JSON object string or a quoted literal. For refId "r1" and msg {"a":1} the script is
     * javascript:velreRia.onCallback("r1",'failure',{"a":1});
     */
    private void sendErrorMsg(String refId, String msg){
        String javascript = "javascript:" + "velreRia" +
                ".onCallback" + "(" + toJsString(refId) + "," + "'"+"failure"+"'" + "," + msg + ");";
        valuateJavascriptOnUiThread(javascript);
    }

    /**
     * Quotes and escapes the value as a JSON string literal so it can sit inside a script.
     * String.valueOf turns null into the text null, which is then quoted.
     */
    private static String toJsString(String value) {
        return JSON.toJSONString(String.valueOf(value));
    }

    /**
     * All script injection goes through here, so evaluateJavascript always runs on the UI thread.
     */
    private void valuateJavascriptOnUiThread(final String script) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * tiny app 标准接口
     *
     * @param refId                回调标识
     * @param module               方法目标
     * @param method               方法名称
     * @param api_params_JSONObject 参数
     */
    @com.uc.webview.export.JavascriptInterface
    @JavascriptInterface
    public void call(final String refId, final String module, final String method, final String api_params_JSONObject) {

        // A missing module or method is reported with only two arguments: the reference id and the
        // message as a single-quoted string, with no 'failure' status.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(method)) {
            LogUtils.loge(TAG, "pha module or method is empty refId = [" + refId + "]");
            String errorMsg = "module or method is empty";
            String javascript = "javascript:" + "velreRia" +
                    ".onCallback" + "(" + toJsString(refId) + "," + "'"+errorMsg+"'"  + ");";
            valuateJavascriptOnUiThread(javascript);
            return;
        }

        // Three environment checks run in order: activity type, then app, then active page. The
        // first that fails sends a HY_FAILED WVResult with error "10" through sendErrorMsg and
        // stops the call.
        if (!(mContext instanceof GarberoActivity)) {
            WVResult result = new WVResult();
            result.setResult("HY_FAILED");
            result.addData("error", "10");
            result.addData("errorMessage", "UNSUPPORT_ENVIRONMENT");
            RVLogger.e(TAG, "execute: context is " + (mContext != null ? mContext.getClass().getSimpleName() : "null"));
            sendErrorMsg(refId, result.toJsonString());
            return;
        }
        App app = ((GarberoActivity) mContext).getApp();
        if(app == null){
            WVResult result = new WVResult();
            result.setResult("HY_FAILED");
            result.addData("error", "10");
            result.addData("errorMessage", "INVALID_ENVIRONMENT");
            RVLogger.e(TAG, "execute: app is null");
            sendErrorMsg(refId, result.toJsonString());
            return;
        }
        Page page = app.getActivePage();
        if(page == null){
            WVResult result = new WVResult();
            result.setResult("HY_FAILED");
            result.addData("error", "10");
            result.addData("errorMessage", "INVALID_ENVIRONMENT");
            RVLogger.e(TAG, "execute: page is null");
            sendErrorMsg(refId, result.toJsonString());
            return;
        }

        JSONObject jo = new JSONObject();
        jo.put("handlerName", method);
        JSONObject config_JSONObject = null;

        // Empty parameters skip parsing. A parse exception is only logged, so malformed JSON is
        // forwarded as an empty data object rather than failing the call.
        if (!TextUtils.isEmpty(api_params_JSONObject)) {
            //parse params
            try {
                config_JSONObject = JSON.parseObject(api_params_JSONObject);
            } catch (Exception e) {
                RVLogger.e(TAG, "execute: params parse error", e);
            }
        }

        jo.put("data", config_JSONObject != null ? config_JSONObject : new JSONObject());

        handleMsgFromJs(refId, app, page, module, method, jo, new SendToWorkerCallback() {
            @Override
            public void onCallBack(JSONObject jsonObject) {
                // A null reply is reported as failure, with the literal 'error' as payload.
                if (jsonObject == null) {
                    String javascript = "javascript:" + "velreRia" +
                            ".onCallback" + "(" + toJsString(refId) + "," + "'failure', 'error'" + ");";
                    valuateJavascriptOnUiThread(javascript);
                    return;
                }

                // key_mega_error may arrive as a HashMap, which is converted by a JSON round trip,
                // or as a JSONObject, which is used directly. Any other non-null type is reported
                // with a fixed quoted message and stops here.
                JSON error = null;
                if (jsonObject.get("key_mega_error") != null) {
                    if (jsonObject.get("key_mega_error") instanceof HashMap) {
                        error = JSON.parseObject(JSON.toJSONString((HashMap<String, Object>) jsonObject.get("key_mega_error")));
                    } else if (jsonObject.get("key_mega_error") instanceof JSONObject) {
                        error = (JSONObject) jsonObject.get("key_mega_error");
                    } else {
                        String msg = "'mega数据解析失败'";
                        sendErrorMsg(refId, msg);
                        return;
                    }
                }

                String successMsg = jsonObject.toJSONString();
                // A top-level error field takes precedence over key_mega_error, and the whole
                // reply is then sent as the failure payload. The full reply goes out with
                // 'success' only when neither is set.
                if(jsonObject.get("error") != null) {
                    //result内错误
                    String errorMsg = jsonObject.toJSONString();
                    sendErrorMsg(refId, errorMsg);
                }else if(error != null) {
                    // mega 返回的错误
                    String msg = error.toJSONString();
                    sendErrorMsg(refId, msg);
                }else {
                    String javascript = "javascript:" + "velreRia" +
                            ".onCallback" + "(" + toJsString(refId) + "," + "'success'," + successMsg + ");";
                    valuateJavascriptOnUiThread(javascript);
                }
            }
        }, api_params_JSONObject);
    }

    /**
     * Static, so it needs no bridge instance; all work happens on an urgent executor thread. Each
     * early exit, and any Throwable, answers workerCallback with BridgeResponse.INVALID_PARAM when
     * a callback is given.
     */
    public static void handleMsgFromJs(final String refId, final App app, final Page page, final String bridgeName, final String action,
                                       final JSONObject params, final SendToWorkerCallback workerCallback, final String api_params_JSONObject) {
        Runnable r1 = new Runnable() {
            @Override
            public void run() {
                try {

                    // Only the data member of params reaches native code. The handlerName that
                    // call() put in params is not read here; the action argument supplies the name
                    // instead.
                    JSONObject data = JSONUtils.getJSONObject(params, "data", null);
                    if (app == null) {
                        RVLogger.e(TAG, "handleMsgFromJs: app is null");
                        if (workerCallback != null) {
                            workerCallback.onCallBack(BridgeResponse.INVALID_PARAM.get());
                        }
                        return;
                    }
                    RVEngine engine = app.getEngineProxy();
                    if (engine == null || engine.isDestroyed()) {
                        RVLogger.e(TAG, "handleMsgFromJs: engine is null or is destroyed, action: " + action + " params: " + data);
                        if (workerCallback != null) {
                            workerCallback.onCallBack(BridgeResponse.INVALID_PARAM.get());
                        }
                        return;
                    }
                    if (engine.getEngineRouter() == null) {
                        RVLogger.e(TAG, "handleMsgFromJs: engineRouter is null, action: " + action + " params: " + data);
                        if (workerCallback != null) {
                            workerCallback.onCallBack(BridgeResponse.INVALID_PARAM.get());
                        }
                        return;
                    }
                    // The start time is captured before dispatch so the callback can log how long
                    // the native call took.
                    final long start = System.currentTimeMillis();
                    // refId becomes the context id, action the name, page the node together with
                    // its render, and bridgeName the ability module name. The call is tagged with
                    // source "fromWorker" and api bridge "megaAbility", and the raw parameter
                    // string travels alongside the parsed data as originalData.
                    TinyNativeContext apiContext = ((TinyNativeContext.TinyNativeContextBuilder) ((TinyNativeContext.TinyNativeContextBuilder) ((TinyNativeContext.TinyNativeContextBuilder) new TinyNativeContext.TinyNativeContextBuilder()
                            .name(action)
                            .params(data)
                            .node(page)
                            .id(refId)
                            .render(page.getRender())).setAbilityModuleName(bridgeName)
                            .source("fromWorker"))
                            .originalData(api_params_JSONObject))
                            .setApiBridge("megaAbility")
                            .build();
                    // The result is forwarded unchanged to workerCallback; keepCallback is not
                    // consulted.
                    engine.getBridge().sendToNative(apiContext, new SendToNativeCallback() {
                        @Override
                        public void onCallback(JSONObject result, boolean keepCallback) {
                            RVLogger.e(TAG, "handleMsgFromJs: " + action + " execute cost " + (System.currentTimeMillis() - start) + "ms");
                            if (workerCallback != null) {
                                workerCallback.onCallBack(result);
                            }
                        }
                    }, true);
                } catch (Throwable t) {
                    RVLogger.e(TAG, "handleMsgFromJs: " + action + " exception!", t);
                    if (workerCallback != null) {
                        workerCallback.onCallBack(BridgeResponse.INVALID_PARAM.get());
                    }
                }
            }
        };

        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(r1);
    }


    /**
     * Returning false leaves every message unconsumed, so the Handler falls back to its own
     * handleMessage.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }
}
