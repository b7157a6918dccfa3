/*
 * Tells a mini app through gs_isPageShow whether it should be shown, replying with a single
 * isShown flag.
 */
package com.global.seller.center.foundation.miniapp.extensions;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;

import app.miniapp.MiniAppSdkHelper;

public class LazIsPageShow implements BridgeExtension {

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
    public void gs_isPageShow(@BindingNode(App.class) App app,
                               @BindingNode(Page.class) Page page,
                               @BindingCallback BridgeCallback callback) {
        JSONObject result = new JSONObject();

        // The flag defaults to true. Only an app that MiniAppSdkHelper contains has it replaced by
        // its enabled state, so any other app is always reported as shown.
        result.put("isShown", true);

        if (MiniAppSdkHelper.containsApp(app)) {
            result.put("isShown", MiniAppSdkHelper.isAppEnabled(app));
        }

        callback.sendJSONResponse(result);
    }

}
