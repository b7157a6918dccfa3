package com.global.seller.center.foundation.login.newuser.otp.oneclick;

import android.content.Context;
import android.view.View;

import com.global.seller.center.foundation.login.newuser.otp.oneclick.callback.OneClickLoginCallback;
import com.global.seller.center.foundation.login.newuser.otp.oneclick.model.OneClickLoginParams;

/**
 * Starts the one-click (carrier) sign-in. The carrier's sign-in service is not part of this build,
 * so the one-click way is reported as unavailable through the callback's failure method and the
 * caller falls back to its other ways.
 */
public class OneClickLoginManager {

    private final Context context;

    public OneClickLoginManager(Context context) {
        this.context = context;
    }

    public void startOneClickLogin(View anchor, OneClickLoginParams params, OneClickLoginCallback callback) {
        if (callback != null) {
            callback.onIpAuthFail();
        }
    }
}
