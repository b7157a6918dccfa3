package com.global.seller.center.middleware.kit.context;

import java.util.List;

/**
 * The signed-in seller's session, as the app's lower layers read it.
 */
public interface ILoginInterface {

    boolean isLogin();

    void setLoginData(String sessionId, List<String> cookies);

    void setPhone(String phoneNumber, int master);

    String getAvatarUrl();

    List<String> getCookies();

    String getEmail();

    String getSellerId();

    String getSessionId();

    String getToken();

    String getUserId();

    String getUserName();

    boolean needBindingPhone();
}
