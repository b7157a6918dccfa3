/*
 * Keeps one shared manager that links a mini app's login request to the outcome of that login.
 * setCallback parks a page's BridgeCallback. notifyLoggedIn answers it with user info built in a
 * submitted task, while cancelLogin answers it with the cancelled response; each clears it first,
 * so it gets only one answer. The OnLoginStatusChangeListener is told of both events and stays
 * set.
 */
package com.global.seller.center.foundation.miniapp.manager;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.miniapp.extensions.LoginResponses;
import com.global.seller.center.foundation.router.service.login.ISessionService;

import service.ServiceLocator;

import app.task3.TaskExecutor2;

/**
 * 用户管理类
 */

public class UserInfoManager {
    public static UserInfoManager instance;

    /**
     * The bridge callback of a pending login request; it is null when no request waits.
     */
    public BridgeCallback callback;

    public OnLoginStatusChangeListener loginStatusListener;

    /**
     * Checks for the instance once without a lock and again inside a lock on the class before
     * creating it.
     */
    public static UserInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager();
                }
            }
        }

        return instance;
    }

    /**
     * A null callback is ignored. The task builds a response with error 0 and message "success",
     * adds nickName, avatarURL, userID and sellerID only when they are non-empty, and adds cookies
     * whenever the session service exists. With no session service, only error and errorMessage
     * are sent.
     */
    public void fetchUserInfo(final UserInfoCallback callback) {
        if (callback == null) {
            return;
        }
        TaskExecutor2.getInstance().submitNamedRunnable(new Runnable() {
            @Override
            public void run() {
                JSONObject userInfo = new JSONObject();
                userInfo.put("error", 0);
                userInfo.put("errorMessage","success");
                ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
                if (sessionService != null) {
                    String userName = sessionService.getUserName();
                    if (!TextUtils.isEmpty(userName)) {
                        userInfo.put("nickName", userName);
                    }
                    String avatarUrl = sessionService.getAvatarUrl();
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        userInfo.put("avatarURL", avatarUrl);
                    }
                    String userId = sessionService.getUserId();
                    if (!TextUtils.isEmpty(userId)) {
                        userInfo.put("userID", userId);
                    }
                    String sellerId = sessionService.getSellerId();
                    if (!TextUtils.isEmpty(sellerId)) {
                        userInfo.put("sellerID", sellerId);
                    }
                    userInfo.put("cookies", sessionService.getCookies());
                }
                callback.onGetUserInfo(userInfo);
            }
        },"mini-app",true);

    }

    /**
     * Sends the cancelled response to a pending callback and drops it, then tells the listener
     * even when no callback was pending.
     */
    public void cancelLogin() {
        if (callback != null) {
            callback.sendBridgeResponse(LoginResponses.loginCancelled);
            callback = null;
        }
        if (loginStatusListener != null) {
            loginStatusListener.onLoginCancel();
        }
    }

    public void notifyLoggedIn() {
        if (callback != null) {
            // The field is cleared before the asynchronous fetch, so a later cancel or notify
            // cannot answer the same callback again.
            final BridgeCallback pending = callback;
            callback = null;
            fetchUserInfo(new UserInfoCallback() {
                @Override
                public void onGetUserInfo(JSONObject userInfo) {
                    pending.sendJSONResponse(userInfo);
                }
            });
        }
        if (loginStatusListener != null) {
            loginStatusListener.onLoggedIn();
        }
    }


    public void setCallback(BridgeCallback callback) {
        this.callback = callback;
    }

    public void setLoginStatusListener(OnLoginStatusChangeListener loginStatusListener) {
        this.loginStatusListener = loginStatusListener;
    }


    public interface OnLoginStatusChangeListener{

        void onLoggedIn();

        void onLoginCancel();
    }



    public interface UserInfoCallback {
        void onGetUserInfo(JSONObject userInfo);
    }

}
