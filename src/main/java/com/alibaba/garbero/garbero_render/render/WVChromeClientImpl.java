/*
 * Connects a UC web view's console output to the mini-app runtime. Each console message is posted
 * to the handler, checked for error text, optionally flow-logged, and then parsed as a possible
 * bridge call. A message that begins with the page's prefix plus "h5container.message: " is read
 * as JSON holding clientId, func and param, then sent to the native bridge. The native result goes
 * back to the render as a "callback" event under that clientId, and is then logged, monitored and
 * reported to the IDE panel with its elapsed time. Messages that are not bridge calls fall through
 * to the superclass console handling.
 */
package com.alibaba.garbero.garbero_render.render;

import android.os.Handler;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ConsoleMessage;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.idePanel.IDEPanelUtils;
import com.alibaba.garbero.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoToolsProxy;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;
import com.uc.webview.export.WebView;

import env.TriverEnvUtils;
import monitor.JsApiMonitorBuilder;

public class WVChromeClientImpl extends WVUCWebChromeClient {

    public RenderBridge renderBridge;
    public NativeBridge nativeBridge;

    public Handler handler;
    public Page page;

    private static final String TAG = "WVChromeClientImpl:" + WVChromeClientImpl.class.getSimpleName();

    /**
     * The handler must not be null because onConsoleMessage posts every accepted message to it
     * without a check.
     */
    public WVChromeClientImpl(Page page, NativeBridge nativeBridge, RenderBridge renderBridge, @NonNull Handler handler) {
        this.page = page;
        this.nativeBridge = nativeBridge;
        this.renderBridge = renderBridge;
        this.handler = handler;
    }

