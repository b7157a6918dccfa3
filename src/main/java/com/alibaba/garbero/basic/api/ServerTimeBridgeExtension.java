/*
 * Bridge call that returns the server time in milliseconds under "time".
 */
package com.alibaba.garbero.basic.api;

import servertime.ServerTimeProvider;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

public class ServerTimeBridgeExtension
implements BridgeExtension {
    @ActionFilter
    public void getServerTime(@BindingCallback BridgeCallback bridgeCallback) {
        try {
            JSONObject jSONObject = new JSONObject();
            // The provider gives whole seconds, so multiplying by 1000 yields milliseconds with a
            // zero sub-second part; for example, 1700000000 becomes 1700000000000.
            jSONObject.put("time", Long.valueOf(ServerTimeProvider.getServerTimeSeconds() * 1000L));
            bridgeCallback.sendJSONResponse(jSONObject);
        }
        catch (Exception exception) {
            // On failure only a log line is written and the callback never receives a response.
            RVLogger.e("ServerTimeBridge", "getServerTime :" + (Object)exception);
        }
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public Permission permit() {
        return null;
    }
}
