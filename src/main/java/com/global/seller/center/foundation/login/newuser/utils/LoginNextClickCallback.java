/*
 * Handles the outcomes of a page's login next-click and records each handled outcome three ways
 * before acting. It sends an analytics event named from pageName, adds one to an AppMonitor
 * counter, and commits an AppMonitor alarm under Login_Page/loginByPwd. Only onLoginSuccess
 * commits the alarm as a success, while the other handled outcomes commit a failure with their own
 * reason code, such as NC_AUTH or REDIRECT. After hiding the loading indicator, a callback may
 * open the set-password or reset screen, launch the main app, or open a container page for a url.
 * Each method does nothing when activity is null.
 */
package com.global.seller.center.foundation.login.newuser.utils;

import android.os.SystemClock;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.newuser.LazForgetResetActivity;
import com.global.seller.center.foundation.login.newuser.LazLoginBaseActivity;
import com.global.seller.center.foundation.login.newuser.LazSetPasswordActivity;
import com.global.seller.center.foundation.login.model.CommonLoginCallback;
import com.global.seller.center.foundation.platform.upgrade.KeyboardUtils2;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import service.ServiceLocator;
import tracking.AnalyticsTracker;
import account.validator.EmailValidator;

public class LoginNextClickCallback implements CommonLoginCallback {

    public String account;
    public String pageName;
    public LazLoginBaseActivity activity;
    /**
     * Must come from SystemClock.elapsedRealtime, the clock that onLoginSuccess subtracts it from,
     * or opt_time has no meaning.
     */
    public long startTime;

    public LoginNextClickCallback(LazLoginBaseActivity activity, String account, String pageName, long startTime) {
        this.activity = activity;
        this.account = account;
        this.pageName = pageName;
        this.startTime = startTime;
    }


    @Override
    public void onLoginFailed(String loginType, String retCode, String retMsg) {
        if (activity != null) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("retCode", retCode);
            paramMap.put("retMsg", retMsg);
            AnalyticsTracker.sendEventWithProperties(pageName, pageName + "_click_next_fail", paramMap);
            // The counter reuses the event name, for example P_click_next_fail for page name P,
            // and adds 1 per failure.
            AppMonitor.Counter.commit(pageName, pageName + "_click_next_fail", 1);
            AppMonitor.Alarm.commitFail("Login_Page", "loginByPwd", "FAIL", null);
            activity.hideLazLoading();
        }
    }

    @Override
    public void onLoginSuccess(String account) {
        if (activity != null) {
            long optTime = SystemClock.elapsedRealtime() - startTime;
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("opt_time", String.valueOf(optTime));
            AnalyticsTracker.sendEventWithProperties(pageName, pageName + "_click_next_succ", paramMap);
            AppMonitor.Counter.commit(pageName, pageName + "_click_next_succ", 1);
            activity.hideLazLoading();
            KeyboardUtils2.hideKeyboard(activity);
            // This uses the account parameter, which shadows the field of the same name. The alarm
            // records "email" when the account passes as an email address and "phone" for anything
            // else.
            EmailValidator emailValidator = new EmailValidator(account);
            AppMonitor.Alarm.commitSuccess("Login_Page", "loginByPwd", emailValidator.isValid() ? "email" : "phone");
        }
    }

    @Override
    public void onRegisterSuccess(String loginType, String registerToken) {
        if (activity != null) {
            AnalyticsTracker.sendEvent(pageName, pageName + "_click_next_register");
            AppMonitor.Counter.commit(pageName, pageName + "_click_next_register", 1);
            AppMonitor.Alarm.commitFail("Login_Page", "loginByPwd", "COMPLETE_PROFILE", null);
            activity.hideLazLoading();
            // This is the same needPassword switch as in LoginFlowCallback: the set-password
            // screen is shown unless the config value is something other than "true".
            if (Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("LOGIN_PAGE", "needPassword", "true"))) {
                LazSetPasswordActivity.newInstance(activity, registerToken);
            } else {
                LazLoginUtils.launchMainApp();
            }
        }
    }

    @Override
    public void shouldCompletePhone(String type, String sessionId, String phone) {
    }

    @Override
    public void shouldModifyPassword(String account, String registerToken) {
        if (activity != null) {
            AnalyticsTracker.sendEvent(pageName, pageName + "_click_next_modify");
            AppMonitor.Counter.commit(pageName, pageName + "_click_next_modify", 1);
            AppMonitor.Alarm.commitFail("Login_Page", "loginByPwd", "COMPLETE_PASSWORD_FOR_LOGIN", null);
            activity.hideLazLoading();
            // The reset screen gets the account passed to this callback, not the field set in the
            // constructor.
            LazForgetResetActivity.newInstance(activity, account, registerToken);
        }
    }

    @Override
    public void shouldNcAuth(String type, String url) {
        if (activity != null) {
            AnalyticsTracker.sendEvent(pageName, pageName + "_click_next_auth");
            AppMonitor.Counter.commit(pageName, pageName + "_click_next_auth", 1);
            AppMonitor.Alarm.commitFail("Login_Page", "loginByPwd", "NC_AUTH", null);
            activity.hideLazLoading();
            // The request codes here are 1 and 2, not the 101 and 102 used by LoginFlowCallback,
            // so results from the two callbacks arrive with different codes.
            ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(activity, false, 1, url, null);
        }
    }

    @Override
    public void shouldSecondVerification(String type, String code, String msg, String url) {
        if(activity != null ) {
            activity.hideLazLoading();
            AnalyticsTracker.sendEvent(pageName, pageName + "_click_next_secondverify");
            AppMonitor.Counter.commit(pageName, pageName + "_click_next_secondverify", 1);
            AppMonitor.Alarm.commitFail("Login_Page", "loginByPwd", "REDIRECT", null);
            activity.hideLazLoading();
            ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(activity, false, 2, url, null);
        }
    }
}
