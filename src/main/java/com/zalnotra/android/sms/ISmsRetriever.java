/*
 * Contract for catching SMS verification codes: register with a code listener and an optional
 * start listener, receive an InvokeError describing the result, then release to stop listening.
 */
package com.zalnotra.android.sms;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ISmsRetriever {

    interface OnRetrieveListener {
        /**
         * 获取到验证码，这个函数回调为主线程
         */
        void onGetSmsCode(SmsRetrieverReceiver.SmsInfo smsInfo);
    }

    interface OnStartReceiverListener {
        void onSuccess();
        void onFailure(Exception e);
    }

    SmsRetrieverProxy.InvokeError registerRetriever(@NonNull OnRetrieveListener onRetrieveListener, @Nullable OnStartReceiverListener onStartReceiverListener);

    SmsRetrieverProxy.InvokeError registerRetriever(@NonNull OnRetrieveListener onRetrieveListener);

    void releaseRetriever();

}
