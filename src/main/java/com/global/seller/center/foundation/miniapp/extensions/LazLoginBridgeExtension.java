/*
 * Handles the gs_login bridge call. For a logged-in user it fetches user info through the
 * UserInfoManager singleton and forwards the resulting JSON to the callback, the same path
 * gs_getUserInfo takes. Otherwise it asks the ILoginService found by ServiceLocator to start a
 * login.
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
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.miniapp.manager.UserInfoManager;
import com.global.seller.center.middleware.log.LogHelper;

import app.context.AppContext2;

import service.ServiceLocator;

public class LazLoginBridgeExtension implements BridgeExtension {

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
    public void gs_login(@BindingNode(App.class) App app,
                             @BindingNode(Page.class) Page page,
                             @BindingCallback BridgeCallback callback) {
        LogHelper.debug("LazLoginBridgeExtension", "laz_login call");

        boolean isLogin = AppContext2.getLoginInterface().isLogin();
        if (isLogin) {
            // The response is sent only when onGetUserInfo fires, which happens after this method
            // has already returned.
            UserInfoManager.UserInfoCallback userInfoCallback = new UserInfoManager.UserInfoCallback() {
                @Override
                public void onGetUserInfo(JSONObject json) {
                    callback.sendJSONResponse(json);
                }
            };
            UserInfoManager.getInstance().fetchUserInfo(userInfoCallback);
            return;
        } else {

            // This branch never uses the callback, so the mini app gets no reply from this call.
            // Login is started with a null argument, and nothing happens when no login service is
            // registered.
            ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
            if (loginService != null) {
                loginService.login(null);
            }
            return;
        }
    }

}
