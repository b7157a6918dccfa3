package com.global.seller.center.foundation.login.newuser.otp.oneclick.callback;

import com.global.seller.center.foundation.login.newuser.otp.oneclick.model.OneClickLoginParams;

/**
 * Result of the carrier's one-click check: success carries the parameters for the server-side
 * one-click login; failure means the caller falls back to another way.
 */
public interface OneClickLoginCallback {

    void onIpAuthSucc(OneClickLoginParams params);

    void onIpAuthFail();
}
