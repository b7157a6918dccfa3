package com.global.seller.center.middleware.core.common;

import com.global.seller.center.foundation.plugin.bridge.LZCookieManager;
import com.global.seller.center.foundation.session.LoginModule;

/**
 * The signed-in session as the web pages see it: after a sign-in its cookies go into the web
 * views' cookie store, and they are dropped with the session.
 */
public class LoginSessionUtil {

    public static void notifyLoginSuccess() {
        LZCookieManager.syncCookies(LoginModule.getInstance().getCookies());
    }

    public static void clear() {
        LZCookieManager.clearAllCookies();
    }
}
