package com.global.seller.center.foundation.login.utils;

import com.global.seller.center.foundation.login.listener.ApplyVerifyListener;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import org.json.JSONObject;

/**
 * The verification steps of the sign-up and password flows, on the gateway calls of {@link LazNetUtils}.
 */
public class VerificationUtils {

    private static final VerificationUtils INSTANCE = new VerificationUtils();

    public static VerificationUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Asks which ways (phone, email…) can verify the holder of the token; the listener gets success and
     * the returned data.
     */
    public void checkIdentification(String tokenType, String token, final ApplyVerifyListener listener) {
        LazNetUtils.getIdentificationList(tokenType, token, new DegradeMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                listener.applyDone(true, data);
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                listener.applyDone(false, data);
            }
        });
    }
}
