/*
 * Wraps GoogleSmartLock so callers can use smart lock without checking whether it is available.
 * The constructor creates the delegate only when Google Play services report SUCCESS and the
 * smart-lock sign-in flag is on. Otherwise delegate stays null, and every method becomes a no-op
 * or returns false. Retrieval and saving are also gated on each call by the account or phone
 * retriever flags.
 */
package com.global.seller.center.foundation.login.newuser.auth.smartlock;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.global.seller.center.foundation.login.newuser.utils.LoginFlags;
import com.global.seller.center.foundation.login.newuser.utils.SmartLockTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class SafeSmartLock implements ISmartLock {

    public ISmartLock delegate;

    /**
     * Any exception, including a ClassCastException when the context is not a FragmentActivity,
     * leaves delegate null.
     */
    public SafeSmartLock(Context context) {
        try {
            GoogleApiAvailability gaa = GoogleApiAvailability.getInstance();
            int isGoogleService = gaa.isGooglePlayServicesAvailable(context);
            // Tracks the raw availability code before checking it, so unsupported devices are
            // recorded too.
            SmartLockTracker.trackGoogleApiSupport(isGoogleService);

            if (isGoogleService != ConnectionResult.SUCCESS) {
                return;
            }

            if (LoginFlags.isSmartLockSignEnabled()) {
                delegate = new GoogleSmartLock((FragmentActivity) context);
            }

        } catch (Exception e) {
            delegate = null;
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data, OnSmartLockListener listener) {
        // Results are forwarded whenever a delegate exists, without checking the retriever flags,
        // so flows already started can still finish.
        if (delegate == null) {
            return;
        }

        delegate.handleActivityResult(requestCode, resultCode, data, listener);
    }

    @Override
    public void retrieveCredential(OnSmartLockListener listener) {
        if (delegate == null) {
            return;
        }

        // The flag is read on every call, so retrieval can be switched off after the delegate has
        // been created.
        if (LoginFlags.isAccountRetrieverEnabled()) {
            delegate.retrieveCredential(listener);
        }
    }

    @Override
    public boolean retrievePhoneCredential() {

        if (delegate == null) {
            return false;
        }

        // Returns false both when the flag is off and when the delegate declines because of the
        // cancellation limit.
        if (LoginFlags.isPhoneRetrieverEnabled()) {
            return delegate.retrievePhoneCredential();
        }

        return false;
    }

    @Override
    public void saveCredentialByAccount(String username, String password) {
        if (delegate == null) {
            return;
        }

        // Saving is gated by the same account-retriever flag as retrieval. Exceptions from the
        // delegate are printed and not rethrown.
        if (LoginFlags.isAccountRetrieverEnabled()) {
            try {
                delegate.saveCredentialByAccount(username, password);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
