/*
 * Adds the visible reaction to each login outcome on top of hiding the loading indicator: a long
 * toast with the error on failure, keyboard hiding on success, and a move to the set-password
 * page, the reset-password page or a container page for the follow-up steps. Each override calls
 * super first, so loading is hidden before anything is shown.
 */
package com.global.seller.center.foundation.login.newuser.utils;

import com.global.seller.center.foundation.login.newuser.LazForgetResetActivity;
import com.global.seller.center.foundation.login.newuser.LazLoginBaseActivity;
import com.global.seller.center.foundation.login.newuser.LazSetPasswordActivity;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.taobao.orange.OrangeConfig;

import app.config2.AppConfigManager;
import service.ServiceLocator;
import app.toast.ToastUtils2;

public class NavigatingLoginCallback extends LoadingLoginCallback {

    public NavigatingLoginCallback(LazLoginBaseActivity activity) {
        super(activity);
    }

    @Override
    public void onLoginFailed(String account, String errorCode, String errorMsg) {
        super.onLoginFailed(account, errorCode, errorMsg);
        ToastUtils2.showLongToastText(activity, errorMsg);
    }

    @Override
    public void onLoginSuccess(String account) {
        super.onLoginSuccess(account);
        KeyboardUtils2.hideKeyboard(activity);
    }

    @Override
    public void onRegisterSuccess(String account, String token) {
        super.onRegisterSuccess(account, token);
        // The remote LOGIN_PAGE needPassword value defaults to "true"; parseBoolean yields true
        // only for "true" in any letter case, so a value like "yes" skips the password page.
        boolean needPassword = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("LOGIN_PAGE", "needPassword", "true"));
        if (AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()|| !needPassword) {
            LazLoginUtils.launchMainApp();
        } else {
            LazSetPasswordActivity.newInstance(activity, token);
        }
    }

    /**
     * Only hides loading; no screen is opened for phone completion here.
     */
    @Override
    public void shouldCompletePhone(String account, String loginType, String token) {
        super.shouldCompletePhone(account, loginType, token);
    }

    @Override
    public void shouldModifyPassword(String account, String token) {
        super.shouldModifyPassword(account, token);
        LazForgetResetActivity.newInstance(activity, account, token);
    }

    @Override
    public void shouldNcAuth(String account, String url) {
        super.shouldNcAuth(account, url);
        IContainerService containerService = ServiceLocator.getInstance().getService(IContainerService.class);
        // Captcha uses mode 1 and second verification below uses mode 2, each loading the URL it
        // was given.
        containerService.gotoContainerPage(activity, false, 1, url, null);
    }

    @Override
    public void shouldSecondVerification(String account, String tokenType, String token, String redirectUrl) {
        super.shouldSecondVerification(account, tokenType, token, redirectUrl);
        IContainerService containerService = ServiceLocator.getInstance().getService(IContainerService.class);
        containerService.gotoContainerPage(activity, false, 2, redirectUrl, null);
    }
}
