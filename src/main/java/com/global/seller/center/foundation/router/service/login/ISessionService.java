/*
 * ARouter provider contract for the current session. It offers getters for the token, session id,
 * login state and account and shop details, and setters for sub-account fields and cookies.
 * saveLoginData stores a token and cookie list together, while clearLoginData takes nothing.
 * getShopId returns a boxed Long, so it may be null.
 */
package com.global.seller.center.foundation.router.service.login;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.HashMap;
import java.util.List;

public interface ISessionService extends IProvider {
    String getToken();

    String getSessionId();

    boolean isLogin();

    /**
     * 获取当前登录账号的账号Id
     */
    String getUserId();
    /**
     * 获取当前登录用户的email
     */
    String getEmail();

    String getSellerId();

    String getAvatarUrl();

    String getUserName();

    String getShopName();

    Long getShopId();
    boolean needBindingPhone();

     //子账号信息
     void setMaster(int master);
     void setMasterId(String masterId);
     void setPhone(String phone);
     void setAvatarUrl(String accountId);


     List<String> getCookies();
     void setCookie(List<String> cookieList);

     void clearLoginData();
     void saveLoginData(String token, List<String> cookieList);

    void buildMap(HashMap<String, String> paramsMap);

    boolean isCrossBoardSeller();
}
