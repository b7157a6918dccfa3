/*
 * Wraps the navigating login callback for the one-click OTP login flow. Each outcome callback
 * first runs the parent's handling, then sends an analytics event with the time elapsed since
 * startTime. Only the failure path also notifies the optional failure listener, so the screen can
 * react when one-click login does not succeed.
 */
package com.global.seller.center.foundation.login.newuser.otp.oneclick;

import android.os.SystemClock;

import com.global.seller.center.foundation.login.newuser.LazLoginBaseActivity;
import com.global.seller.center.foundation.login.newuser.utils.NavigatingLoginCallback;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

public class OnceLoginCallback extends NavigatingLoginCallback {

    /**
     * Must be a SystemClock.elapsedRealtime reading in milliseconds, because buildTrackArgs
     * subtracts it from that clock; a wall-clock value would give a meaningless opt_time.
     */
    public final long startTime;
    /**
     * May be null; onLoginFailed checks it before calling.
     */
    public OnceLoginFailedListener listener;

    public OnceLoginCallback(long startTime,LazLoginBaseActivity baseActivity, OnceLoginFailedListener listener) {
        super(baseActivity);
        this.startTime=startTime;
        this.listener = listener;
    }

    /**
     *
     * event record tracker
     * @return Map<String,String>  map
     */
    public final Map<String, String> buildTrackArgs() {
        // For example, startTime 10000 and a current reading of 12500 give opt_time "2500". The
        // elapsed-realtime clock keeps counting across wall-clock changes, so the difference stays
        // correct.
        long optTime = SystemClock.elapsedRealtime() - startTime;
        Map<String, String> map = new HashMap<>();
        map.put("opt_time", String.valueOf(optTime));
        return map;
    }

    @Override
    public void onLoginSuccess(String account) {
        // The parent's handling runs first; the duration is measured only when the event is built,
        // just after it.
        super.onLoginSuccess(account);
        AnalyticsTracker.sendEventWithProperties(activity.getUTPageName(), "Page_loginnew_otp_once_login_success", buildTrackArgs());
    }

    @Override
    public void onLoginFailed(String account, String code, String msg) {
        super.onLoginFailed(account, code, msg);
        AnalyticsTracker.sendEventWithProperties(activity.getUTPageName(), "Page_loginnew_otp_once_login_fail", buildTrackArgs());

        // Called only after the failure event has been sent.
        if (listener != null) {
            listener.loginFail();
        }
    }

    @Override
    public void onRegisterSuccess(String account, String code) {
        super.onRegisterSuccess(account, code);
        AnalyticsTracker.sendEventWithProperties(activity.getUTPageName(), "Page_loginnew_otp_once_login_register", buildTrackArgs());

    }

    @Override
    public void shouldModifyPassword(String account, String code) {
        super.shouldModifyPassword(account, code);
        AnalyticsTracker.sendEventWithProperties(activity.getUTPageName(), "Page_loginnew_otp_once_login_modify", buildTrackArgs());

    }

    @Override
    public void shouldSecondVerification(String account, String verificationInfo, String verificationContent, String code) {
        super.shouldSecondVerification(account, verificationInfo, verificationContent, code);
        AnalyticsTracker.sendEventWithProperties(activity.getUTPageName(), "Page_loginnew_otp_once_login_secondverify", buildTrackArgs());
    }

    public interface OnceLoginFailedListener {
        void loginFail();
    }
}
