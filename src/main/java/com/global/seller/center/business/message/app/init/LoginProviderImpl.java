/*
 * Answers the messaging kit's account questions from the login session. An identifier counts as
 * the current user when it is empty or equals the signed-in user id; most getters ignore the
 * identifier and return the current session's values. Sign-in is handed to the login service when
 * one is registered.
 */
package com.global.seller.center.business.message.app.init;

import android.text.TextUtils;

import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.session.LoginModule;
import com.taobao.message.kit.provider.LoginProvider;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.locale2.CountryLocale;
import service.ServiceLocator;

/**
 * The signed-in seller as the messaging kit asks for it; an identifier names the user.
 */
public class LoginProviderImpl implements LoginProvider {

    /**
     * TextUtils.isEmpty is true for null too, so a kit call with no identifier is checked against
     * whoever is signed in.
     */
    private static boolean isCurrent(String identify) {
        return TextUtils.isEmpty(identify) || identify.equals(LoginModule.getInstance().getUserId());
    }

    @Override
    public boolean isLogin(String identify) {
        return AppContext2.getLoginInterface() != null && AppContext2.getLoginInterface().isLogin() && isCurrent(identify);
    }

    @Override
    public boolean checkSessionValid(String identify) {
        // Valid only when signed in as this identifier and the session id has not expired.
        return isLogin(identify) && !LoginModule.getInstance().isSidExpired();
    }

    @Override
    public String getUserId(String identify) {
        return LoginModule.getInstance().getUserId();
    }

    @Override
    public String getMasterUserId(String identify) {
        // Falls back to the user id when the session holds no main account.
        return LazadaMasterAccountProvider.getMasterId();
    }

    @Override
    public String getIdentifier() {
        // The identifier is the signed-in user's id (see isCurrent); AccountProvider asks this
        // provider, so going through it would recurse.
        return LoginModule.getInstance().getUserId();
    }

    @Override
    public String getNick(String identify) {
        return LoginModule.getInstance().getShowNick();
    }

    @Override
    public void login(boolean showToast) {
        // When no login service is registered nothing happens; showToast is not passed on.
        ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
        if (loginService != null) {
            loginService.login(null);
        }
    }

    @Override
    public int getAccountType(String identify) {
        return AppConfigManager.getInstance().getMessageConfig().getAccountType(identify);
    }

    @Override
    public String getSellerId(String identify) {
        return LoginModule.getInstance().getRealSellerId();
    }

    @Override
    public String getCountryCode() {
        return CountryLocale.getCountryCode();
    }
}
