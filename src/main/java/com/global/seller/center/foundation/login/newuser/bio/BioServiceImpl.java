/*
 * Drives turning biometric login on and off from the account settings page, with an analytics
 * event and a loading indicator around each step. turnOnBio either shows a confirmation dialog,
 * when a biometric token is already stored, or goes straight to startBioVerification; both paths
 * end in onTurnOnResult through BiometricLoginHelper.startSetup. turnOffBio goes through
 * BiometricLoginHelper.confirmTurnOff in the same way. onActivityResult passes verification
 * results from another screen back to BiometricLoginHelper. optStartTime is shared: it is set when
 * an operation starts and read when its result arrives, so only one operation should run at a
 * time. Every Activity passed in is cast to AbsBaseActivity.
 */
package com.global.seller.center.foundation.login.newuser.bio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.api.IBioService;
import com.global.seller.center.foundation.login.api.IBioStatusChangeCallback;
import com.global.seller.center.foundation.login.newuser.bio.android.BiometricDecryptionInfo;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.shop.sellercenter.R;

import app.context.AppContext2;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

public class BioServiceImpl implements IBioService {
    /**
     * Shared end of every turn-on attempt, whether it came through the hint dialog or direct
     * verification. It sends a success or fail event with the elapsed time, hides the loading
     * shown by turnOnBio, then reports the result to the caller.
     */
    private void onTurnOnResult(Activity activity, IBioStatusChangeCallback callback, boolean success) {
        Map<String, String> properties = new HashMap<>();
        // Elapsed time since the operation started. For example, optStartTime = 1000 and now =
        // 3500 gives "2500".
        properties.put("opt_time", String.valueOf(System.currentTimeMillis() - optStartTime));
        AnalyticsTracker.sendEventWithProperties("Page_account_setting", success ? "Page_account_setting_bio_login_registerclick_success" : "Page_account_setting_bio_login_register_click_fail", properties);
        ((AbsBaseActivity)activity).hideLazLoading();
        callback.success(success);
    }

    /**
     * Start time of the current turn-on or turn-off, in milliseconds. turnOnBio and turnOffBio
     * write it and the result handlers read it.
     */
    public long optStartTime;

    @Override
    public void clearBio() {
        // A stored token that belongs to a different user is left in place; only the current
        // user's binding is removed.
        if (getBioSwitchStatus()) {
            BioTokenStore.clearBioToken();
        }
    }

    /**
     * Asks the user to confirm turning biometrics on for the account recorded in the stored token.
     * The account name is highlighted inside the message text.
     */
    public final void showTurnOnHintDialog(Activity activity, boolean auto, String tokenStr, IBioStatusChangeCallback callback) {
        BiometricDecryptionInfo info = JSON.parseObject(tokenStr, BiometricDecryptionInfo.class);
        String loginType = LoginAccountStore.getLastLoginType(LoginAccountStore.getCurrentCountryCode());
        // The message is filled with the token's loginAccount and the last login type for the
        // current country code.
        String content = String.format(activity.getString(R.string.laz_login_bio_open_hint), info.loginAccount, loginType);
        SpannableString contentSpan = new SpannableString(content);
        ForegroundColorSpan fnTxtColor = new ForegroundColorSpan(AppContext2.getContext().getResources().getColor(R.color.laz_login_color_light_red));
        // The color span runs from the first occurrence of the account name to its end. For
        // example, if the account starts at index 4 and is 9 characters long, indices 4 to 13 are
        // colored.
        int foundIdx = StringUtils2.indexOf(content, info.loginAccount);
        contentSpan.setSpan(fnTxtColor, foundIdx,
            foundIdx + info.loginAccount.length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        DialogImp.Builder builder = new DialogImp.Builder();
        // Cancel dismisses the dialog, hides the loading shown by turnOnBio and reports false.
        // Confirm continues to verification with verifyOnly set to false.
        DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialogImp) {
                dialogImp.dismiss();
                ((AbsBaseActivity)activity).hideLazLoading();
                callback.success(false);
            }

            @Override
            public void onConfirm(DialogImp dialogImp) {
                dialogImp.dismiss();
                startBioVerification(activity, false, auto, callback);
            }
        };
        builder.setContent(contentSpan);
        builder.setCancelButton(activity.getString(R.string.laz_biometric_dialog_cancel), listener);
        builder.setConfirmButton(activity.getString(R.string.laz_login_thirdalert_button), listener);

