/*
 * Answers the bridge call gs_getHostEnv with a JSON object whose only field, hostEnv, names the
 * build environment read from EnvConfig as test, pre or online. The value is logged at debug level
 * before it is sent, and the reply goes out only when a callback is bound.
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
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.log.LogHelper;

public class LazGetHostEnvBridgeExtension implements BridgeExtension {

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
    public void gs_getHostEnv(@BindingNode(App.class) App app,
                           @BindingNode(Page.class) Page page,
                           @BindingCallback BridgeCallback callback) {
        JSONObject resObj = new JSONObject();
        // Daily is tested before pre-online here, so if both flags were true the answer would be
        // test; gs_getCurrentVenture checks them in the opposite order and would answer pre.
        if (EnvConfig.isDaily()) {
            resObj.put("hostEnv", "test");
        } else if (EnvConfig.isPreOnline()) {
            resObj.put("hostEnv", "pre");
        } else {
            resObj.put("hostEnv", "online");
        }
        LogHelper.debug("LazGetHostEnvBridgeExtension", "env : " + resObj.getString("hostEnv"));
        // A null callback is tolerated: the environment is still computed and logged, but nothing
        // is sent.
        if (callback != null) {
            callback.sendJSONResponse(resObj);
        }
    }
}
