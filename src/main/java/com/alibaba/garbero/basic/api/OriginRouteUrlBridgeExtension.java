/*
 * Bridge call that sends the URL stored under "ori_url" in the app's start parameters back as
 * {"url": ...}.
 */
package com.alibaba.garbero.basic.api;

import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

public class OriginRouteUrlBridgeExtension
implements BridgeExtension {
    @ActionFilter
    public void originalRouteUrl(@BindingNode(value=App.class) App app, @BindingCallback BridgeCallback bridgeCallback) {
        JSONObject jSONObject = new JSONObject();
        // An empty string is sent when the app is null, the start parameters are missing, the key
        // is absent or reading throws, so a response is sent in every case.
        String originalUrl = "";
        if (app != null) {
            try {
                if (app.getStartParams() != null) {
                    originalUrl = app.getStartParams().getString("ori_url", "");
                }
            }
            catch (Exception exception) {
                RVLogger.w(Log.getStackTraceString(exception));
            }
        }
        jSONObject.put("url", originalUrl);
        bridgeCallback.sendJSONResponse(jSONObject);
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onInitialized() {
    }

    /**
     * No Permission object is declared for this extension.
     */
    @Override
    public Permission permit() {
        return null;
    }
}
