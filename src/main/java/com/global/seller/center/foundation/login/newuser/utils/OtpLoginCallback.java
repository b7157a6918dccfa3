/*
 * Handles each outcome of an OTP login for a LazVerifyCodeBaseActivity. Each main outcome sends an
 * analytics event named pageName plus an outcome suffix with the activity's UT arguments, commits
 * an AppMonitor alarm under "Login_Page"/"otpLogin" and hides the loading indicator; most then
 * open another screen or finish the activity. Only onLoginSuccess commits a success alarm, while
 * registration, password change and redirect are committed as failures with their own codes. A
 * null activity makes every callback do nothing.
 */
package com.global.seller.center.foundation.login.newuser.utils;

import android.os.SystemClock;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.newuser.LazForgetResetActivity;
import com.global.seller.center.foundation.login.newuser.LazSetPasswordActivity;
import com.global.seller.center.foundation.login.newuser.LazVerifyCodeBaseActivity;
import com.global.seller.center.foundation.login.model.CommonLoginCallback;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.taobao.orange.OrangeConfig;

import service.ServiceLocator;
import tracking.AnalyticsTracker;

import java.util.Map;

public class OtpLoginCallback implements CommonLoginCallback {
    /**
     * Used both as the analytics page and as the prefix of each event name, e.g. pageName +
     * "_click_next_fail".
     */
    public final String pageName;
    public final String bizType = "otp";
    public final LazVerifyCodeBaseActivity activity;
    /**
     * Must come from SystemClock.elapsedRealtime(), because onLoginSuccess subtracts it from that
     * clock to report opt_time.
     */
    public long startTime;
    /**
     * Suffix of the success event; change it with setSuccessSuffix before the login completes.
     */
    public String successSuffix = "_click_next_succ";
    public String lastTag;

    public OtpLoginCallback(LazVerifyCodeBaseActivity activity, String pageName, long startTime) {
        this.activity = activity;
        this.pageName = pageName;
        this.startTime = startTime;
    }

    public void setSuccessSuffix(String successSuffix) {
        this.successSuffix = successSuffix;
    }

    @Override
    public void onLoginFailed(String apiName, String errorCode, String errorMessage) {
        if (activity == null) {
            return;
        }
        Map<String, String> params = activity.getUtArgs();
        params.put("retCode", errorCode);
        params.put("retMsg", errorMessage);
        AnalyticsTracker.sendEventWithProperties(pageName, pageName + "_click_next_fail", params);
        AppMonitor.Alarm.commitFail("Login_Page", "otpLogin", "FAIL", null);
        // The activity is not finished on failure; only its loading indicator is hidden.
        activity.hideLazLoading();
    }

    @Override
    public void onLoginSuccess(String apiName) {
        if (activity == null) {
            return;
        }
        // For example, a startTime of 10000 and a success at 12500 elapsed ms report opt_time
        // "2500".
        long costTime = SystemClock.elapsedRealtime() - startTime;
        Map<String, String> params = activity.getUtArgs();
        params.put("opt_time", String.valueOf(costTime));
        AnalyticsTracker.sendEventWithProperties(pageName, pageName + successSuffix, params);

        // A second event, named after the complete page, is sent only when the activity supplies
        // such a page name.
        String completePage = activity.getSnsCompletePageName();
        if (completePage != null) {
            AnalyticsTracker.sendEventWithProperties(completePage, completePage, params);
        }
        AppMonitor.Alarm.commitSuccess("Login_Page", "otpLogin", null);
        activity.hideLazLoading();

        // The keyboard is hidden before finish(), while the activity still has its focused view.
        KeyboardUtils2.hideKeyboard(activity);

        activity.finish();
    }

    @Override
    public void onRegisterSuccess(String registerInfo, String method) {
        if (activity == null) {
            return;
        }
        AnalyticsTracker.sendEventWithProperties(pageName, pageName + "_click_next_register", activity.getUtArgs());
        AppMonitor.Alarm.commitFail("Login_Page", "otpLogin", "COMPLETE_PROFILE", null);
        activity.hideLazLoading();
        // Read straight from "LOGIN_PAGE" without LoginFlags' country suffix; Boolean.parseBoolean
        // treats anything other than "true" (in any case) as false, which skips password setup and
        // launches the main app.
        boolean shouldSetupPassword = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("LOGIN_PAGE", "needPassword", "true"));
        if (shouldSetupPassword) {
            LazSetPasswordActivity.newInstance(activity, method);
        } else {
            LazLoginUtils.launchMainApp();
        }
        // Finished after either path, so going back does not return to this page.
        activity.finish();
    }

    @Override
    public void shouldCompletePhone(String account, String regionId, String phoneNumber) {
        if (activity != null) {
            // Only closes the page; no event, alarm or next screen follows.
            activity.finish();
        }
    }

    @Override
    public void shouldModifyPassword(String apiName, String token) {
        if (activity == null) {
            return;
        }
        AnalyticsTracker.sendEventWithProperties(pageName, pageName + "_click_next_modify", activity.getUtArgs());
        AppMonitor.Alarm.commitFail("Login_Page", "otpLogin", "COMPLETE_PASSWORD_FOR_LOGIN", null);
        activity.hideLazLoading();
        // The API name and token go to the reset screen before this page finishes.
        LazForgetResetActivity.newInstance(activity, apiName, token);
        activity.finish();
    }

    @Override
    public void shouldSecondVerification(String username, String regionId, String phoneNumber, String verifyUrl) {
        if (activity == null) {
            return;
        }
        activity.hideLazLoading();
        AnalyticsTracker.sendEventWithProperties(pageName, pageName + "_click_next_secondverify", activity.getUtArgs());
        AppMonitor.Alarm.commitFail("Login_Page", "otpLogin", "REDIRECT", null);
        activity.hideLazLoading();
        IContainerService containerService = ServiceLocator.getInstance().getService(IContainerService.class);
        // Opens verifyUrl in a container page; unlike the other outcomes, this one leaves the
        // activity open.
        containerService.gotoContainerPage(activity, false, 2, verifyUrl, null);
    }



    @Override
    public void shouldNcAuth(String email, String nc) {
        //no-op
    }

    public void release() {

    }

}
