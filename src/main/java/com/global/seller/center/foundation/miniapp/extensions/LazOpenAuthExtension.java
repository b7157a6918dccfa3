/*
 * Serves getAuthUserInfo, which returns the user's profile to a mini-app only after an
 * authorization check. The call first goes through LazAuthPermissionManager. When permission is
 * granted, it checks the session and fetches the profile through UserInfoManager. On refusal, or
 * when no one is logged in, it sends an error instead.
 */
package com.global.seller.center.foundation.miniapp.extensions;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.miniapp.manager.LazAuthPermissionManager;
import com.global.seller.center.foundation.miniapp.manager.UserInfoManager;
import com.global.seller.center.foundation.router.service.login.ISessionService;

import service.ServiceLocator;

public class LazOpenAuthExtension
        implements BridgeExtension {
    public static final String TAG = "LazOpenAuthExtension";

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
    @ThreadType(value = ExecutorType.UI)
    public void getAuthUserInfo(@BindingParam(value = "scopeNicks") JSONArray scopeNicks, @BindingParam(value = "extInfo") JSONObject extInfo, @BindingParam(value = "showErrorTip", booleanDefault = true) boolean showErrorTip,
            @BindingNode(value = Page.class) Page page, @BindingApiContext ApiContext apiContext, @BindingNode(value = App.class) App app, @BindingCallback BridgeCallback callback) {
        // A missing app context or Android context ends the call with UNKNOWN_ERROR before any
        // authorization check.
        AppContext appContext = app.getAppContext();
        if (appContext == null || appContext.getContext() == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        // A new manager is built for each call and bound to this app.
        LazAuthPermissionManager authPermissionManager = new LazAuthPermissionManager(app);
        // This method sends no response directly; the reply comes from the permit or refuse
        // listener below.
        authPermissionManager.checkAuthorization("account ", page, callback, "userInfo", new LazAuthPermissionManager.OnPermitListener() {

            @Override
            public void onPermit() {
                // Login is checked only after authorization is granted, so a refusal yields error
                // 2001 even for a logged-out user.
                if (ServiceLocator.getInstance().getService(ISessionService.class).isLogin()) {
                    UserInfoManager.getInstance().fetchUserInfo(new UserInfoManager.UserInfoCallback() {

                        @Override
                        public void onGetUserInfo(JSONObject userInfo) {
                            if (callback != null) {
                                // The fetched JSON is passed to the mini-app unchanged.
                                callback.sendJSONResponse(userInfo);
                            }
                        }

                    });
                } else {
                    // Without a session, LoginResponses.notLoggedIn is sent and no profile is
                    // fetched.
                    callback.sendBridgeResponse(LoginResponses.notLoggedIn);
                }
            }

            @Override
            public void onRefuse() {
                callback.sendBridgeResponse(new BridgeResponse.Error(2001, "User Reject"));
            }

        }, new LazAuthPermissionManager.OnGetInformationListener() {

            @Override
            public void onSuccessful() {
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {

            }
        });
    }

}
