/*
 * Router-registered session service that backs ISessionService with the LoginModule singleton, so
 * it holds no state of its own and each getter or setter forwards to the module. Login status
 * comes from whether a non-empty token is stored, not from the session id. saveLoginData stores
 * cookies and the session id first, then refreshes the email, moving that refresh onto a
 * background task when called on the main thread. buildMap delegates to RequestParamsBuilder to
 * add the shared request parameters.
 */
package com.global.seller.center.foundation.session;

import android.content.Context;
import android.os.Looper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.foundation.router.service.login.ISessionService;

import java.util.HashMap;
import java.util.List;

import app.task3.TaskLauncher;

/**
 * 登陆服务实现类
 */
@Route(path = "/login/service")
public class SessionServiceImpl implements ISessionService {
    /**
     * Nothing to set up, since all state lives in LoginModule.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void setCookie(List<String> cookies) {
        LoginModule.getInstance().setCookies(cookies);
    }

    @Override
    public List<String> getCookies() {
        return LoginModule.getInstance().getCookies();
    }

    @Override
    public void clearLoginData() {
        // Clearing login data is left wholly to the module's logout.
        LoginModule.getInstance().logout();
    }

    @Override
    public String getSessionId() {
        return LoginModule.getInstance().getSessionId();
    }

    @Override
    public void setPhone(String phoneNumber) {
        LoginModule.getInstance().setPhone(phoneNumber);
    }

    @Override
    public String getUserName() {
        return LoginModule.getInstance().getUserName();
    }

    @Override
    public String getSellerId() {
        return LoginModule.getInstance().getRealSellerId();
    }

    @Override
    public boolean isLogin() {
        // Judged by the token alone through StringUtils2.isNotEmpty, so a stored session id
        // without a token does not count as logged in.
        return StringUtils2.isNotEmpty(LoginModule.getInstance().getToken());
    }

    @Override
    public Long getShopId() {
        return LoginModule.getInstance().getShopId();
    }

    @Override
    public String getAvatarUrl() {
        return LoginModule.getInstance().getAvatarUrl();
    }

    @Override
    public void setAvatarUrl(String url) {
        LoginModule.getInstance().setAvatarUrl(url);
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
    public void setMasterId(String masterId) {
        LoginModule.getInstance().setMasterId(masterId);
    }

    @Override
    public void buildMap(HashMap<String, String> paramsMap) {
        // Fills the caller's map in place and drops buildParams' return value, so a null argument
        // adds nothing the caller can see.
        RequestParamsBuilder.buildParams(paramsMap);
    }

    @Override
    public String getShopName() {
        return LoginModule.getInstance().getShopName();
    }

    @Override
    public boolean isCrossBoardSeller() {
        return LoginModule.getInstance().getCrossBoard();
    }

    @Override
    public String getEmail() {
        return LoginModule.getInstance().getLoginEmail();
    }

    @Override
    public void setMaster(int isMaster) {
        LoginModule.getInstance().setMaster(isMaster);
    }

    @Override
    public boolean needBindingPhone() {
        return LoginModule.getInstance().needBindingPhone();
    }

    @Override
    public void saveLoginData(String sessionId, List<String> cookies) {
        // Cookies and session id are stored before the email refresh, so the refresh, which may
        // run on another thread, starts only once both are in place.
        setCookie(cookies);

        LoginModule.getInstance().setSessionId(sessionId);

        // Avoid blocking the main thread while refreshing the email
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // On the main thread the refresh is handed to TaskLauncher, so saveLoginData can
            // return before the email is updated.
            TaskLauncher.execute(new Runnable() {
                @Override
                public void run() {
                    LoginModule.getInstance().updateEmail();
                }
            }, "");
        } else {
            // Off the main thread the refresh runs inline, and the caller waits for it before
            // saveLoginData returns.
            LoginModule.getInstance().updateEmail();
        }
    }
}
