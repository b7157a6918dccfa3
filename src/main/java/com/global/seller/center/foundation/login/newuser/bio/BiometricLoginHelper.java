/*
 * Turns biometric sign-in on and off for the current account by combining device checks, an
 * optional server identity check page, a biometric prompt that unlocks a keystore cipher, and
 * server calls in BioNetUtils. Turning on runs startSetup. From there the flow either opens an
 * identity check page, whose result comes back through onVerifySuccess, or goes straight to
 * queryBioPermission. That call gets a server token, which authenticateAndRegister encrypts under
 * the "laz_biometric" key and, once the server accepts it, stores as JSON in BioTokenStore.
 * Turning off decrypts that stored ciphertext behind a prompt and asks the server to delete it.
 * The identity-check path needs statusCallback and startTime set before onVerifySuccess runs.
 */
package com.global.seller.center.foundation.login.newuser.bio;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.login.api.IBioStatusChangeCallback;
import com.global.seller.center.foundation.login.newuser.bio.android.BiometricDecryptionInfo;
import com.global.seller.center.foundation.login.newuser.bio.android.CiphertextWrapper;
import com.global.seller.center.foundation.login.newuser.bio.android.CryptographyManager;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.base.DialogImp;
import com.shop.sellercenter.R;

import java.security.InvalidAlgorithmParameterException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.locale2.CountryLocale;
import app.toast.ToastUtils2;
import crypto.KeyStoreCryptoManager;
import tracking.AnalyticsTracker;
import service.ServiceLocator;

/**
 * Every member is static, so the shared fields below hold one value for the whole process, and a
 * newer flow overwrites them for any flow still waiting.
 */
public class BiometricLoginHelper {

    public static boolean bioEnabled = false;

    public static boolean bioRegistering = false;

    /**
     * Carries the caller's callback from startIdentityCheck to onVerifySuccess, because the
     * verification page result arrives outside that call chain. It is set only after the verify
     * URL is fetched, and onVerifySuccess does nothing while it is null.
     */
    public static IBioStatusChangeCallback statusCallback;
    /**
     * Milliseconds at which the verification page was opened. For example, opening at 1000 and
     * verifying at 4500 makes onVerifySuccess report opt_time "3500".
     */
    public static long startTime;

    /**
     * A bizType of "DELETE_BIOMETRIC" opens the delete page (type 12); any other value opens the
     * register page (type 11).
     */
    public static void verifyIdentity(AbsBaseActivity activity, String bizType, IBioStatusChangeCallback callback) {
        startIdentityCheck(activity, bizType, callback);
    }


    /**
     * confirmTurnOff calls this with a null token when no verification is wanted; performTurnOff
     * forwards the token unchanged to the server deletion.
     */
    public static void disableBiometric(AbsBaseActivity activity, String token, IBioStatusChangeCallback callback) {
        performTurnOff(activity, token, callback);
    }

    public static long setStartTime(long time) {
        startTime = time;
        return time;
    }

    /**
     * Replaces any earlier callback, so only the latest check receives the onVerifySuccess result.
     */
    public static IBioStatusChangeCallback setStatusCallback(IBioStatusChangeCallback callback) {
        statusCallback = callback;
        return callback;
    }

    public static BiometricDecryptionInfo createDecryptionInfo(CiphertextWrapper wrapper) {
        return buildDecryptionInfo(wrapper);
    }

    /**
     * Tries to initialise an encryption cipher for the "laz_biometric" key. It returns true only
     * when that attempt throws an error that isEnrolledError accepts, so a successful
     * initialisation or any other failure gives false. isNoneEnrolled uses this to detect missing
     * enrollment that canAuthenticate did not report.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    public static boolean isCipherUsable() {
        try {
            new KeyStoreCryptoManager().getInitializedCipherForEncryption("laz_biometric");
            return false;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return isEnrolledError(throwable);
        }
    }

    /**
     * Bundles the ciphertext with the current user id, country and the last login account for the
     * current country code. authenticateAndRegister stores this object as JSON, and performTurnOff
     * parses it back.
     */
    public static BiometricDecryptionInfo buildDecryptionInfo(CiphertextWrapper wrapper) {
        BiometricDecryptionInfo info = new BiometricDecryptionInfo();
        info.ciphertextWrapper = wrapper;
        info.userId = LoginModule.getInstance().getUserId();
        info.countryName = CountryLocale.getCountry();
        info.loginAccount = LoginAccountStore.getLastLoginAccount(LoginAccountStore.getCurrentCountryCode());
        return info;
    }

