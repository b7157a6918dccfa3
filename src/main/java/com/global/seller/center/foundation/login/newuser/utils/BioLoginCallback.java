/*
 * Biometric login callback that keeps the parent's loading and navigation handling and, on
 * success, clears the global biometric-registering flag and reports how long the login took.
 */
package com.global.seller.center.foundation.login.newuser.utils;

import com.global.seller.center.foundation.login.newuser.LazLoginBaseActivity;
import com.global.seller.center.foundation.login.newuser.bio.BiometricLoginHelper;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

public class BioLoginCallback extends NavigatingLoginCallback {
    /**
     * Subtracted from System.currentTimeMillis() at success, so it must be in the same epoch
     * milliseconds.
     */
    public final long startTime;

    public BioLoginCallback(LazLoginBaseActivity activity, long startTime) {
        super(activity);
        this.startTime = startTime;
    }

    @Override
    public void onLoginSuccess(String account) {
        super.onLoginSuccess(account);
        BiometricLoginHelper.bioRegistering = false;
        Map<String, String> properties = new HashMap<>();
        // Elapsed milliseconds as text: a start of 1000 and a success at 3500 send otp_time
        // "2500".
        properties.put("otp_time", String.valueOf((System.currentTimeMillis() - startTime)));
        AnalyticsTracker.sendEventWithProperties("Page_account_setting",
                "Page_loginnew_bio_login_click_success", properties);
    }
}
