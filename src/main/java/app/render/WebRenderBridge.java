/*
 * Sends native calls to the page by evaluating JavaScript that dispatches DOM CustomEvents in the
 * attached WVUCWebView. H5RenderView attaches the view, records which actions the page subscribes
 * to, and routes replies to invokeCallback. Calls that carry a callback are sent only for
 * subscribed actions, and each callback is kept by event id until its single reply arrives.
 */
package app.render;

import android.taobao.windvane.extra.uc.WVUCWebView;

import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kernel.BaseRenderBridge;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * h5 render bridge。通过 webview 向页面派发事件。
 */
public class WebRenderBridge extends BaseRenderBridge {
    public WVUCWebView webView;
    /**
     * Kept free of duplicates by setEventSubscribed.
     */
    public ArrayList<String> subscribedEvents = new ArrayList<>();
    //储存需要回调的event。key：eventId；value：callback
    public HashMap<String, SendToRenderCallback> pendingCallbacks = new HashMap<>();

    public WebRenderBridge(Node parentNode) {
        super(parentNode);
    }

    @Override
    public boolean b(RenderCallContext callContext, SendToRenderCallback sendToRenderCallback) {
        if (webView != null) {
            // A null param becomes an empty object, and eventId is added to a copy so the caller's
            // param keeps no extra key. For example, action foo, event id e1 and param {"a":1}
            // give detail {"a":1,"eventId":"e1"} with data {"event":"foo"}.
            JSONObject paramJSON = callContext.getParam();
            if (paramJSON == null) {
                paramJSON = new JSONObject();
            }
            JSONObject temp = (JSONObject) paramJSON.clone();

            String eventId = callContext.getEventId();
            temp.put("eventId", eventId);

            String action = callContext.getAction();

            String eventString;

            //下面是特殊处理逻辑
            boolean dispatched = false;
            // This action dispatches on navigator.navBarPosition with only the "data" sub-object
            // as detail; any callback is neither stored nor checked against subscriptions.
            if (action.equals("navigator.navBarPositionupdateNavbarPosition")) {
                eventString = "(function() { \n" +
                        "navigator.navBarPosition.dispatchEvent(new CustomEvent('updateNavbarPosition', { detail: " + paramJSON.getJSONObject("data").toJSONString()
                        + "}));\n " +
                        "})()";
                webView.evaluateJavascript(eventString);
                dispatched = true;
            }

            if (!dispatched) {
                eventString = "(function() {\n" +
                        "  var customEvent = new CustomEvent('message');\n" +
                        "  customEvent.origin = 'Garbero';\n" +
                        "  customEvent.data = {\"event\": \"" + action + "\"};\n" +
                        "  customEvent.detail = " + temp.toJSONString() +
                        ";\n" +
                        "  dispatchEvent(customEvent);\n" +
                        "})()";

                if (sendToRenderCallback != null) {
                    if (isSubscribed(action)) {
                        putCallback(eventId, sendToRenderCallback);
                        webView.evaluateJavascript(eventString);
                    } else {
                        // Returning false tells the caller the callback-bearing event was not
                        // delivered, because the page has not subscribed to this action.
                        return false;
                    }
                } else {
                    webView.evaluateJavascript(eventString);
                }
            }
            return true;
        }
        // Without an attached view, the base bridge handles the call.
        return super.b(callContext, sendToRenderCallback);
    }

    public void setWebView(WVUCWebView webView) {
        this.webView = webView;
    }

    /**
     * 此处是被动的回调，进行js callback
     */
    public void invokeCallback(String actionForCallback, JSONObject data) {
        // Unknown ids are ignored, and each callback is removed after one call, so a repeated
        // reply does nothing.
        SendToRenderCallback callback = pendingCallbacks.get(actionForCallback);
        if (callback != null) {
            callback.onCallBack(data);
            pendingCallbacks.remove(actionForCallback);
        }
    }

    public final boolean isSubscribed(String action) {
        return subscribedEvents.contains(action);
    }

    public void detachWebView() {
        webView = null;
    }

    public void putCallback(String eventId, SendToRenderCallback callback) {
        pendingCallbacks.put(eventId, callback);
    }

    public void setEventSubscribed(String eventName, boolean subscribe) {
        // Repeated subscribes keep one entry, and unsubscribing an absent name does nothing.
        if (!subscribe && subscribedEvents.contains(eventName)) {
            subscribedEvents.remove(eventName);
        } else if (subscribe && !subscribedEvents.contains(eventName)) {
            subscribedEvents.add(eventName);
        }
    }
}