        Dialog dialog = builder.create(activity);
        // Touching outside the dialog does not close it, which leaves the two buttons to resolve
        // the callback.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The helper's result is wrapped so that tracking and hiding the loading happen in
     * onTurnOnResult before the caller's callback runs.
     */
    public final void startBioVerification(Activity activity, boolean verifyOnly, boolean auto, IBioStatusChangeCallback callback) {
        BiometricLoginHelper.startSetup((AbsBaseActivity)activity, verifyOnly, auto, new IBioStatusChangeCallback() {
            @Override
            public void success(boolean success) {
                onTurnOnResult(activity, callback, success);
            }
        });
    }

    @Override
    public boolean getBioSwitchStatus() {
        // The switch counts as on only when the stored token's userId equals the current user id.
        return BioTokenStore.isBioBoundToCurrentUser();
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, @Nullable Intent data) {
        // Only request codes 12 and 11 are handled. Any other request code is ignored.
        if (requestCode == 12 || requestCode == 11) {
            // The risk result token is forwarded only on RESULT_OK, with non-null data, while a
            // live AbsBaseActivity is still showing. A missing or empty token forwards nothing.
            if (resultCode == Activity.RESULT_OK && data != null && context != null && !context.isFinishing() && context instanceof AbsBaseActivity) {
                JSONObject riskBizResult = LazNetUtils.getRiskBizResult(data);
                if (riskBizResult != null) {
                    String token = riskBizResult.getString("token");
                    if (!TextUtils.isEmpty(token)) {
                        BiometricLoginHelper.onVerifySuccess((AbsBaseActivity)context, requestCode, token);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled verification is forwarded with a null token.
                BiometricLoginHelper.onVerifySuccess((AbsBaseActivity)context, requestCode, null);
            }
        }
    }

    @Override
    public boolean showBioSwitch() {
        boolean loginAvailable = BiometricLoginHelper.isLoginAvailable();

        Map<String, String> properties = new HashMap<>();
        properties.put("show", String.valueOf(loginAvailable));
        // The exposure event is sent on every call and records whether the switch is shown.
        AnalyticsTracker.sendExposureEventWithProperties("Page_account_setting", "Page_account_setting_bio_item_expose", properties);

        return loginAvailable;
    }

    @Override
    public void turnOffBio(Activity activity, boolean verifyOnly, IBioStatusChangeCallback callback) {
        // The timer starts before confirmTurnOff, so opt_time includes the time the user spends in
        // any confirmation.
        optStartTime = System.currentTimeMillis();
        AnalyticsTracker.sendEvent("Page_account_setting", "Page_account_setting_bio_login_close_click");
        ((AbsBaseActivity)activity).showLazLoading();
        BiometricLoginHelper.confirmTurnOff((AbsBaseActivity)activity, verifyOnly, new IBioStatusChangeCallback() {
            @Override
            public void success(boolean success) {
                Map<String, String> properties = new HashMap<>();
                properties.put("opt_time", String.valueOf(System.currentTimeMillis() - optStartTime));
                AnalyticsTracker.sendEventWithProperties("Page_account_setting", success ? "Page_account_setting_bio_login_close_click_success" : "Page_account_setting_bio_login_close_click_fail", properties);
                ((AbsBaseActivity)activity).hideLazLoading();
                callback.success(success);
            }
        });
    }

    @Override
    public void turnOnBio(Activity activity, boolean verifyOnly, boolean auto, IBioStatusChangeCallback callback) {
        // When verifyOnly is true, timing, tracking, the loading indicator and the hint dialog are
        // all skipped, and verification starts at once.
        boolean autoTurnOn=auto;
        if (!verifyOnly) {
            optStartTime = System.currentTimeMillis();
            AnalyticsTracker.sendEvent("Page_account_setting", "Page_account_setting_bio_login_register_click");
            ((AbsBaseActivity)activity).showLazLoading();
            // If a token already exists, the user confirms through the hint dialog first. That
            // dialog's buttons then either hide the loading or continue to verification.
            String token = BioTokenStore.getBioToken();
            if (!TextUtils.isEmpty(token)) {
                showTurnOnHintDialog(activity, autoTurnOn, token, callback);
                return;
            }
        }
        startBioVerification(activity, verifyOnly, autoTurnOn, callback);
    }
}
