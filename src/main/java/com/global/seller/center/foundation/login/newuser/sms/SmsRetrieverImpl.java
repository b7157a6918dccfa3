/*
 * Receives one-time codes through the Play services SMS Retriever API. registerRetriever stores
 * the listener, registers a broadcast receiver on the application context for
 * SMS_RETRIEVED_ACTION, and then starts retrieval. Codes flow from the receiver to
 * listener.onGetSmsCode. releaseRetriever unregisters the receiver and clears the context, so an
 * instance must not be registered again after release.
 */
package com.global.seller.center.foundation.login.newuser.sms;

import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.global.seller.center.foundation.login.newuser.utils.SmartLockTracker;
import com.global.seller.center.middleware.log.LogHelper;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.zalnotra.android.sms.SmsRetrieverReceiver;

/**
 * Handle Sms Retriever.
 */
public class SmsRetrieverImpl implements ISmsRetriever {

    public Context context;

    public SmsRetrieverReceiver receiver;

    // The receiver holds its listener weakly: this field keeps the code-passing listener alive.
    public com.zalnotra.android.sms.ISmsRetriever.OnRetrieveListener receiverListener;

    public OnRetrieveListener listener;

    public SmsRetrieverImpl(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Start sms retrieve.
     */
    public final void startRetriever() {
        // The start result is only tracked (1 on success, 0 on failure) and logged. A failure
        // neither unregisters the receiver nor informs the listener.
        Task<Void> task = SmsRetriever.getClient(context).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                SmartLockTracker.trackStartSmsRetriever(1);
                LogHelper.debug("SmsRetrieverImpl", "SmsRetrievalResult status: Success");
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                SmartLockTracker.trackStartSmsRetriever(0);
                LogHelper.debugWithTag("SmsRetrieverImpl", "SmsRetrievalResult start failed.",
                        e.getMessage());
            }
        });
    }

    @Override
    public void registerRetriever(OnRetrieveListener listener) {
        this.listener = listener;
        // Only the smsCode part of the receiver's result is passed on to the caller's listener.
        receiverListener = smsInfo -> listener.onGetSmsCode(smsInfo.smsCode);
        receiver = new SmsRetrieverReceiver(receiverListener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        // SEND_PERMISSION limits delivery to senders that hold that permission. RECEIVER_EXPORTED
        // is needed because the broadcast comes from Play services, outside the app.
        context.getApplicationContext().registerReceiver(receiver, intentFilter,
                SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        // The receiver is registered before retrieval starts, so it is ready when the
        // retrieved-message broadcast arrives.
        startRetriever();
    }

    @Override
    public void releaseRetriever() {
        // Skipped when registerRetriever was never called, since unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
        }
        receiver = null;
        listener = null;
        // With the context cleared, a later registerRetriever or startRetriever call would throw
        // NullPointerException.
        context = null;
    }
}
