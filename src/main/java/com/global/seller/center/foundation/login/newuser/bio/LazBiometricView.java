/*
 * Login-screen view that offers biometric login from the stored token. init() loads the token and
 * shows the view only when a token exists, LazLoginUtils.syncFlag is false and the token's country
 * matches the current one. A tap, or a call to tryOpenBiometric, runs openBiometric. openBiometric
 * checks the token, device support, enrollment and key validity in that order. It then shows a
 * decrypt prompt, and on success uses the decrypted token to log in through LazNetUtils. Failures
 * go to an optional OnBioLoginCallback with a numeric code. The view's context must be a
 * LazLoginBaseActivity, since it is cast to one.
 */
package com.global.seller.center.foundation.login.newuser.bio;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.biometric.BiometricPrompt;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.login.newuser.LazLoginBaseActivity;
import com.global.seller.center.foundation.login.newuser.bio.android.BiometricDecryptionInfo;
import com.global.seller.center.foundation.login.newuser.bio.android.CryptographyManager;
import com.global.seller.center.foundation.login.newuser.utils.BioLoginCallback;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.shop.sellercenter.R;

import javax.crypto.Cipher;

import tracking.AnalyticsTracker;

public class LazBiometricView extends FrameLayout implements View.OnClickListener {

    /**
     * Raw token JSON captured by init(). openBiometric reports code 102 while it is null, so
     * init() has to run first.
     */
    private String mBioContent;

    /**
     * Used whenever the stored token can no longer be decrypted. It shows a toast, deletes the
     * token, reports code 101 and hides the view, so the option disappears until a new token is
     * saved.
     */
    private void onBiometricChanged(OnBioLoginCallback bioCallback) {
        ToastUtils2.showLongToastText(getContext(), getContext().getString(R.string.laz_biometric_fingerprint_changed));
        BioTokenStore.clearBioToken();
        if(bioCallback != null) {
            bioCallback.success(false, 101);
        }
        setVisibility(GONE);
    }

    public LazBiometricView(@NonNull Context context) {
        this(context, (AttributeSet)null);
    }

