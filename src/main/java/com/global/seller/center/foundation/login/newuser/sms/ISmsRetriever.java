package com.global.seller.center.foundation.login.newuser.sms;

/**
 * Reads the verification code from an incoming SMS, while registered.
 */
public interface ISmsRetriever {

    interface OnRetrieveListener {
        void onGetSmsCode(String smsCode);
    }

    void registerRetriever(OnRetrieveListener listener);

    void releaseRetriever();
}
