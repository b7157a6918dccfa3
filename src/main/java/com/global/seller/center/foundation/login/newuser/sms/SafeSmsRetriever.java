/*
 * Creates an SMS retriever only when Google Play services reports SUCCESS and LoginFlags returns
 * 0x01. In every other case delegate stays null and both register and release do nothing, so
 * callers need no device checks of their own.
 */
package com.global.seller.center.foundation.login.newuser.sms;

import android.content.Context;

import com.global.seller.center.foundation.login.newuser.utils.LoginFlags;
import com.global.seller.center.foundation.login.newuser.utils.SmartLockTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Decorate SmsRetrieverImpl. Reduce cautious of not-compatible device.
 */
public class SafeSmsRetriever implements ISmsRetriever {

    /**
     * Target decorated instance
     */
    public ISmsRetriever delegate;

    public SafeSmsRetriever(Context context) {
        try {
            // Any exception from the availability check or from building the delegate leaves
            // delegate null instead of reaching the caller.
            int available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            // Runs before the early return, so every availability result is tracked, failures
            // included.
            SmartLockTracker.trackGoogleApiSupport(available);
            if (available != ConnectionResult.SUCCESS) return;
            if (LoginFlags.getSmsRetrieverValue() == 0x01) {
                delegate = new SmsRetrieverImpl(context);
            } else {
                delegate = null;
            }
        } catch (Exception e) {
            delegate = null;
        }
    }

    @Override
    public void registerRetriever(OnRetrieveListener listener) {
        // With no delegate the listener is never called, so no code arrives automatically.
        if (delegate == null) return;
        delegate.registerRetriever(listener);
    }

    @Override
    public void releaseRetriever() {
        if (delegate == null) return;
        delegate.releaseRetriever();
    }
}
