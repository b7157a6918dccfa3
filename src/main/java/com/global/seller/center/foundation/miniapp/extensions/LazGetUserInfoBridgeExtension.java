/*
 * Answers gs_getUserInfo according to the host's login state. When a user is logged in, the
 * request is handed to the UserInfoManager singleton, and the JSON it later delivers is forwarded
 * unchanged to the bridge callback. Otherwise the shared LoginResponses.notLoggedIn reply is sent
 * at once.
 */
package com.global.seller.center.foundation.miniapp.extensions;

import app.context.AppContext2;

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
import com.global.seller.center.foundation.miniapp.manager.UserInfoManager;

public class LazGetUserInfoBridgeExtension implements BridgeExtension {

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
    public void gs_getUserInfo(@BindingNode(App.class) App app,
                            @BindingNode(Page.class) Page page,
                            @BindingCallback BridgeCallback callback) {
        boolean isLogin = AppContext2.getLoginInterface().isLogin();
        if (isLogin) {
            // The reply is asynchronous: this method returns right after starting the fetch, and
            // the mini app gets its response only when onGetUserInfo runs.
            UserInfoManager.UserInfoCallback userInfoCallback = new UserInfoManager.UserInfoCallback() {
                @Override
                public void onGetUserInfo(JSONObject json) {
                    callback.sendJSONResponse(json);
                }
            };
            UserInfoManager.getInstance().fetchUserInfo(userInfoCallback);
            return;
        } else {
            // No login is started here, unlike gs_login, which starts the login flow for a
            // logged-out user.
            callback.sendBridgeResponse(LoginResponses.notLoggedIn);
        }
    }

}
