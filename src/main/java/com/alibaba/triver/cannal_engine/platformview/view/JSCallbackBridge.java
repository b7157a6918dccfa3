/*
 * Adapts the engine's BridgeCallback to a Weex SimpleJSCallback by passing each response to the JS
 * callback in jsCallback; every send method does nothing while jsCallback is null, as it is after
 * the no-argument constructor.
 */
package com.alibaba.triver.cannal_engine.platformview.view;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.SimpleJSCallback;

public class JSCallbackBridge implements BridgeCallback {

    /**
     * Public and assignable, so a callback can be attached after the no-argument constructor;
     * while it is null, every send drops its data.
     */
    public SimpleJSCallback jsCallback;

    @Override
    public void sendJSONResponse(JSONObject data) {
        if (jsCallback == null) {
            return;
        }
        jsCallback.invoke(data);
    }

    @Override
    public void sendJSONResponse(JSONObject data, boolean keepCallback) {
        if (jsCallback == null) {
            return;
        }
        if (keepCallback) {
            jsCallback.invokeAndKeepAlive(data);
        } else {
            jsCallback.invoke(data);
        }
    }

    @Override
    public void sendBridgeResponse(BridgeResponse bridgeResponse) {
        if (jsCallback == null) {
            return;
        }
        jsCallback.invoke(bridgeResponse.get());
    }

    public JSCallbackBridge() {

    }

    public JSCallbackBridge(String instanceId, String callbackId) {
        jsCallback = new SimpleJSCallback(instanceId, callbackId);
    }
}