    public static void startIdentityCheck(final AbsBaseActivity activity, String bizType, final IBioStatusChangeCallback callback) {
        // 12: delete verification page, 11: register verification page
        final int containerPageType = "DELETE_BIOMETRIC".equals(bizType) ? 12 : 11;
        // Both outcomes hide the activity's loading indicator before doing anything else.
        BioNetUtils.fetchVerifyUrl(bizType, new BioNetUtils.GetVerifyUrlCallback() {

            @Override
            public void onVerifyUrl(String data) {
                activity.hideLazLoading();
                // Opens the verification page with the fetched data. onVerifySuccess later
                // branches on the same 11 and 12 page-type values.
                ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(activity, false, containerPageType, data, null);
                AnalyticsTracker.sendEvent("Page_account_setting", "Page_account_setting_id_check_click");
                // Timing and callback are recorded only after the page is opened, so a failed
                // fetch leaves any earlier statusCallback in place.
                startTime = System.currentTimeMillis();
                setStatusCallback(callback);
            }


            @Override
            public void failed(String code, String message) {
                activity.hideLazLoading();
                Map<String, String> map = new HashMap<>();
                map.put("errorCode", code);
                map.put("errorMsg", message);
                AnalyticsTracker.sendEventWithProperties("Page_account_setting", "Page_account_setting_id_check_get_verify_url_fail", map);
                // A failed fetch ends the flow here with false and does not touch statusCallback.
                callback.success(false);
            }

        });
    }

