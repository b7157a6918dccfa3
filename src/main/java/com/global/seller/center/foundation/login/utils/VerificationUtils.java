package com.global.seller.center.foundation.login.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.login.listener.ApplyVerifyListener;
import com.global.seller.center.foundation.login.model.ApplyResetPwdItem;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import lib.seller.core.kit.foundation.login.callback.VerifyCallback;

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

    /**
     * Applies for a password reset of a phone number (with its calling code) or an email, with the captcha's
     * risk data on a second attempt ("" on the first).
     */
    public void applyResetPassword(boolean isPhone, String callingCode, String phone, String email, String riskInfo,
                                   final VerifyCallback callback) {
        com.alibaba.fastjson.JSONObject postData = new com.alibaba.fastjson.JSONObject();
        if (isPhone) {
            postData.put("phoneNumber", phone);
            postData.put("countryCallingCode", callingCode);
        } else {
            postData.put("email", email);
        }
        if (!TextUtils.isEmpty(riskInfo)) {
            postData.put("riskInfo", riskInfo);
        }
        LazNetUtils.requestMtopApi("mtop.global.seller.passwordManage.applyResetPassword", false, postData,
                new DegradeMtopListener() {
                    @Override
                    public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                        callback.onFinish();
                        if (data != null && data.has("actionParameters")) {
                            callback.onCaptchaRequired();
                            return;
                        }
                        ApplyResetPwdItem item = data == null ? null
                                : JSON.parseObject(data.toString(), ApplyResetPwdItem.class);
                        if (item != null) {
                            callback.onVerifyReady(item);
                        }
                    }

                    @Override
                    public void onResponseError(String retCode, String retMsg, JSONObject data) {
                        callback.onFinish();
                        callback.onError(retCode, retMsg);
                    }
                });
    }
}
