/*
 * Runs three Google Identity flows: offering saved passwords through One Tap, picking a phone
 * number through the phone-number hint, and offering to save a new password. Each flow asks the
 * API for a PendingIntent and launches it with startIntentSenderForResult on the hosting activity,
 * using a flow-specific request code. The activity must forward its result to
 * handleActivityResult, which matches the request code and passes any picked value to the listener
 * supplied at that point. A counter of phone-hint cancellations is kept in UserPreferences under
 * "user_cancel_use_phone_times". Once the counter passes a limit, further phone hints are blocked.
 */
package com.global.seller.center.foundation.login.newuser.auth.smartlock;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.login.parse.PhoneNumberParser;
import app.util.Logger2;

import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.SmartLockTracker;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SavePasswordRequest;
import com.google.android.gms.auth.api.identity.SavePasswordResult;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.identity.SignInPassword;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;

import prefs.UserPreferences;

public class GoogleSmartLock implements ISmartLock {

    /**
     * Used both to launch the system UIs and as the lifecycle owner for the sign-in success and
     * failure listeners.
     */
    public final FragmentActivity activity;
    public SignInClient signInClient;
    public BeginSignInRequest signInRequest;

    /**
     * The request asks only for saved passwords. With auto-select enabled, the API may return a
     * single matching credential without asking the user to choose.
     */
    public GoogleSmartLock(FragmentActivity activity) {
        this.activity = activity;
        signInClient = Identity.getSignInClient(activity);
        // Create account retrieval request.
        signInRequest = BeginSignInRequest.builder()
                .setPasswordRequestOptions(BeginSignInRequest.PasswordRequestOptions.builder()
                        .setSupported(true)
                        .build())
                .setAutoSelectEnabled(true)
                .build();
    }


    /**
     * If launching fails, the exception is caught and nothing reaches handleActivityResult, so the
     * listener is never called.
     */
    private void startOneTap(BeginSignInResult result) {
        try {
            activity.startIntentSenderForResult(
                    result.getPendingIntent().getIntentSender(), REQ_ONE_TAP,
                    null, 0, 0, 0);
        } catch (Exception e) {
            String message = "Couldn't start One Tap UI: " + e.getLocalizedMessage();
        }
    }