    /**
     * Returns true only when a bridge call was parsed and handed to the native bridge. A false
     * result makes onConsoleMessage forward the raw message to the superclass instead.
     */
    public final boolean processJsMessage(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return false;
        }
        if (page == null) {
            return false;
        }
        // Once the page has exited, only internalAPI onAppPerfEvent calls are still dispatched,
        // and every other message is dropped.
        if (page.isExited() && !isAppPerfEventMessage(msg)) {
            return false;
        }
        RVLogger.e(TAG, msg);
        // The expected marker is the page-specific prefix followed by "h5container.message: ". For
        // example, "<prefix>h5container.message: {"clientId":"7","func":"getSystemInfo"}" becomes
        // a call named getSystemInfo with id 7 and null params.
        String script = JsMessageFormatter.getMessagePrefix(page) + "h5container.message: ";
        if (msg.startsWith(script)) {
            String msgText = msg.replaceFirst(script, "");
            final JSONObject msgObject = JSONUtils.parseObject(msgText);
            if (msgObject == null || msgObject.isEmpty()) {
                RVLogger.d(TAG, "msgText json object is empty");
                return false;
            }

            final String clientId = JSONUtils.getString(msgObject, "clientId");
            final String func = JSONUtils.getString(msgObject, "func");
            final JSONObject param = JSONUtils.getJSONObject(msgObject, "param", null);
            // The clientId is required because it becomes the eventId of the callback sent to the
            // render. func and param may be missing, and param then defaults to null.
            if (TextUtils.isEmpty(clientId)) {
                RVLogger.d(TAG, "clientId IS empty");
                return false;
            }
            final NativeCallContext callContext = new NativeCallContext.Builder<>()
                    .name(func)
                    .params(param)
                    .node(page)
                    .id(clientId)
                    .render(page.getRender())
                    .build();

            final long startTime = System.currentTimeMillis();
            recordCallStart(startTime, callContext);
            nativeBridge.sendToNative(callContext, new SendToNativeCallback() {
                @Override
                public void onCallback(JSONObject result, boolean keepCallback) {
                    // A result with no "error" field counts as code 0, which is success.
                    final int errorCode = JSONUtils.getInt(result, "error", 0);
                    if (errorCode == 0) {
                        // Both branches send the same callback with keep(false), so the render
                        // gets the result before any logging runs. The branches differ only in the
                        // flow-log tag, the monitor value (1.0 versus 0.0) and the error detail
                        // that is passed.
                        renderBridge.sendToRender(RenderCallContext.newBuilder(page.getRender())
                                .action(func)
                                .eventId(clientId)
                                .type("callback")
                                .keep(false)
                                .param(result)
                                .build(), null);
                        // Logging and monitoring are wrapped so that a failing proxy is only
                        // logged as a warning and cannot escape the native callback.
                        try {
                            if (RVProxy.get(IGarberoToolsProxy.class).isToolsOpen()) {
                            RVProxy.get(RVMonitor.class).flowLog("RENDER_API_SUCCESS", callContext.getId() + "____" + func + "____" + param + "____" + page.getPageURI() + "____" + "TimeCost=" + (System.currentTimeMillis() - startTime), "Api", page != null && page.getApp() != null ? page.getApp().getAppId() : "", page != null ? page.getPageURI() : "", result);
                            }
                            if (page != null && page.getApp() != null) {
                                JsApiMonitorBuilder builder = JsApiMonitorBuilder.newBuilder()
                                        .setApp(page.getApp())
                                        .setStartParams(page.getApp().getStartParams())
                                        .setMonitorType("JSAPI")
                                        .setValue(1.0).build();
                                RVProxy.get(IGarberoAppMonitorProxy.class).commitGarberoJSAPI(builder, callContext.getName(), errorCode, "");
                            }
                        } catch (Exception e) {
                            RVLogger.w(Log.getStackTraceString(e));
                        }
                    } else {

                      renderBridge.sendToRender(RenderCallContext.newBuilder(page.getRender())
                              .action(func)
                              .eventId(clientId)
                              .type("callback")
                              .keep(false)
                              .param(result)
                              .build(), null);

                      try {
                            if (RVProxy.get(IGarberoToolsProxy.class).isToolsOpen()) {
                                RVProxy.get(RVMonitor.class).flowLog("RENDER_API_FAILED", callContext.getId() + "____" + func + "____" + param + "____" + page.getPageURI() + "____" + clientId + "____" + "TimeCost=" + (System.currentTimeMillis() - startTime), "Api", page != null && page.getApp() != null ? page.getApp().getAppId() : "", page != null ? page.getPageURI() : "", result);
                            }
                            if (page != null && page.getApp() != null) {
                                JsApiMonitorBuilder builder = JsApiMonitorBuilder.newBuilder()
                                        .setApp(page.getApp())
                                        .setStartParams(page.getApp().getStartParams())
                                        .setMonitorType("JSAPI")
                                        .setValue(0.0).build();
                                // On failure, the whole result JSON is sent as the error detail,
                                // whereas success passes an empty string.
                                RVProxy.get(IGarberoAppMonitorProxy.class).commitGarberoJSAPI(builder, callContext.getName(), errorCode, result.toJSONString());
                            }
                        } catch (Exception e) {
                            RVLogger.w(Log.getStackTraceString(e));
                          }
                    }
                    // This runs for both outcomes and is marked asynchronous because it is called
                    // from the native callback.
                    reportApiCall(startTime, callContext, result, false);
                }
            });
            return true;
        } else {
            // Plain console output is content-logged per app, except invokeJS notices and
            // bridge-load messages.
            if (!msg.startsWith("invokeJS msgType") && !msg.contains("load AlipayJSBridge")) {
                if (page.getApp() != null) {
                    RVLogger.d("NBH5AppContentLog", "AppId/" + (page.getApp() != null ? page.getApp().getAppId() : "") + "," + msg);
                }
            }

            // The marker is present but the prefix before it does not match, so the unexpected
            // prefix is logged and the message is not dispatched.
            int pos = msg.indexOf("h5container.message: ");
            if (pos >= 0 && msg.length() > pos) {
                RVLogger.d(TAG, "handleMsgFromJS token invalid! prefixStr = " + msg.substring(0, pos));
            }
        }
        return false;
    }

    public final void recordCallStart(long startTime, NativeCallContext callContext) {

    }

    /**
     * Parses the message the same way as processJsMessage and returns true only for func
     * "internalAPI" with param.method "onAppPerfEvent". When param is absent, the getString call
     * throws. That exception, along with any parsing error, is caught and yields false.
     */
    public final boolean isAppPerfEventMessage(String msg) {
        try {
            String script = JsMessageFormatter.getMessagePrefix(page) + "h5container.message: ";
            String msgText = null;
            if (msg.startsWith(script)) {
                msgText = msg.replaceFirst(script, "");
            }

            final JSONObject msgObject = JSONUtils.parseObject(msgText);
            if (msgObject == null || msgObject.isEmpty()) {
                RVLogger.d(TAG, "isOnAppPerfEvent msgText json object is empty");
                return false;
            }

            final String clientId = JSONUtils.getString(msgObject, "clientId");
            final String func = JSONUtils.getString(msgObject, "func");
            final JSONObject param = JSONUtils.getJSONObject(msgObject, "param", null);

            if (TextUtils.isEmpty(clientId)) {
                RVLogger.d(TAG, "isOnAppPerfEvent clientId is empty");
                return false;
            }

            // internalAPI: onAppPerfEvent
            if (TextUtils.equals(func, "internalAPI") && TextUtils.equals(param.getString("method"),
                    "onAppPerfEvent")) {
                return true;
            }

        } catch (Exception e) {
            RVLogger.d(TAG, "isOnAppPerfEvent called with exception : " + e);
        }
        return false;
    }

    /**
     * consumeTime is the end time minus startTime. For example, a start of 1000 ms and an end of
     * 1250 ms reports 250 ms, tagged with the "render" source. A null context reports nothing, and
     * errors from the report are printed, not thrown.
     */
    public final void reportApiCall(long startTime, NativeCallContext callContext, JSONObject result, boolean isSyncCall) {
        if (null == callContext) {
            return;
        }
        long endTime = System.currentTimeMillis();
        long consumeTime = endTime - startTime;
        try {
            IDEPanelUtils.reportApiCall(callContext.getName(), consumeTime,
                    callContext.getParams(), result, isSyncCall,
                    startTime, endTime, "render");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
        // Returns true even for bad input, which marks the message as handled so the superclass
        // does not see it.
        if (consoleMessage == null || page == null) {
            RVLogger.d(TAG, "onConsoleMessage input illegal: " + consoleMessage + ", " + page);
            return true;
        }

        // All work is deferred to the handler. The return value is therefore always true here, and
        // forwarding to the superclass happens later inside the runnable.
        handler.post(new Runnable() {
            @Override
            public void run() {
                final String consoleMsg = consoleMessage.message();

                if (page != null && !TextUtils.isEmpty(consoleMsg)) {
                    // The "error" match ignores case, so "TypeError: x" is remote-logged. The
                    // exclusions for ShopComponentError and onError are case-sensitive.
                    if (consoleMsg.toLowerCase().contains("error")) {
                        if (!consoleMsg.contains("ShopComponentError") && !consoleMsg.contains("onError")) {
                            JSONObject params = new JSONObject();
                            params.put("message", consoleMsg);
                            ExtensionPoint.as(RemoteLogPoint.class).node(page.getApp()).create()
                                    .eventLog("Garbero/Runtime/JSFramework", "RENDER_JS_ERROR", AppManagerUtils.getSessionId(page), page, params);
                        }
                    }
                }


                if (page != null && page.getPageContext() != null) {
                    if (TriverEnvUtils.isDebuggable()) {
                        RVProxy.get(RVMonitor.class).flowLog("MessageChannel::r2w", consoleMsg, "Render", "", "", null);
                    }
                }

                // Error messages also reach the bridge parser, because the error check above only
                // adds a remote log.
                boolean processed = processJsMessage(consoleMsg);
                if (!processed) {
                    forwardConsoleMessage(consoleMessage);
                }
            }
        });
        return true;
    }


    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // A title that starts with "http" is taken to be a URL and is not applied.
        if (!TextUtils.isEmpty(title) && title.startsWith("http")) {
            // if title is url, should not update
            return;
        }
        // The title bar is updated only for pages whose start params carry the web-view tag, when
        // the page context, title bar and app all exist and the frame type is tool or pri.
        if (page.getStartParams() != null && page.getStartParams().containsKey("MINI-PROGRAM-WEB-VIEW-TAG")
                && page.getPageContext() != null && page.getPageContext().getTitleBar() != null && page.getApp() != null) {
            String tmpType = TriverEnvUtils.getFrameTempType(page.getApp());
            if (FrameType.isTool(tmpType) || FrameType.isPri(tmpType)) {
                page.getPageContext().getTitleBar().setTitle(title,null, null, null, false);
            }

        }
    }

    /**
     * Inside the anonymous Runnable, super would refer to Runnable's superclass, so this helper is
     * needed to reach the WVUCWebChromeClient implementation.
     */
    private boolean forwardConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }
}
