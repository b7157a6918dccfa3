/*
 * Keeps WebView session state in step with app lifecycle events. Cookies from SessionUtils are
 * copied in on login and all cookies are wiped on logout, and a language switch is stored through
 * SessionUtils.
 */
package com.global.seller.center.foundation.plugin;

import android.webkit.CookieManager;

import com.global.seller.center.foundation.plugin.bridge.LZCookieManager;

import app.bundle.BaseBundle;
import shared.seller.app.common.foundation.plugin.SessionUtils;
import com.global.seller.center.middleware.core.context.AppContextHolder;

public class PluginBundle extends BaseBundle {

    @Override
    public void onLogin(String globalId) {
        super.onLogin(globalId);
        // The three event overrides call super first, so the base bundle sees each event before
        // the cookie or language work runs.
        LZCookieManager.setCookies(SessionUtils.getCookies());
    }

    @Override
    public void onLogout(String globalId) {
        super.onLogout(globalId);
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    public void onSwitchLanguage(String language) {
        super.onSwitchLanguage(language);
        SessionUtils.setLanguage(AppContextHolder.getAppContext(), language);
    }

    @Override
    public void attachBaseContext() {

    }

    @Override
    public void onAppCreate() {

    }

    @Override
    public String getName() {
        return "PluginBundle";
    }

}
