/*
 * Turns the outcomes of a login request into UI steps on the hosting activity, and reports each
 * one as an analytics event. Every callback does nothing when activity is null. Otherwise it hides
 * the loading indicator and then shows a toast, starts another screen, or opens a container page
 * for the given url. Event names join the activity's UT page name, an outcome word and
 * eventSuffix. The success and complete-phone events also carry the time elapsed since this object
 * was built.
 */
package com.global.seller.center.foundation.login.newuser.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.global.seller.center.foundation.login.newuser.LazForgetResetActivity;
import com.global.seller.center.foundation.login.newuser.LazLoginBaseActivity;
import com.global.seller.center.foundation.login.newuser.LazOtpLoginActivity;
import com.global.seller.center.foundation.login.newuser.LazSetPasswordActivity;
import com.global.seller.center.foundation.login.model.CommonLoginCallback;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import app.context.AppContext2;
import service.ServiceLocator;
import app.toast.ToastUtils2;
import tracking.AnalyticsTracker;

public class LoginFlowCallback implements CommonLoginCallback {

    public LazLoginBaseActivity activity;
    public String eventSuffix;
    /**
     * Set when the object is constructed, so opt_time measures from creation to the callback, and
     * one instance should serve one attempt for the value to mean one request. elapsedRealtime
     * gives monotonic milliseconds, so wall-clock changes do not affect the difference.
     */
    public long startTime = SystemClock.elapsedRealtime();

    public LoginFlowCallback(LazLoginBaseActivity activity, String eventSuffix) {
        this.activity = activity;
        this.eventSuffix = eventSuffix;
    }

    @Override
    public void onLoginFailed(String loginType, String retCode, String retMsg) {
        if (activity != null) {
            activity.hideLazLoading();
            //统计
            String errorMsg = TextUtils.isEmpty(retMsg) ? AppContext2.getContext().getResources().getString(R.string.lazada_login_buyer_failed) : retMsg;
            ToastUtils2.showShortPostToastText(AppContext2.getContext(), errorMsg);
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("retCode", retCode);
            paramMap.put("retMsg", retMsg);
            // With page name P and suffix S the event is named P_login_fail_S, and it carries
            // retCode and retMsg as properties.
            AnalyticsTracker.sendEventWithProperties(activity.getUTPageName(), activity.getUTPageName() + "_login_fail_" + eventSuffix, paramMap);
        }
    }

    @Override
    public void onLoginSuccess(String account) {
        if (activity != null) {
            activity.hideLazLoading();
            //统计
            long optTime = SystemClock.elapsedRealtime() - startTime;
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("opt_time", String.valueOf(optTime));
            AnalyticsTracker.sendEventWithProperties(activity.getUTPageName(), activity.getUTPageName() + "_login_succ_" + eventSuffix, paramMap);
        }
    }

    @Override
    public void onRegisterSuccess(String loginType, String registerToken) {
        if (activity != null) {
            // 跳转设置密码页面
            AnalyticsTracker.sendEvent(activity.getUTPageName(), activity.getUTPageName() + "_register_" + eventSuffix);
            activity.hideLazLoading();
            // Boolean.parseBoolean is true only for "true" in any letter case. A missing
            // needPassword entry falls back to "true" and shows the set-password screen, while any
            // other value goes straight to the main app.
            if (Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("LOGIN_PAGE", "needPassword", "true"))) {
                LazSetPasswordActivity.newInstance(activity, registerToken);
            } else {
                LazLoginUtils.launchMainApp();
            }
        }
    }

    @Override
    public void shouldCompletePhone(String type, String sessionId, String phone) {
        if (activity != null) {
            // 跳转到补全手机号页面
            activity.hideLazLoading();
            // The complete-phone screen starts before the elapsed time is measured, so opt_time
            // here includes that call.
            LazOtpLoginActivity.newInstance(activity, sessionId, phone);
            long optTime = SystemClock.elapsedRealtime() - startTime;
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("opt_time", String.valueOf(optTime));
            AnalyticsTracker.sendEventWithProperties(activity.getUTPageName(), activity.getUTPageName() + "_complete_phone_" + eventSuffix, paramMap);
        }
    }

    @Override
    public void shouldModifyPassword(String account, String registerToken) {
        if (activity != null) {
            // 跳转重置密码页面
            AnalyticsTracker.sendEvent(activity.getUTPageName(), activity.getUTPageName() + "_modify_" + eventSuffix);
            activity.hideLazLoading();
            LazForgetResetActivity.newInstance(activity, account, registerToken);
        }
    }

    @Override
    public void shouldNcAuth(String type, String url) {
        if (activity != null) {
            AnalyticsTracker.sendEvent(activity.getUTPageName(), activity.getUTPageName() + "_auth_" + eventSuffix);
            activity.hideLazLoading();
            // The two container flows in this class pass different request codes: 101 here and 102
            // in shouldSecondVerification.
            ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(activity, false, 101, url, null);
        }
    }

    @Override
    public void shouldSecondVerification(String type, String code, String msg, String url) {
        if(activity != null) {
            // 跳转二次验证页面
            activity.hideLazLoading();
            AnalyticsTracker.sendEvent(activity.getUTPageName(), activity.getUTPageName() + "_secondverify_" + eventSuffix);
            activity.hideLazLoading();
            ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(activity, false, 102, url, null);
        }
    }
}
