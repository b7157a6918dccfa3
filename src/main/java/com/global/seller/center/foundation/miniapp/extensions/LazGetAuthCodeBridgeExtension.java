/*
 * Serves the getAuthCode bridge call. It accepts only a scopeNicks list that contains "auth_base"
 * and otherwise answers error 4002. It then asks LazAuthPermissionManager to check the user's
 * authorization for that scope. When the user permits, it reads the app key from the app's
 * AppModel and starts AuthHelper's flow with the same bridge callback. A refusal answers error
 * 2001 "User Reject". The information listener's callbacks are empty, so their outcome is not
 * acted on here.
 */
package com.global.seller.center.foundation.miniapp.extensions;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.foundation.miniapp.business.authcode.AuthHelper;
import com.global.seller.center.foundation.miniapp.manager.LazAuthPermissionManager;

public class LazGetAuthCodeBridgeExtension implements BridgeExtension {
    public static final String TAG = "LazGetAuthCodeBridgeExtension";
    public static final String AUTH_BASE = "auth_base";
    /**
     * open auth prompt
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void getAuthCode(@BindingNode(App.class) final App app, @BindingNode(Page.class) Page page,
                            @BindingParam("scopeNicks") JSONArray params, @BindingCallback final BridgeCallback bridgeCallback) {
        AppContext appContext = app.getAppContext();
        // Other scopes may appear alongside auth_base. For example, ["auth_user","auth_base"]
        // passes, while ["auth_user"] and an empty list fail.
        if (!isAuthBase(params)) {//Only take out the authorization of auth_base
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(4002, "Parameter error"));
            return;
        }

        if (appContext != null && appContext.getContext() != null) {//Check authorization
            // The bridge callback goes both to the manager and, through onPermit, to AuthHelper,
            // which sends the result of the auth flow.
            new LazAuthPermissionManager(app).checkAuthorization("account ", page, bridgeCallback, AUTH_BASE,
                    new LazAuthPermissionManager.OnPermitListener() {
                        @Override
                        public void onPermit() {
                            // The app key comes from the app's info model. If the model or its
                            // info is absent, only a debug log is written.
                            AppModel appModel = app.getData(AppModel.class);
                            if (appModel != null && appModel.getAppInfoModel() != null) {
                                String appKey = appModel.getAppInfoModel().getAppKey();
                                new AuthHelper(app).startAuth(bridgeCallback, appKey);
                            } else {
                                RVLogger.d(LazGetAuthCodeBridgeExtension.TAG, "\u83b7\u53d6appey\u5931\u8d25");
                            }
                        }

                        @Override
                        public void onRefuse() {
                            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(2001, "User Reject"));
                        }
                    },
                    new LazAuthPermissionManager.OnGetInformationListener() {
                        @Override
                        public void onSuccessful() {

                        }

                        @Override
                        public void onFail(String errorCode, String errorMsg) {

                        }
                    }
            );
        }
    }

    /**
     * Whether the scope list contains auth_base.
     */
    public boolean isAuthBase(JSONArray params){
        if(null == params || params.size() <= 0){
            return false;
        }
        for(int i = 0; i < params.size(); i++){
            if((params.get(i) instanceof String) && AUTH_BASE.equals(params.get(i))){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Permission permit() {
        return null;
    }
}