    /**
     * Launch failures are swallowed. In that case the cancellation counter is neither increased
     * nor reset.
     */
    private void startPhoneHint(PendingIntent intent) {
        try {
            activity.startIntentSenderForResult(
                    intent.getIntentSender(), REQ_PHONE_HINT,
                    null, 0, 0, 0);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * As with the other launchers, a failure here means handleActivityResult never sees
     * REQ_SAVE_PW. The main-app launch that follows a save result therefore does not happen.
     */
    private void startSavePassword(SavePasswordResult result) {

        try {
            activity.startIntentSenderForResult(
                    result.getPendingIntent().getIntentSender(), REQ_SAVE_PW,
                    null, 0, 0, 0);
        } catch (Exception e) {
            String message = "Couldn't save password " + e.getLocalizedMessage();
        }
    }

    /**
     * These three codes must stay distinct from each other and from any other request code the
     * host activity uses, because handleActivityResult routes only by them.
     */
    private int REQ_ONE_TAP = 30002;
    private int REQ_PHONE_HINT = 30004;
    private int REQ_SAVE_PW = 30001;

    /**
     * Called after the user picks a number, so the cancellation limit starts over from zero.
     */
    public void resetPhoneTimes() {
        int time = 0;
        UserPreferences.getInstance().putInt("user_cancel_use_phone_times", time);
    }

    /**
     * Dispatches on the request code. Codes that match none of the three branches are ignored.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data, OnSmartLockListener listener) {
        if (signInClient == null) {
            return;
        }

        if (requestCode == REQ_ONE_TAP) {
            if (resultCode == Activity.RESULT_OK) {
                try {

                    SignInCredential credential = signInClient.getSignInCredentialFromIntent(data);

                    // The true flag marks a saved credential, so both the id and the password are
                    // passed.
                    listener.onAutoFill(true, credential.getId(), credential.getPassword());

                } catch (ApiException e) {
                    e.toString();
                }
                // The tracking event records an OK result even when reading the credential threw
                // ApiException. A non-OK result is tracked with a second argument of 1.
                SmartLockTracker.trackRetrievePhoneDialogClick(1,0);
            } else {
                SmartLockTracker.trackRetrievePhoneDialogClick(1,1);
            }
        } else if (requestCode == REQ_SAVE_PW) {
            if (resultCode == Activity.RESULT_OK) {
                Logger2.logWarn("GoogleSmartLock", "handleActivityResult  Credential save success");
                SmartLockTracker.trackSaveAccountDialogClick(true);
            } else {
                Logger2.logWarn("GoogleSmartLock", "handleActivityResult  Credential save failed");
                SmartLockTracker.trackSaveAccountDialogClick(false);
            }

            // Runs after both a successful and a declined save, so the save dialog's result always
            // ends in the main-app launch.
            LazLoginUtils.launchMainApp();
        } else if (requestCode == REQ_PHONE_HINT) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String phonenUmber = signInClient.getPhoneNumberFromIntent(data);
                    String phoneNumberItem = new PhoneNumberParser().parse(phonenUmber);
                    // If the parser yields an empty string, the method returns here. That skips
                    // the listener, the tracking event, and the counter reset.
                    if (TextUtils.isEmpty(phoneNumberItem))
                        return;

                    // The false flag marks a phone hint, where only a number is filled and the
                    // password is empty.
                    listener.onAutoFill(false, phoneNumberItem, "");

                    SmartLockTracker.trackRetrievePhone(1, "");

                } catch (Exception e) {
                    // ignore
                }
                // Reached even if an exception was swallowed above, as long as the parsed number
                // was not empty.
                resetPhoneTimes();
            } else {
                // Any non-OK result counts as one cancellation toward the limit in
                // isPhoneCredentialAllowed.
                increasePhoneTimes();
                Logger2.logDebug("GoogleSmartLock", "handlePhoneCredential cancel");
                SmartLockTracker.trackRetrievePhone(0, String.valueOf(resultCode));
            }
        }
    }

    /**
     * A read-increment-write with no synchronization. The default of 0 means the first
     * cancellation stores 1.
     */
    public void increasePhoneTimes() {
        int time = UserPreferences.getInstance().getInt("user_cancel_use_phone_times", 0);
        time++;
        UserPreferences.getInstance().putInt("user_cancel_use_phone_times", time);
    }


    /**
     * Returns the boolean reported by UserPreferences.putBoolean.
     */
    public boolean setSavePasswordFlag() {
        return UserPreferences.getInstance().putBoolean("user_cancel_use_save_password", true);
    }

    /**
     * The comparison is strict. Counts 0 through 3 still allow the hint, and after the fourth
     * cancellation the stored 4 is greater than 3, so the hint is refused until resetPhoneTimes
     * runs.
     */
    public boolean isPhoneCredentialAllowed() {
        int time = UserPreferences.getInstance().getInt("user_cancel_use_phone_times", 0);
        int maxTries = 3;
        if (time > maxTries) {
            return false;
        }

        return true;
    }

    /**
     * The listener is not used here. The chosen credential arrives later through
     * handleActivityResult and the listener passed to that call.
     */
    @Override
    public void retrieveCredential(OnSmartLockListener listener) {
        Logger2.logWarn("GoogleSmartLock", "retrieveCredential start");
        signInClient
                .beginSignIn(signInRequest)
                .addOnSuccessListener(activity, result -> {
                    startOneTap(result);

                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        e.toString();
                    }
                });
    }

    /**
     * Returns true as soon as the request is issued, before the user has acted or the request has
     * succeeded. Failures are dropped through ignoreException.
     */
    @Override
    public boolean retrievePhoneCredential() {
        if (!isPhoneCredentialAllowed()) {
            return false;
        }
        GetPhoneNumberHintIntentRequest request = GetPhoneNumberHintIntentRequest.builder().build();

        signInClient
                .getPhoneNumberHintIntent(request)
                .addOnSuccessListener(result -> {
                    startPhoneHint(result);
                })
                .addOnFailureListener(e -> ignoreException(e));


        return true;
    }


    /**
     * Only starts the save request. The user's choice comes back through handleActivityResult with
     * REQ_SAVE_PW.
     */
    @Override
    public void saveCredentialByAccount(String account, String password) {
        SignInPassword signInPassword = new SignInPassword(account, password);
        SavePasswordRequest request = SavePasswordRequest.builder()
                .setSignInPassword(signInPassword)
                .build();

        Identity.getCredentialSavingClient(activity)
                .savePassword(request)
                .addOnSuccessListener(result -> {
                    startSavePassword(result);
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        String message = "Couldn't save password " + e.getLocalizedMessage();
                    }
                });

    }

    /**
     * An empty sink used as the failure callback for the phone-hint request.
     */
    public static void ignoreException(Exception e) {


    }
}
