/*
 * Shared base for helpers that call Mtop for a mini app and answer its bridge callbacks. It turns
 * failed Mtop responses into bridge errors or into entries in errorMap. It also coordinates login:
 * handleSessionExpired marks a login as pending when the session has expired. The listener
 * registered by checkLogin then either resumes through LoginDownListener or reports cancellation
 * and calls the subclass's reset. loginTime records when a login state was last confirmed or
 * resolved.
 */
package com.global.seller.center.foundation.miniapp.business;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.miniapp.extensions.LoginResponses;
import com.global.seller.center.foundation.miniapp.manager.UserInfoManager;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.taobao.tao.remotebusiness.login.d_2;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import service.ServiceLocator;

public abstract class BaseLocalHelper {
    public App app;
    public long loginTime = 0;
    public boolean loginPending = false;
    public static String TAG = "BaseLocalHelper";
    public Map<String,String> errorMap = new HashMap<>();

    public BaseLocalHelper(App app){
        this.app = app;
    }

    public void sendErrorResponse(MtopResponse mtopResponse, final JSONObject jsonObject, final BridgeCallback callback){
        // These defaults are used when the ret code is empty or cannot be parsed.
        int errCode = 2002;
        String errMsg = "Local error";
        if(!TextUtils.isEmpty(mtopResponse.getRetCode())){
            if(mtopResponse.getRetCode().contains("LAZ_")){
                // A code such as "LAZ_4001" splits into "" and "4001", which gives errCode 4001
                // and uses the ret message when one is present.
                String[] errs = mtopResponse.getRetCode().split("LAZ_");
                if(errs.length > 0){
                    try {
                        errCode = Integer.valueOf(errs[1]);
                        if(!TextUtils.isEmpty(mtopResponse.getRetMsg())){
                            errMsg = mtopResponse.getRetMsg();
                        }
                    }catch (Exception e){
                        // Parse failures are only logged, and errCode and errMsg keep their
                        // defaults.
                        RVLogger.w(TAG, "assembleDefaultError ex=" + e.toString());
                    }
                }
            }else{
                // A ret code without the prefix becomes the message, and errCode stays 2002.
                errMsg = mtopResponse.getRetCode();
            }
        }
        callback.sendBridgeResponse(new BridgeResponse.Error(errCode, errMsg));
    }

    public void recordFailure(MtopResponse mtopResponse){
        // For "LAZ_4001", errorMap gets fail="4001". An empty code, or one without the prefix,
        // records "Local error".
        if(!TextUtils.isEmpty(mtopResponse.getRetCode()) && mtopResponse.getRetCode().contains("LAZ_")){
            String[] errs = mtopResponse.getRetCode().split("LAZ_");
            if(errs.length > 1){
                errorMap.put("fail",errs[1]);
            }
        }else{
            errorMap.put("fail", "Local error");
        }
    }

    public abstract void reset();

    public void checkLogin(final BridgeCallback callback, final LoginDownListener listener){
        ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
        // When the user is already logged in, only the timestamp is updated and the listener is
        // not called.
        if(sessionService != null && sessionService.isLogin()){
            loginTime = System.currentTimeMillis();
        }else{
            // The listener is registered on the shared UserInfoManager. Its callbacks act only
            // while loginPending is true, which handleSessionExpired sets.
            UserInfoManager.getInstance().setLoginStatusListener(new UserInfoManager.OnLoginStatusChangeListener() {
                @Override
                public void onLoginCancel() {
                    if(loginPending) {
                        errorMap.put("fail","User cancel login");
                        callback.sendBridgeResponse(LoginResponses.loginCancelled);
                        loginTime = System.currentTimeMillis();
                        // The subclass clears its state after the cancelled response is sent and
                        // before the pending flag is cleared.
                        reset();
                        loginPending = false;
                    }
                }

                @Override
                public void onLoggedIn() {
                    if(loginPending) {
                        loginTime = System.currentTimeMillis();
                        if (listener != null) {
                            listener.onLoginFinish();
                        }
                        loginPending = false;
                    }
                }
            });
        }
    }

    public interface LoginDownListener {
        void onLoginFinish();
    }

    public boolean handleSessionExpired(MtopResponse mtopResponse) {
        if(mtopResponse != null && "FAIL_SYS_SESSION_EXPIRED".equals(mtopResponse.getRetCode())){
            if(app != null){
                // The flag is set before the Mtop call below, so the login listener from
                // checkLogin acts on the outcome.
                loginPending = true;
                Context context = app.getAppContext().getContext();
                Mtop mtop = Mtop.instance(null, context);
                d_2.g(mtop,null,true,null);
            }
            // The method returns true for any expired session, even when there is no app, in which
            // case the steps above are skipped.
            return true;
        }
        return false;
    }
}
