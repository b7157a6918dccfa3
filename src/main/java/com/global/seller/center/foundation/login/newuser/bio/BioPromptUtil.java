/*
 * Builds androidx BiometricPrompt sessions bound to a keystore cipher. The encrypt path gets its
 * cipher from the key alias alone, while the decrypt path also uses the initialization vector
 * stored in a BiometricDecryptionInfo. Both create the shared static CryptographyManager on first
 * use as a KeyStoreCryptoManager under the alias "laz_biometric". A successful authentication
 * hands that same manager to the callback. isKeyInvalid and isCryptoSupported probe by building a
 * crypto object and catching any Throwable.
 */
package com.global.seller.center.foundation.login.newuser.bio;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.global.seller.center.foundation.login.newuser.bio.android.BiometricDecryptionInfo;
import com.global.seller.center.foundation.login.newuser.bio.android.CryptographyManager;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.shop.sellercenter.R;

import java.util.concurrent.Executor;

import crypto.KeyStoreCryptoManager;

public class BioPromptUtil {

    /**
     * Null until one of the create*CryptoObject methods runs. After that it is reused by every
     * later call and handed to every success callback.
     */
    public static CryptographyManager cryptographyManager;

    public static CryptographyManager getCryptographyManager() {
        return cryptographyManager;
    }

    public static BiometricPrompt createPrompt(Activity activity, BioPromptUtil.BioAuthenticationCallback callback) {
        Executor newExecutor = ContextCompat.getMainExecutor(activity);
        // The activity must be a FragmentActivity, or the cast throws. Callbacks run on the main
        // thread through the main executor.
        return new BiometricPrompt((FragmentActivity) activity, newExecutor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                callback.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                callback.onAuthenticationSucceeded(getCryptographyManager(), result);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static BiometricPrompt.CryptoObject createDecryptCryptoObject(BiometricDecryptionInfo info) {
        if (cryptographyManager == null) {
            cryptographyManager = new KeyStoreCryptoManager();
        }
        String alias = "laz_biometric";
        return new BiometricPrompt.CryptoObject(cryptographyManager.getInitializedCipherForDecryption(
                alias,
                info.ciphertextWrapper.initializationVector,
                true));
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static BiometricPrompt.CryptoObject createEncryptCryptoObject() {
        // On first use the manager is created and an encryption cipher is prepared. The returned
        // CryptoObject wraps the cipher from the second call below.
        if (cryptographyManager == null) {
            cryptographyManager = new KeyStoreCryptoManager();
            String alias = "laz_biometric";
            cryptographyManager.getInitializedCipherForEncryption(alias);
        }

        return new BiometricPrompt.CryptoObject(
                cryptographyManager.getInitializedCipherForEncryption("laz_biometric")
        );


    }

    /**
     * The prompt has a cancel button, empty subtitle and description, and does not require an
     * extra confirmation tap.
     */
    public static BiometricPrompt.PromptInfo createPromptInfo(Activity activity) {
        return new BiometricPrompt.PromptInfo.Builder()
                .setTitle(activity.getString(R.string.laz_biometric_dialog_title))
                .setSubtitle("")
                .setDescription("")
                .setNegativeButtonText(activity.getString(R.string.laz_biometric_dialog_cancel))
                .setConfirmationRequired(false).build();
    }


    /**
     * Returns true if building the decrypt cipher throws anything. As a side effect it may create
     * the shared manager.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isKeyInvalid(BiometricDecryptionInfo info) {
        try {
            createDecryptCryptoObject(info);
            return false;
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * On releases below M nothing is probed and true is returned. From M up, any Throwable while
     * building the encrypt cipher yields false.
     */
    public static boolean isCryptoSupported() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                BiometricPrompt.CryptoObject encryptCryptoObject = createEncryptCryptoObject();
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The cipher is built before the prompt is shown, so a cipher failure throws from this call
     * instead of reaching the callback.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void authenticateDecrypt(Activity activity,
                                           BiometricDecryptionInfo info,
                                           BioAuthenticationCallback callback
    ) {
        BiometricPrompt promptBuilder = createPrompt(activity, callback);
        promptBuilder.authenticate(createPromptInfo(activity), createDecryptCryptoObject(info));
    }

    /**
     * Takes an AbsBaseActivity, which is passed on to createPrompt and must also be a
     * FragmentActivity for the cast there.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void authenticateEncrypt(
            AbsBaseActivity activity,
            BioAuthenticationCallback callback
    ) {
        BiometricPrompt promptBuilder = createPrompt(activity, callback);

        promptBuilder.authenticate(createPromptInfo(activity), createEncryptCryptoObject());
    }

    public interface BioAuthenticationCallback {
        void onAuthenticationError(int errorCode, @NonNull CharSequence errString);
        void onAuthenticationFailed();
        /**
         * Receives the shared CryptographyManager with the result.
         */
        void onAuthenticationSucceeded(@NonNull CryptographyManager cryptographyManager, BiometricPrompt.AuthenticationResult result);
    }
}
