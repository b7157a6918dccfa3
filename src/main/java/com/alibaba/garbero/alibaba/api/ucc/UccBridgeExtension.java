/*
 * Bridge actions for member-account trust login, URL fetching, binding and unbinding, all
 * following the same pattern. Each action checks that the request carries a non-empty "site". It
 * then initialises AliMemberSDK with the application context and the "taobao" name, and hands off
 * to a per-action init callback that holds this extension, the request and the bridge callback.
 * Because the reply is made later through that callback, the action method itself answers only on
 * failure. A missing site is answered with code 1108, and any exception thrown synchronously is
 * answered with 1199. The static setUccDataProvider installs the user-token supplier that the
 * member SDK calls.
 */
package com.alibaba.garbero.alibaba.api.ucc;

import android.content.Context;
import android.text.TextUtils;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.MemberCallback;
import com.ali.user.open.core.model.RpcRequest;
import com.ali.user.open.core.model.RpcRequestCallbackWithCode;
import com.ali.user.open.core.model.RpcResponse;
import com.ali.user.open.core.service.RpcService;
import com.ali.user.open.ucc.UccDataProvider;
import com.ali.user.open.ucc.UccService;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;

/**
 * @Description: Ucc Bridge Extension
 */
public class UccBridgeExtension implements BridgeExtension {

    /**
     * The action runs on the URGENT executor. The null check comes before get, so a null request
     * gets 1108 rather than a NullPointerException. If "site" is present but not a string, for
     * example {"site": 5}, the cast throws ClassCastException, and the catch turns that into 1199.
     */
    @ActionFilter
    @ThreadType(value = ExecutorType.URGENT)
    public void uccTrustLogin (@BindingApiContext ApiContext apiContext,
                               @BindingRequest JSONObject requestJson,
                               @BindingCallback BridgeCallback callback) {
        try {
            if (requestJson == null || TextUtils.isEmpty((String) requestJson.get("site"))) {
                sendErrorResponse(callback, 1108, "site不能为空");
            } else {
                // The context comes from the environment service, not from apiContext, so the SDK
                // is initialised with the application-wide context.
                Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                AliMemberSDK.init(context, "taobao", new UccTrustLoginInitCallback(this, requestJson, apiContext, callback));
            }
        } catch (Exception e) {
            sendErrorResponse(callback, 1199, "系统异常");
        }
    }

    @ActionFilter
    @ThreadType(value = ExecutorType.URGENT)
    public void uccFetchUrl(@BindingApiContext ApiContext apiContext,
                            @BindingRequest JSONObject requestJson,
                            @BindingCallback BridgeCallback callback) {
        try {
            if (requestJson == null || TextUtils.isEmpty((String) requestJson.get("site"))) {
                sendErrorResponse(callback, 1108, "site不能为空");
            } else {
                // The site is read once here and passed to the callback separately, alongside the
                // full request.
                final String site = (String) requestJson.get("site");
                Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                AliMemberSDK.init(context, "taobao", new UccFetchUrlInitCallback(this, requestJson, apiContext, site, callback));
            }
        } catch (Exception e) {
            sendErrorResponse(callback, 1199, "系统异常");
        }
    }

    @ActionFilter
    @ThreadType(value = ExecutorType.URGENT)
    public void uccBind(@BindingApiContext ApiContext apiContext,
                        @BindingRequest JSONObject requestJson,
                        @BindingCallback BridgeCallback callback) {
        try {
            if (requestJson == null || TextUtils.isEmpty((String) requestJson.get("site"))) {
                sendErrorResponse(callback, 1108, "site不能为空");
            } else {
                final String site = (String) requestJson.get("site");
                Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                AliMemberSDK.init(context, "taobao", new UccBindInitCallback(this, requestJson, apiContext, site, callback));
            }
        } catch (Exception e) {
            sendErrorResponse(callback, 1199, "系统异常");
        }
    }

    @ActionFilter
    @ThreadType(value = ExecutorType.URGENT)
    public void uccUnbind(@BindingApiContext ApiContext apiContext,
                          @BindingRequest JSONObject requestJson,
                          @BindingCallback BridgeCallback callback) {
        try {
            if (requestJson == null || TextUtils.isEmpty((String) requestJson.get("site"))) {
                sendErrorResponse(callback, 1108, "site不能为空");
            } else {
                Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                // The unbind callback is given neither apiContext nor site, only the request and
                // the bridge callback.
                AliMemberSDK.init(context, "taobao", new UccUnbindInitCallback(this, requestJson, callback));
            }
        } catch (Exception e) {
            sendErrorResponse(callback, 1199, "系统异常");
        }
    }

    /**
     * When the callback is null the error is dropped without notice. The method is final, so
     * subclasses cannot change how errors are reported.
     */
    public final void sendErrorResponse(BridgeCallback callback, int errorCode,
                                   String message) {
        if (callback != null) {
            callback.sendBridgeResponse(new BridgeResponse.Error(errorCode, message));
        }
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

    /**
     * This registers a provider on UccService. Each getUserToken call then issues an RPC to the
     * apply-usertoken target at version 1.0, with ecode and session required, and expects the
     * reply to be a UserTokenModel.
     */
    public static void setUccDataProvider(){
        AliMemberSDK.getService(UccService.class).setUccDataProvider(new UccDataProvider() {
            @Override
            public void getUserToken(String site, final MemberCallback<String> memberCallback) {
                RpcRequest rpcRequest = new RpcRequest();
                rpcRequest.target = "mtop.alibaba.ucc.taobao.apply.usertoken";
                rpcRequest.version="1.0";
                rpcRequest.NEED_ECODE=true;
                rpcRequest.NEED_SESSION=true;
                AliMemberSDK.getService(RpcService.class).remoteBusiness(rpcRequest, UserTokenModel.class, new RpcRequestCallbackWithCode() {
                    @Override
                    public void onSuccess(RpcResponse rpcResponse) {
                        // A non-null model forwards its userToken as is, even if that token is
                        // null. A null model, a system error and a business error all report the
                        // same code 1109 with an empty message.
                        UserTokenModel userTokenModel = (UserTokenModel) rpcResponse.returnValue;
                        if(userTokenModel!=null){
                            String usertoken = userTokenModel.userToken;
                            if (memberCallback != null) {
                                memberCallback.onSuccess(usertoken);
                            }
                        }else {
                            if (memberCallback != null) {
                                memberCallback.onFailure(1109, "");
                            }
                        }
                    }

                    @Override
                    public void onSystemError(String s, RpcResponse rpcResponse) {
                        if (memberCallback != null) {
                            memberCallback.onFailure(1109, "");
                        }
                    }

                    @Override
                    public void onError(String s, RpcResponse rpcResponse) {
                        if (memberCallback != null) {
                            memberCallback.onFailure(1109, "");
                        }
                    }
                });
            }
        });
    }
}
