/*
 * Implements the kit-level login interface by forwarding each call to one of two places. Login
 * state and saving session data go through the ISessionService looked up from ServiceLocator on
 * every call. Profile getters and the phone setter read or write the LoginModule singleton
 * directly. When no session service is registered, isLogin reports false and setLoginData does
 * nothing.
 */
package com.global.seller.center.foundation.session;

import com.global.seller.center.middleware.kit.context.ILoginInterface;
import com.global.seller.center.foundation.router.service.login.ISessionService;

import java.util.List;

import service.ServiceLocator;

/**
 * 获取登录信息的实现类
 */
public class LoginInterfaceImpl implements ILoginInterface {
    @Override
    public boolean isLogin() {
        // A missing service is treated as logged out rather than raising an error.
        ISessionService loginService = ServiceLocator.getInstance().getService(ISessionService.class);
        if (loginService != null) {
            return loginService.isLogin();
        }
        return false;
    }

    @Override
    public void setLoginData(String sessionId, List<String> cookies) {
        // Cookies and session id are dropped silently if no session service is found.
        ISessionService loginService = ServiceLocator.getInstance().getService(ISessionService.class);
        if (loginService != null) {
            loginService.saveLoginData(sessionId, cookies);
        }
    }

    @Override
    public void setPhone(String phoneNumber, int master) {
        // Unlike setLoginData, this skips the session service and writes the phone and master flag
        // straight to LoginModule, as two separate calls.
        LoginModule.getInstance().setPhone(phoneNumber);
        LoginModule.getInstance().setMaster(master);
    }

    @Override
    public String getAvatarUrl() {
        return LoginModule.getInstance().getAvatarUrl();
    }

    @Override
    public List<String> getCookies() {
        return LoginModule.getInstance().getCookies();
    }

    @Override
    public String getEmail() {
        return LoginModule.getInstance().getLoginEmail();
    }

    @Override
    public String getSellerId() {
        // getSellerId maps to the module's real seller id; SessionServiceImpl and the sellerId
        // request parameter use the same getter.
        return LoginModule.getInstance().getRealSellerId();
    }

    @Override
    public String getSessionId() {
        return LoginModule.getInstance().getSessionId();
    }

    @Override
    public String getToken() {
        return LoginModule.getInstance().getToken();
    }

    @Override
    public String getUserId() {
        return LoginModule.getInstance().getUserId();
    }

    @Override
    public String getUserName() {
        return LoginModule.getInstance().getUserName();
    }

    @Override
    public boolean needBindingPhone() {
        return LoginModule.getInstance().needBindingPhone();
    }
}
