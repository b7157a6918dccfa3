/*
 * Forwards bridge calls from a Windmill app instance to WindVane plugins, running them against a
 * DummyWebView and a WVPluginEntryManager built in the constructor. invokeBridge turns each
 * request into a BridgeCall for the reply and a WVCallMethodContext, then lets WVJsBridge dispatch
 * it. Results arrive later through the fail and success callbacks, so the method itself returns
 * null. The constructor also registers a WindVane event listener that relays one event id to the
 * Weex SDK instance as a global event. Lifecycle hooks pass activity results to the plugins and
 * tear down the listener, view and plugins.
 */
package com.taobao.windmill.rt.mixed.module;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;

import app.sdk.core.runtime.bridge.BridgeCall;
import app.sdk.core.runtime.bridge.BridgeRequest;
import app.sdk.core.runtime.module.invoke.base.BaseBridgeInvoker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.web.module.compat.DummyWebView;
import com.taobao.windmill.rt.web.module.invoke.WVFailCallback;
import com.taobao.windmill.rt.web.module.invoke.WVSuccessCallback;
import com.taobao.windmill.rt.weex.app.WMLSDKInstance;

import java.util.HashMap;
import java.util.Map;

public class WVBridgeInvoker extends BaseBridgeInvoker {

    public DummyWebView webView;

    public WVPluginEntryManager pluginManager = null;

    public WXWVEventListener eventListener;

    public WVBridgeInvoker(AppInstance appInstance, String moduleName) {
        super(appInstance, moduleName);
        // The same SDK instance backs both the event listener and the dummy view.
        WMLSDKInstance sdkInstance = getSdkInstance(moduleName);

        eventListener = new WXWVEventListener();
        eventListener.setWXSDKInstance(sdkInstance);
        // The listener joins the process-wide WVEventService singleton and stays registered until
        // onActivityDestroy removes it.
        WVEventService.getInstance().addEventListener(eventListener);

        webView = new DummyWebView(sdkInstance);
        // Plugins receive the dummy view's context and the view itself as their host.
        pluginManager = new WVPluginEntryManager(webView._getContext(), webView);
    }

    @Override
    public Object invokeBridge(BridgeRequest bridgeRequest) {
        // Bundles the instance id, module, object, method and callback id that the fail and
        // success callbacks are built with.
        BridgeCall bridgeCall = new BridgeCall(appInstance.getInstanceId(), moduleName,
            bridgeRequest.objectName, bridgeRequest.methodName, bridgeRequest.callbackId);

        WVCallMethodContext callMethodContext = new WVCallMethodContext();
        callMethodContext.webview = webView;
        callMethodContext.objectName = bridgeRequest.objectName;
        callMethodContext.methodName = bridgeRequest.methodName;
        callMethodContext.params = bridgeRequest.params;

        WVJsBridge.getInstance().exCallMethod(pluginManager, callMethodContext, new WVFailCallback(bridgeCall),
            new WVSuccessCallback(bridgeCall));
        return null;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // The listener's SDK instance is cleared before it is unregistered, so an event still
        // being delivered is not relayed.
        if (eventListener != null) {
            eventListener.destroy();
            WVEventService.getInstance().removeEventListener(eventListener);
        }
        if (webView != null) {
            webView.destroy();
        }
        if (pluginManager != null) {
            pluginManager.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pluginManager != null) {
            pluginManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs the activity-destroy teardown after the base class's own onDestroy.
        onActivityDestroy();
    }

    public static class WXWVEventListener implements WVEventListener {

        public WXSDKInstance mWXSDKInstance;

        @Override
        public WVEventResult onEvent(int i, WVEventContext wvEventContext, Object... params) {
            try {
                // Only event id 3013 is relayed, and only with a non-null params array and an SDK
                // instance. params[1] gives the event name, with null becoming "". params[2], when
                // present, is parsed as JSON text and its top-level keys are copied into the event
                // map.
                if (i == 3013 &&
                    params != null && mWXSDKInstance != null) {
                    HashMap<String, Object> event = new HashMap<>();
                    if (params.length >= 3) {
                        JSONObject jsonObject = JSON.parseObject(params[2].toString());
                        for (String key: jsonObject.keySet()) {
                            event.put(key, jsonObject.get(key));
                        }
                    }
                    mWXSDKInstance.fireGlobalEventCallback(params[1] == null ? "" : params[1].toString(), event);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // No WVEventResult is produced for any event.
            return null;
        }

        public void destroy() {
            // After this call, onEvent skips relaying because the instance is null.
            this.mWXSDKInstance = null;
        }

        public void setWXSDKInstance(WXSDKInstance mWXSDKInstance) {
            this.mWXSDKInstance = mWXSDKInstance;
        }
    }
}