    public LazBiometricView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazBiometricView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view, and the whole view acts as one click target.
        LayoutInflater.from(context).inflate(R.layout.laz_view_biometric_layout, this);
        this.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void openBiometric(OnBioLoginCallback bioCallback) {
        // Order of checks: no token gives 102, unusable biometrics give 103, no enrolled biometric
        // shows the enroll dialog and gives 103, and an unreadable token or invalidated key goes
        // to onBiometricChanged.
        if (mBioContent == null) {
            if(bioCallback != null) {
                bioCallback.success(false, 102);
            }
            return;
        }
        if (!BiometricLoginHelper.isBiometricUsable()) {
            if(bioCallback != null) {
                bioCallback.success(false, 103);
            }
            return;
        }

        if (BiometricLoginHelper.isNoneEnrolled()) {
            BiometricLoginHelper.showEnrollDialog(getContext());
            if(bioCallback != null) {
                bioCallback.success(false, 103);
            }
            return;
        }
        final BiometricDecryptionInfo decryptionInfo = JSON.parseObject(mBioContent, BiometricDecryptionInfo.class);
        // A token without a ciphertext wrapper cannot be decrypted, so it is treated the same as a
        // changed biometric.
        if (decryptionInfo == null || decryptionInfo.ciphertextWrapper == null) {
            onBiometricChanged(bioCallback);
            return;
        } else {
            // BioPromptUtil.isKeyInvalid decides whether the key has been invalidated, for example
            // after biometrics changed on the device. In that case the token is dropped.
            boolean keyInvalidated = BioPromptUtil.isKeyInvalid(decryptionInfo);
            if (keyInvalidated) {
                onBiometricChanged(bioCallback);
                return;
            }
        }
        // The context is cast to Activity to show the prompt.
        BioPromptUtil.authenticateDecrypt((Activity) getContext(), decryptionInfo, new BioPromptUtil.BioAuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                // A lockout shows the too-many-attempts dialog and any other error shows its
                // message as a toast. In both cases the prompt's own errorCode is passed to the
                // callback.
                if (errorCode == BiometricPrompt.ERROR_LOCKOUT) {
                    BiometricLoginHelper.showTooManyAttemptsDialog(getContext());
                } else {
                    ToastUtils2.showLongToastText(getContext(), errString.toString());
                }
                if (bioCallback != null) {
                    bioCallback.success(false, errorCode);
                }
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull CryptographyManager cryptographyManager, @NonNull BiometricPrompt.AuthenticationResult result) {
                // Without a cipher in the result, nothing happens and the callback is not called.
                if (result.getCryptoObject() != null && result.getCryptoObject().getCipher() != null) {
                    Cipher cipher = result.getCryptoObject().getCipher();
                    try {
                        // The ciphertext is decrypted with the authenticated cipher under the name
                        // "laz_biometric". If anything here or in the login call throws, the token
                        // is treated as invalid.
                        String biometricToken=cryptographyManager.decryptData("laz_biometric", decryptionInfo.ciphertextWrapper.ciphertext, cipher);
                        // The login uses the last account and login type saved for the current
                        // country code, together with the decrypted token.
                        String countryCode= LoginAccountStore.getCurrentCountryCode();
                        String account=LoginAccountStore.getLastLoginAccount(countryCode);
                        String loginType=LoginAccountStore.getLastLoginType(countryCode);
                        ((LazLoginBaseActivity)getContext()).showLazLoading();
                        // The login result goes to BioLoginCallback rather than to bioCallback, so
                        // a successful decrypt never calls bioCallback.
                        LazNetUtils.loginByBiometric(account, loginType, biometricToken, decryptionInfo, new BioLoginCallback((LazLoginBaseActivity)getContext(),mCurrentClickTime));
                    } catch (Throwable throwable) {
                        onBiometricChanged(bioCallback);
                    }
                }
            }

            // A single unrecognised attempt is ignored here. Failures that end the prompt arrive
            // through onAuthenticationError.
            @Override
            public void onAuthenticationFailed() {

            }
        });
    }


    /**
     * Set only by onClick. When openBiometric is reached through tryOpenBiometric, it keeps the
     * last click time, or 0 if the view was never clicked.
     */
    private long mCurrentClickTime;

    public void init() {
        mBioContent = BioTokenStore.getBioToken();
        // The exposure event is sent only when the view is shown.
        boolean enable=!TextUtils.isEmpty(mBioContent) && !LazLoginUtils.syncFlag && BioTokenStore.isBioCountryMatched();
        setVisibility(enable ? VISIBLE : GONE);
        if(enable){
            AnalyticsTracker.sendEvent("Page_account_setting", "Page_loginnew_bio_login_expose");
        }
    }

    @Override
    public void onClick(View view) {
        // Below API M a tap does nothing. A tap passes no callback, so failures are shown only
        // through toasts and dialogs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mCurrentClickTime = System.currentTimeMillis();
            AnalyticsTracker.sendEvent("Page_account_setting", "Page_loginnew_bio_login_click");
            openBiometric(null);
        }
    }

    /**
     * errorCode is one of this view's codes (101 to 104) or a BiometricPrompt error code passed
     * through from onAuthenticationError.
     */
    public interface OnBioLoginCallback {
        void success(boolean success, int errorCode);
    }

    public void tryOpenBiometric(OnBioLoginCallback bioCallback) {
        // Biometric login is attempted only while init() has left the view visible and the API
        // level is at least M.
        if (getVisibility() == VISIBLE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            openBiometric(bioCallback);
        } else {
            if (bioCallback != null) {
                // Code 104 means the attempt was refused before any check ran.
                bioCallback.success(false, 104);
            }
        }
    }
}
