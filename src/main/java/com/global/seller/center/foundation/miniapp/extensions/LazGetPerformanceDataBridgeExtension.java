/*
 * Exposes the app start time recorded by LazRVPerformanceTrackerImpl to mini apps through the
 * getPerformanceData bridge call, as a one-field JSON reply.
 */
package com.global.seller.center.foundation.miniapp.extensions;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.miniapp.LazRVPerformanceTrackerImpl;

public class LazGetPerformanceDataBridgeExtension implements BridgeExtension {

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

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void getPerformanceData(@BindingCallback BridgeCallback callback) {
        JSONObject json = new JSONObject();
        // The static field is read at call time and converted with String.valueOf, so the mini app
        // receives the time as text rather than as a number; a null callback just skips the reply.
        json.put("appStartTime", String.valueOf(LazRVPerformanceTrackerImpl.realsetupTimeCurrent));
        if (callback != null) {
            callback.sendJSONResponse(json);
        }
    }
}
