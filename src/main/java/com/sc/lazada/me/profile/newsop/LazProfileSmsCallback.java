/*
 * Handles the second-verification result by hiding the loading indicator of the activity passed to
 * the parent callback; the URL itself is not used.
 */
package com.sc.lazada.me.profile.newsop;

import com.sc.lazada.me.profile.LazProfileBaseActivity;

import profile.ui.SmsCodeCallbackImpl;

public class LazProfileSmsCallback extends SmsCodeCallbackImpl implements NewSmsCodeCallback {

    public LazProfileSmsCallback(LazProfileBaseActivity activity) {
        super(activity);
    }

    @Override
    public void onSecondVerify(String url) {
        if (activity != null) {
            activity.hideLazLoading();
        }
    }
}
