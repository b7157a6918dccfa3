/*
 * Places SmsRetrieverImpl behind a null-context check and a Play services check, and turns setup
 * problems into InvokeError codes instead of exceptions. The public constructor decides once
 * whether a real retriever exists. Without one, registerRetriever returns the stored error and
 * releaseRetriever does nothing. The codes are 0 for success from SmsRetrieverImpl, -201 for an
 * exception during setup, -202 for a null context, -203 when Play services is unavailable and -204
 * for a null listener.
 */
package com.zalnotra.android.sms;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zalnotra.android.share.utils.LLog;

public class SmsRetrieverProxy implements ISmsRetriever {

    private static final String TAG = "SmsRetrieverProxy";

    private ISmsRetriever targetSmsRetriever;
    /**
     * Set only on the paths that leave targetSmsRetriever null, to explain why registration cannot
     * proceed.
     */
    private InvokeError initError;

    private SmsRetrieverProxy() {
    }

    @NonNull
    @Override
    public InvokeError registerRetriever(@NonNull OnRetrieveListener onRetrieveListener, @Nullable OnStartReceiverListener onStartReceiverListener) {
        if (targetSmsRetriever == null) {
            return initError;
        }
        // Checked at runtime because @NonNull is only an annotation and does not stop callers from
        // passing null.
        if (onRetrieveListener == null) {
            LLog.e(TAG, "registerRetriever,onRetrieveListener is null");
            return new InvokeError(-204, "onRetrieveListener is null");
        }
        return targetSmsRetriever.registerRetriever(onRetrieveListener, onStartReceiverListener);
    }

    /**
     * Outcome of a registration: code 0 with desc "success" from SmsRetrieverImpl, or a negative
     * code with a reason set by this class.
     */
    public static class InvokeError {
        public InvokeError(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public int code;
        public String desc;
    }

    @Override
    public void releaseRetriever() {
        if (targetSmsRetriever != null) {
            targetSmsRetriever.releaseRetriever();
        }
    }

    public SmsRetrieverProxy(@NonNull Context mContext) {
        try {
            if (mContext == null) {
                initError = new InvokeError(-202, "context is null");
                LLog.e(TAG, "SmsRetrieverProxy,constructor:context is null");
                return;
            }
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            // Any result other than SUCCESS, including one that only asks for an update, counts as
            // unavailable.
            boolean isGooglePlayServiceAvailable = googleApiAvailability.isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS;
            if (!isGooglePlayServiceAvailable) {
                initError = new InvokeError(-203, "google play service not available");
                LLog.e(TAG, "SmsRetrieverProxy,constructor:isGooglePlayServicesAvailable false");
                return;
            }
            targetSmsRetriever = new SmsRetrieverImpl(mContext);
        } catch (Exception e) {
            targetSmsRetriever = null;
            // desc takes the exception's message, which may be null.
            initError = new InvokeError(-201, e.getMessage());
            LLog.e(TAG, "SmsRetrieverProxy,constructor,e:" + e);
        }
    }

    @NonNull
    @Override
    public InvokeError registerRetriever(@NonNull OnRetrieveListener onRetrieveListener) {
        return registerRetriever(onRetrieveListener, null);
    }

}
