package com.global.seller.center.middleware.kit.context;

import java.util.List;

/**
 * The signed-in user's session, as the app's lower layers see it.
 */
public interface ILoginInterface {
    boolean isLogin();
    String getUserId();
    String getSessionId();
    String getSellerId();
    String getEmail();
    String getAvatarUrl();
    List<String> getCookies();
    boolean needBindingPhone();
}
