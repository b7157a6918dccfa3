/*
 * Turns SMS Retriever broadcasts into SmsInfo objects for a listener. onReceive drops broadcasts
 * without extras or with another action and reads the status. On success it takes the message text
 * and extracts a code with SmsParser. It then fills an SmsInfo and passes it to the listener if
 * the weak reference still reaches one. Exceptions during this work are logged and not rethrown
 * from onReceive.
 */
package com.zalnotra.android.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.global.seller.center.foundation.login.newuser.utils.parse.IParser;
import com.zalnotra.android.share.utils.LLog;

import java.lang.ref.WeakReference;

public class SmsRetrieverReceiver extends BroadcastReceiver {

    private static final String TAG = "SmsRetrieverReceiver";

    private final IParser parser = new SmsParser();

    /**
     * Weak, so the receiver does not keep the listener alive; the owner must hold a strong
     * reference, or deliveries are dropped with an error log.
     */
    private final WeakReference<ISmsRetriever.OnRetrieveListener> listenerReference;

    public SmsRetrieverReceiver(ISmsRetriever.OnRetrieveListener listener) {
        LLog.d(TAG, "construct,listener:" + listener);
        listenerReference = new WeakReference<>(listener);
        LLog.d(TAG, "construct,listenerReference.get:" + listenerReference.get());
    }

    private String parseMessage(String message) {
        // The log shows only whether a code was found, never the code or the message.
        String parseResult = parser.parse(message);
        LLog.d(TAG, "parseMessage,hasCode:" + (parseResult != null && !parseResult.isEmpty()));
        return parseResult;
    }

    /**
     * Result handed to the listener. On failure smsCode and smsMessage are empty strings and
     * isSuccess is false; on success smsCode is whatever the parser returned.
     */
    public static class SmsInfo {
        public int extraStatusCode;
        public String extraStatusCodeDesc;
        public String smsCode;
        public String smsMessage;
        public boolean isSuccess;
        @Override
        public String toString() {
            // Built by concatenation; isSuccess appears as a quoted string such as "true", while
            // extraStatusCode is a bare number.
            return "{\"extraStatusCode\":" + extraStatusCode + ",\"extraStatusCodeDesc\":\"" + extraStatusCodeDesc + "\",\"smsCode\":\"" + smsCode + "\",\"smsMessage\":\"" + smsMessage + "\",\"isSuccess\":\"" + isSuccess + "\"}";
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with no extras end here, and the listener is not called.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        try {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                boolean isSuccess = false;
                String smsMessage = "";
                String retrieveCode = "";
                // A missing status is treated as an error
                int statusCode = CommonStatusCodes.ERROR;
                if (smsRetrieverStatus != null) {
                    statusCode = smsRetrieverStatus.getStatusCode();
                }
                // Codes other than SUCCESS, CANCELED and ERROR, such as TIMEOUT, match no case and
                // keep the defaults, so they reach the listener as failures with empty text.
                switch (statusCode) {
                    case CommonStatusCodes.SUCCESS:
                        //Get SMS message contents
                        smsMessage = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        retrieveCode = parseMessage(smsMessage);
                        // isSuccess follows the retrieval status, not whether the parser found a
                        // code.
                        isSuccess = true;
                        break;

                    case CommonStatusCodes.CANCELED:
                        isSuccess = false;
                        break;

                    case CommonStatusCodes.ERROR:
                        isSuccess = false;
                        break;
                }

                ISmsRetriever.OnRetrieveListener listener = listenerReference.get();
                if (listener != null) {
                    SmsInfo smsInfo = new SmsInfo();
                    smsInfo.smsCode = retrieveCode;
                    smsInfo.smsMessage = smsMessage;

                    smsInfo.isSuccess = isSuccess;
                    smsInfo.extraStatusCode = statusCode;
                    // getStatusCodeString gives a readable name for the code, which
                    // SmsRetrieverImpl includes in its report.
                    smsInfo.extraStatusCodeDesc = CommonStatusCodes.getStatusCodeString(statusCode);

                    LLog.i(TAG, "onReceive,statusCode:" + statusCode + ",isSuccess:" + isSuccess);
                    listener.onGetSmsCode(smsInfo);
                } else {
                    LLog.e(TAG, "onReceive,onRetrieveListener is null，statusCode:" + statusCode);
                }
            }
        } catch (Exception e) {
            // Any exception, for example from the casts of the extras, is only logged, and the
            // listener gets nothing for this broadcast.
            LLog.e(TAG, "onReceive,e:" + e);
        }
    }

}