    /**
     * @return 0 可用
     * 1 设备支持生物识别功能，但目前不可用
     * 12 设备不支持此功能
     * 11 已支持，但未注册任何生物识别
     */
    public static int getBiometricStatus() {
        // Below API 23 no check is made and code 1 (hardware unavailable) is returned, which
        // isBiometricUsable treats as unusable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE;
        }
        return BiometricManager.from(AppContext2.getContext()).canAuthenticate();
    }

    /**
     * True for code 0 (ready) and code 11 (hardware present but nothing enrolled). A device
     * without enrollment therefore still passes here, and startSetup catches it afterwards with
     * isNoneEnrolled.
     */
    public static boolean isBiometricUsable() {
        final int status = getBiometricStatus();
        return ((status == BiometricManager.BIOMETRIC_SUCCESS) || (status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED));
    }

    /**
     * Reports no enrollment when canAuthenticate returns 11. On API 23 and above, any other
     * non-zero code falls back to the cipher probe; for example, status 1 on API 28 is decided by
     * isCipherUsable.
     */
    public static boolean isNoneEnrolled() {
        final int status = getBiometricStatus();
        boolean enrolled = (status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
        if (!enrolled
                && status != BiometricManager.BIOMETRIC_SUCCESS
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            enrolled = isCipherUsable();
        }
        return enrolled;
    }

    /**
     * Both conditions must hold: the message contains "enrolled", and the exception is one of the
     * two listed types. A null message gives false.
     */
    public static boolean isEnrolledError(Throwable e) {
        boolean enrolled = (e.getMessage() != null && e.getMessage().contains("enrolled")) &&
                (e instanceof InvalidAlgorithmParameterException || e instanceof IllegalStateException);
        return enrolled;
    }

    /**
     * Receives the result of the page opened by startIdentityCheck. Nothing happens without a
     * stored statusCallback or below API 23, and a null token reports false.
     */
    public static void onVerifySuccess(final AbsBaseActivity activity, int bizType, String token) {
        if (statusCallback == null || (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
            return;
        }
        if (token == null) {
            statusCallback.success(false);
            return;
        }
        activity.showLazLoading();
        Map<String, String> map = new HashMap<>();

        // opt_time is the time from opening the page to this call.
        map.put("opt_time", String.valueOf(System.currentTimeMillis() - startTime));
        AnalyticsTracker.sendEventWithProperties("Page_account_setting", "Page_account_setting_id_check_click_success", map);
        // Type 11 continues registration with the one-time token and leaves the loading indicator
        // for queryBioPermission to hide. Type 12 goes to deletion. Any other value only hides the
        // indicator and never calls the callback.
        if (bizType == 11) {
            queryBioPermission(activity, false, token, statusCallback);
        } else if (bizType == 12) {
            activity.hideLazLoading();
            performTurnOff(activity, token, statusCallback);
        } else {
            activity.hideLazLoading();
        }
    }


    /**
     * All four must hold: status 0 or 11, API 23 or above, crypto support reported by
     * BioPromptUtil, and the setting-page flag in the app config.
     */
    public static boolean isLoginAvailable() {
        boolean available = isBiometricUsable()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && BioPromptUtil.isCryptoSupported()
                && AppConfigManager.getInstance().getAppConfig().isLazadaSettingPage();
        return available;
    }


    /**
     * Shown when nothing is enrolled. Tapping outside does not close the dialog; only its two
     * buttons do.
     */
    public static void showEnrollDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.LoginLightDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.laz_login_dialog_biometric_enrolled, null);
        builder.setView(view);
        builder.create();
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        view.findViewById(R.id.tv_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens the general system settings screen. If starting it throws, a short
                    // toast is shown instead, and the dialog closes either way.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    context.startActivity(intent);
                } catch (Throwable throwable) {
                    Toast.makeText(context, "Set Fingerprint First", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Both listener methods only dismiss the dialog. authenticateAndRegister shows it when the
     * prompt reports ERROR_LOCKOUT.
     */
    public static void showTooManyAttemptsDialog(Context context) {
        DialogImp.Builder dialogFactory = new DialogImp.Builder();
        dialogFactory.setTitle(context.getString(R.string.laz_biometric_fingerprint_verify_error_many_title));
        dialogFactory.setContent(context.getString(R.string.laz_biometric_fingerprint_verify_error_many_content));
        dialogFactory.setConfirmButton(context.getString(R.string.laz_biometric_fingerprint_verify_error_many_btn), new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialogImp) {
                dialogImp.dismiss();
            }

            @Override
            public void onConfirm(DialogImp dialogImp) {
                dialogImp.dismiss();
            }
        });
        Dialog retryDialog = dialogFactory.create(context);
        retryDialog.show();
    }


    /**
     * 关闭前弹窗
     *
     * @param context  activity
     * @param listener 点击事件
     */
    public static void showTurnOffDialog(@NonNull Context context, @NonNull DialogImp.DialogImpListener listener) {
        // One listener is attached to both the cancel and the confirm button, and tapping outside
        // does not close the dialog.
        DialogImp.Builder dialogFactory = new DialogImp.Builder();
        dialogFactory.setTitle(context.getString(R.string.laz_biometric_turnoff_dialog_title));
        dialogFactory.setContent(context.getString(R.string.laz_biometric_turnoff_dialog_content));
        dialogFactory.setCancelButton(context.getString(R.string.laz_biometric_turnoff_dialog_left_btn), listener);
        dialogFactory.setConfirmButton(context.getString(R.string.laz_biometric_turnoff_dialog_right_btn), listener);
        Dialog retryDialog = dialogFactory.create(context);
        retryDialog.setCanceledOnTouchOutside(false);
        retryDialog.show();
    }

    /**
     * Cancel reports false. Confirm either runs the delete identity check, whose result arrives
     * later through onVerifySuccess, or turns off directly with no token. Below API 23 without
     * needVerify, confirming calls nothing further and the callback is not invoked.
     */
    public static void confirmTurnOff(final AbsBaseActivity activity, final boolean needVerify, @NonNull final IBioStatusChangeCallback callback) {
        showTurnOffDialog(activity, new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialogImp) {
                dialogImp.dismiss();
                callback.success(false);
            }

            @Override
            public void onConfirm(DialogImp dialogImp) {
                dialogImp.dismiss();
                if (needVerify) {
                    BiometricLoginHelper.verifyIdentity(activity, "DELETE_BIOMETRIC", callback);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    BiometricLoginHelper.disableBiometric(activity, null, callback);
                }
            }
        });
    }

    /**
     * Checks run in order, and each failing check reports false and stops: first-login conditions,
     * usable status, enrollment, then crypto support. A null callback returns silently, since
     * there is nobody to report to.
     */
    public static void startSetup(AbsBaseActivity baseActivity,
                                  boolean isFirstLoginGuide,
                                  boolean needVerify,
                                  @Nullable IBioStatusChangeCallback callback) {
        if (callback == null) {
            return;
        }
        if (isFirstLoginGuide) {
            // The first-login offer is marked shown before the stored-token check, so an account
            // that already has a bio token also uses up the offer.
            if (!BioTokenStore.isFirstLoginBioNeeded()) {
                callback.success(false);
                return;
            }
            BioTokenStore.markFirstLoginBioShown();
            if (!TextUtils.isEmpty(BioTokenStore.getBioToken())) {
                callback.success(false);
                return;
            }
        }

        if (!isBiometricUsable()) {
            callback.success(false);
            return;
        }

        if (isNoneEnrolled()) {
            callback.success(false);
            // The callback gets false before the enrollment dialog appears, so the caller does not
            // wait on the dialog.
            showEnrollDialog(baseActivity);
            return;
        }

        if (!BioPromptUtil.isCryptoSupported()) {
            callback.success(false);
            return;
        }

        // Verification is skipped in the first-login guide even if needVerify is set. The register
        // check resumes later through onVerifySuccess with page type 11.
        if (!isFirstLoginGuide && needVerify) {
            startIdentityCheck(baseActivity, "REGISTER_BIOMETRIC", callback);
            return;
        }

        // Below API 23, isBiometricUsable has already returned false, so this guard only meets the
        // API level that queryBioPermission requires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            queryBioPermission(baseActivity, isFirstLoginGuide, null, callback);
        }
    }


    /**
     * Three local cases count as already turned off, with no server call: no stored token, JSON
     * without a ciphertext wrapper, and a key that BioPromptUtil reports invalid. Each shows the
     * success toast, clears the store and reports true. Otherwise the ciphertext is decrypted
     * behind a biometric prompt, and the server deletion decides the result.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    public static void performTurnOff(final AbsBaseActivity activity, final String token, final IBioStatusChangeCallback callback) {
        String bioToken = BioTokenStore.getBioToken();
        if (TextUtils.isEmpty(bioToken)) {
            ToastUtils2.showLongToastText(activity, activity.getString(R.string.laz_biometric_turnoff_success));
            BioTokenStore.clearBioToken();
            callback.success(true);
            return;
        }
        // Parses the JSON that authenticateAndRegister saved after a successful registration.
        final BiometricDecryptionInfo bioInfo = JSON.parseObject(bioToken, BiometricDecryptionInfo.class);
        if (null == bioInfo || null == bioInfo.ciphertextWrapper) {
            ToastUtils2.showLongToastText(activity, activity.getString(R.string.laz_biometric_turnoff_success));
            BioTokenStore.clearBioToken();
            callback.success(true);
            return;
        }
        if (BioPromptUtil.isKeyInvalid(bioInfo)) {
            ToastUtils2.showLongToastText(activity, activity.getString(R.string.laz_biometric_turnoff_success));
            BioTokenStore.clearBioToken();
            callback.success(true);
            return;
        }

        BioPromptUtil.authenticateDecrypt(activity, bioInfo, new BioPromptUtil.BioAuthenticationCallback() {
            // A stored token that can no longer be decrypted is treated as already turned off
            private void handleTurnOffSuccess(IBioStatusChangeCallback callback) {
                ToastUtils2.showLongToastText(activity, activity.getString(R.string.laz_biometric_turnoff_success));
                BioTokenStore.clearBioToken();
                callback.success(true);
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull CryptographyManager cryptographyManager, @NonNull BiometricPrompt.AuthenticationResult result) {
                // Without a cipher in the result, the method returns with no toast and no
                // callback.
                if (result.getCryptoObject() == null || result.getCryptoObject().getCipher() == null) {
                    return;
                }
                final Cipher cipher = result.getCryptoObject().getCipher();
                String orderInfo = null;
                try {
                    // Decrypts the stored ciphertext with the cipher taken from the prompt result.
                    orderInfo = cryptographyManager.decryptData("laz_biometric", bioInfo.ciphertextWrapper.ciphertext, cipher);
                } catch (Throwable throwable) {
                    // A decryption failure clears the token and reports true. orderInfo stays
                    // null, so no server deletion follows.
                    handleTurnOffSuccess(callback);
                }
                if (orderInfo != null) {
                    // The server receives the one-time verification token (null on the direct
                    // path) and the decrypted value. The local token is cleared only when the
                    // server reports success; otherwise it stays for a later attempt.
                    BioNetUtils.deleteBiometric(token, orderInfo, new BioNetUtils.OnTurnOffBiometricCallback() {
                        @Override
                        public void onTurnOffSuccess(boolean ret, boolean isCnMode, String policyMsg) {
                            ToastUtils2.showLongToastText(activity, activity.getString(ret ? R.string.laz_biometric_turnoff_success : R.string.laz_biometric_turnoff_fail));
                            if (ret) {
                                BioTokenStore.clearBioToken();
                            }
                            callback.success(ret);
                        }
                    });
                }
            }

            // A prompt error, including the user cancelling, ends the turn-off with false and
            // keeps the stored token.
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                ToastUtils2.showLongToastText(activity, activity.getString(R.string.laz_biometric_turnoff_fail));
                callback.success(false);
            }

            // A single non-matching attempt only shows a toast. The prompt stays open and the
            // callback is not called.
            @Override
            public void onAuthenticationFailed() {
                ToastUtils2.showLongToastText(activity, activity.getString(R.string.laz_biometric_verify_failt));
            }
        });
    }

    /**
     * Asks the server for a registration token, passing the one-time verification token or null.
     * In the first-login flow a non-empty token starts the setup guide screen, and the callback is
     * not called here. Otherwise it goes straight to the biometric prompt. An empty token or a
     * failure reports false, and only the non-guide flow shows a failure toast.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void queryBioPermission(final AbsBaseActivity activity,
                                          final boolean isFirstLoginGuide,
                                          String onceToken,
                                          @NonNull final IBioStatusChangeCallback callback) {
        BioNetUtils.queryBiometricPermission(onceToken, new BioNetUtils.OnBiometricOpenInitCallback() {
            @Override
            public void onInitSuccess(String token) {
                activity.hideLazLoading();
                if (!TextUtils.isEmpty(token)) {
                    if (isFirstLoginGuide) {
                        BiometricSetUpGuideActivity.newInstance(activity, token);
                        //绑定开始
                    } else {
                        authenticateAndRegister(activity, token, callback);
                    }
                } else {
                    callback.success(false);
                }
            }

            @Override
            public void onInitFail(String code, String msg) {
                activity.hideLazLoading();
                if (!isFirstLoginGuide) {
                    ToastUtils2.showLongToastText(activity, activity.getString(R.string.laz_biometric_fingerprint_set_up_failt));
                }
                Map<String, String> map = new HashMap<>();
                map.put("errorCode", code);
                map.put("errorMsg", msg);
                AnalyticsTracker.sendEventWithProperties("Page_account_setting", "Page_account_setting_id_query_bio_permission", map);
                callback.success(false);
            }
        });
    }


    /**
     * The steps run in a fixed order. The prompt unlocks an encryption cipher, the server token is
     * encrypted locally, and then the server is asked to register it. The decryption info is saved
     * only after the server accepts, so a rejected registration leaves no local token.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void authenticateAndRegister(final AbsBaseActivity activity, final String token, @NonNull final IBioStatusChangeCallback callback) {
        BioPromptUtil.authenticateEncrypt(activity, new BioPromptUtil.BioAuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(@NonNull CryptographyManager cryptographyManager, BiometricPrompt.AuthenticationResult result) {
                if (result.getCryptoObject() == null || result.getCryptoObject().getCipher() == null) {
                    callback.success(false);
                    ToastUtils2.showLongToastText(activity, activity.getString(R.string.laz_biometric_fingerprint_set_up_failt));
                    return;
                }
                CiphertextWrapper encryptedServerTokenWrapper = null;
                try {
                    // An encryption exception reports false through handleEncryptFailure. The
                    // wrapper stays null, so the next check stops before any server call.
                    encryptedServerTokenWrapper = cryptographyManager.encryptData("laz_biometric", token, result.getCryptoObject().getCipher());
                } catch (Throwable throwable) {
                    handleEncryptFailure();
                }

                if (encryptedServerTokenWrapper == null) {
                    return;
                }
                final CiphertextWrapper finalEncryptedServerTokenWrapper = encryptedServerTokenWrapper;
                BioNetUtils.registerBiometric(token, new BioNetUtils.OnBiometricRegisterCallback() {
                    @Override
                    public void onBiometricLoginRegister(boolean ret, String isCnMode) {
                        if (ret) {
                            // This JSON is what performTurnOff later reads back from
                            // BioTokenStore.
                            BioTokenStore.saveBioToken(JSON.toJSONString(createDecryptionInfo(finalEncryptedServerTokenWrapper)));
                            callback.success(true);
                            ToastUtils2.showLongToastText(activity, activity.getString(R.string.laz_biometric_fingerprint_set_up_success));
                        } else {
                            callback.success(false);
                            ToastUtils2.showLongToastText(activity, activity.getString(R.string.laz_biometric_fingerprint_set_up_failt));
                        }
                    }
                });
            }

            private void handleEncryptFailure() {
                callback.success(false);
            }

            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                // Lockout gets its own dialog; other errors show the prompt's own message text.
                if (errorCode == BiometricPrompt.ERROR_LOCKOUT) {
                    showTooManyAttemptsDialog(activity);
                } else {
                    ToastUtils2.showLongToastText(activity, errString.toString());
                }
                callback.success(false);
            }

            @Override
            public void onAuthenticationFailed() {
                // As in turn-off, a non-matching attempt keeps the prompt open and only shows a
                // toast.
                ToastUtils2.showLongToastText(activity, activity.getString(R.string.laz_biometric_verify_failt));
            }
        });
    }
}
