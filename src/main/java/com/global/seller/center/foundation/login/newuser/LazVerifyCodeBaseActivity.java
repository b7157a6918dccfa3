/*
 * Base screen for entering a one-time code; subclasses supply only the layout, and this class
 * wires up the input, auto-fill from an incoming SMS, login submission, resend callbacks and
 * failure counting. When the input reaches the view's code length, doSmsLogin validates the
 * trimmed code, records timing analytics and calls LazNetUtils.loginWithOtp with the account,
 * OAuth type, token and external data, and mLoginCallback receives the result. Login failures show
 * their message under the input and add to errorCounts, which can trigger a prompt to switch to
 * password login. Resend outcomes arrive through the SendSmsCodeCallback methods, and
 * onActivityResult resumes the flows opened for extra verification (request code 1) or a risk
 * check (request code 2).
 */
package com.global.seller.center.foundation.login.newuser;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import account.validator.CodeValidator;

import com.global.seller.center.middleware.net.NetworkHelper;
import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.model.CommonLoginCallback;
import com.global.seller.center.foundation.login.model.SendSmsCodeCallback;
import com.global.seller.center.foundation.login.newuser.sms.ISmsRetriever;
import com.global.seller.center.foundation.login.newuser.sms.SafeSmsRetriever;
import com.global.seller.center.foundation.login.newuser.utils.AlertDialogHelper;
import com.global.seller.center.foundation.login.newuser.utils.KeyboardUtils2;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.newuser.utils.OtpLoginCallback;
import com.global.seller.center.foundation.login.newuser.widget.LazVerifyCodeView;
import com.global.seller.center.foundation.login.newuser.widget.dialog.VoiceCallDialog;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.shop.sellercenter.R;

import signup.SignupBottomHelper;

import app.login4.OtpChannels;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

public abstract class LazVerifyCodeBaseActivity extends LazLoginBaseActivity implements SendSmsCodeCallback {
    /**
     * Starts at 6 and is replaced by the count passed to onSendSmsSuccess; validateCode and
     * getHintTitle both read it, so they follow the last successful send.
     */
    public int codeLength = 6;
    public LazVerifyCodeView verifyCodeView;
    public TextView tvTitle;
    public TextView tvLabel;
    public TextView tvHintView;

    /**
     * Set in onCreate from elapsedRealtime, so each opt_time based on it counts milliseconds since
     * the screen was created, unaffected by changes to the wall clock.
     */
    public long mInitTime;
    /**
     * Subtracted from the current elapsed time in onSendSmsSuccess to report opt_time for a
     * resend.
     */
    public long mResendTime;

    public CommonLoginCallback mLoginCallback;

    /**
     * Together with mToken and external, passed unchanged to loginWithOtp; an empty mToken makes
     * onActivityResult resend with action OTP_LOGIN instead of OAUTH_PHONE_VERIFY.
     */
    public String mOAuthType;
    public String mToken;
    public String external;

    public String mCountryCode;
    public String mAccount;

    /**
     * Shown to the user inside the hint text that getHintTitle builds.
     */
    public String mAccountWithCountryCode;

    /**
     * Channel of the last code request; reported as deliveryType in analytics and turned into a
     * display name by getHintTitle.
     */
    public String mDeliveryType;

    /**
     * Set by the SMS retriever just before it fills the input and consumed by doSmsLogin, so only
     * the submission triggered by that fill is reported as auto-filled.
     */
    public boolean isAutoFilled = false;
    public ISmsRetriever smsRetriever;
    public boolean isRegister = false;
    /**
     * Created on the first recorded error; maps each error code to its number of failures since
     * the counts were last cleared.
     */
    public Map<String, Integer> errorCounts;

    /**
     * Kept as a field so onDestroy can dismiss the dialog if it is still showing when the screen
     * goes away.
     */
    public VoiceCallDialog voiceCallDialog;

    public SignupBottomHelper settingsHelper;

    /**
     * The returned layout must contain the views title_bar, verify_code_view, tv_label, tv_title
     * and tv_enter_hint, because onCreate and initView look them up by id.
     */
    public abstract int getLayoutRes();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because every findViewById call depends on
        // it.
        setContentView(getLayoutRes());
        setStatusBarTranslucent();
        ((LazadaTitleBar)findViewById(R.id.title_bar)).setDividerColor(getResources().getColor(R.color.white));
        initView();
        mInitTime = SystemClock.elapsedRealtime();
        // Extends the shared OTP callback: a failure also shows its message and counts its code,
        // and a success clears the counts.
        mLoginCallback = new OtpLoginCallback(this, getUTPageName(), mInitTime) {
            @Override
            public void onLoginFailed(String source, String code, String msg) {
                super.onLoginFailed(source, code, msg);
                // An empty message leaves the label hidden, but the error code is still counted.
                if (!TextUtils.isEmpty(msg)){
                    showLabelError(msg);
                }
                recordError(code);
            }

            @Override
            public void onLoginSuccess(String source) {
                super.onLoginSuccess(source);
                clearErrorCounts();
            }
        };
        // Registered after initView so that verifyCodeView exists by the time a code arrives.
        smsRetriever = new SafeSmsRetriever(this);


        smsRetriever.registerRetriever(new ISmsRetriever.OnRetrieveListener() {
            @Override
            public void onGetSmsCode(String smsCode) {
                if (!TextUtils.isEmpty(smsCode)) {
                    isAutoFilled = true;
                    // Setting the text fires the text-changed listener, so a code of full length
                    // submits the login with no tap from the user.
                    verifyCodeView.setText(smsCode);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (smsRetriever != null) {
            smsRetriever.releaseRetriever();
        }

        if (voiceCallDialog != null && voiceCallDialog.isShowing()) {
            voiceCallDialog.dismiss();
        }

        super.onDestroy();
    }


    private void initView() {
        verifyCodeView = findViewById(R.id.verify_code_view);
        tvLabel = findViewById(R.id.tv_label);

        tvTitle = findViewById(R.id.tv_title);
        tvHintView = findViewById(R.id.tv_enter_hint);

        // Any typed character hides an earlier error, and reaching the view's length submits at
        // once, so login starts as soon as the last digit is entered.
        verifyCodeView.setOnTextChangedListener(new LazVerifyCodeView.OnTextChangedListener() {
            @Override
            public void onTextChanged(int charSequenceLength) {
                if (charSequenceLength > 0) {
                    cleanLabel();
                }
                if (charSequenceLength == verifyCodeView.getCodeLength()) {
                    doSmsLogin(getMobilePrefix(), getMobileNumber(), getInputSmsCode());
                }
            }
        });
    }

    public void cleanLabel() {
        tvLabel.setText("");
        tvLabel.setVisibility(View.GONE);
    }


    private void showLabelError(String msg) {
        tvLabel.setText(msg);
        verifyCodeView.showErrorStatus();
        tvLabel.setVisibility(View.VISIBLE);
        KeyboardUtils2.showSoftInputDelayed(this, verifyCodeView);
    }

    public void doSmsLogin(String countryCode, String mobile, String smsCode) {
        cleanLabel();
        // The flag is read and reset before any early return, so it is cleared even when there is
        // no network or the code is invalid.
        boolean autoFilled = isAutoFilled;
        isAutoFilled = false;

        // Null inputs become empty strings, so validateCode reports the required-field error for
        // them.
        mobile = mobile == null ? "" : mobile.trim();
        smsCode = smsCode == null ? "" : smsCode.trim();
        if (!NetworkHelper.isNetworkAvailable(this)) {
            ToastUtils2.showShortPostToastText(this, getResources().getString(R.string.lazada_app_nonet));
            return;
        }

        if (!validateCode(smsCode)) {
            return;
        }

        // Example: screen created at 10000 ms elapsed and submitted at 25500 ms gives opt_time
        // "15500".
        long optTime = SystemClock.elapsedRealtime() - mInitTime;
        Map<String, String> args = getUtArgs();
        args.put("opt_time", String.valueOf(optTime));
        // "type" carries "true" or "false", depending on whether this submission came from SMS
        // auto-fill.
        args.put("type", String.valueOf(autoFilled));
        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_next", args);

        showLazLoading();
        LazNetUtils.loginWithOtp(countryCode, mobile, smsCode,
                mOAuthType, mToken, external, mLoginCallback);
    }

    /**
     * The empty check comes first; a non-empty code that CodeValidator rejects for codeLength gets
     * the length message with that length filled in, such as 6. Each failure shows the label,
     * marks the input as an error and returns false.
     */
    public final boolean validateCode(String smsCode) {
        CodeValidator validator = new CodeValidator(smsCode);
        validator.setCodeLength(codeLength);
        if (validator.isEmpty()) {
            showLabelError(getString(R.string.laz_member_login_field_require_error));
            return false;
        } else if (!validator.isValid()) {
            showLabelError(getString(R.string.laz_member_login_sms_code_length_error, codeLength));
            return false;
        }
        return true;
    }

    @Override
    public String getUTPageName() {
        return "Page_loginnew_otp_verify";
    }

    @Override
    public String getUTSpm() {
        return SpmConstants.SPM_OTP_VERIFY;
    }


    /**
     * Returns a new mutable map on each call so that callers can add their own keys; isRegister is
     * sent as "1" or "0", and bindType and deliveryType appear only when non-empty.
     */
    public Map<String, String> getUtArgs() {
        Map<String, String> result = new HashMap<>();
        result.put("isRegister", isRegister ? "1" : "0");
        if (!TextUtils.isEmpty(mOAuthType)) {
            result.put("bindType", mOAuthType);
        }
        if (!TextUtils.isEmpty(mDeliveryType)) {
            result.put("deliveryType", mDeliveryType);
        }
        return result;
    }

    private void clearErrorCounts() {
        if (errorCounts != null) {
            errorCounts.clear();
        }
    }

    /**
     * Empty codes are ignored; otherwise the count for the code goes up by one (first failure 1,
     * second 2), and the password-login threshold is checked after every recorded error.
     */
    private void recordError(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }

        if (errorCounts == null) {
            errorCounts = new HashMap<>();
            errorCounts.put(code, 1);
        } else {
            Integer codeCount = errorCounts.get(code);
            int x = codeCount == null ? 1 : codeCount + 1;
            errorCounts.put(code, x);
        }

        showPasswordLoginTipsIfNeeded();
    }

    /**
     * Only the three listed codes add to the total; other codes are counted but never trigger the
     * prompt. Example: two failures of one listed code plus one of another gives 3, which shows
     * the prompt. While the total stays at 3 or more, each further recorded error shows the prompt
     * again until something clears the counts.
     */
    public final void showPasswordLoginTipsIfNeeded() {
        if (errorCounts == null) {
            return;
        }

        // After repeated verification failures, suggest switching to password login
        int totalErrorCount = sumErrorCounts("LZD_MEMBER_USER_1019", "LZD_MEMBER_USER_1039", "LZD_MEMBER_USER_1065");
        if (totalErrorCount >= 3) {
            AlertDialogHelper.showAlertDialog(this, R.string.laz_login_try_password_login_tips,
                    R.string.lazada_register_leave_confirm, R.string.lazada_register_leave_cancel,
                    (dialog, which) -> LazVerifyCodeBaseActivity.this.onPasswordLoginDialogClick(dialog, which));
        }
    }

    /**
     * The positive button opens password login with the current account, or an empty string if
     * there is none; whichever button reaches here clears the counts, so three new failures are
     * needed before the prompt returns.
     */
    private void onPasswordLoginDialogClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            LazPasswordLoginActivity.newInstance(this, true, getAccount());
        }

        clearErrorCounts();
    }

    /**
     * Codes that have no entry count as zero.
     */
    private int sumErrorCounts(String ... args) {
        if (args == null || errorCounts == null) {
            return 0;
        }

        int sum = 0;
        for (String code: args) {
            Integer codeCount = errorCounts.get(code);
            sum += (codeCount == null ? 0 : codeCount);
        }

        return sum;
    }

    private String getAccount() {
        return mAccount == null ? "" : mAccount;
    }

    /**
     * Clearing on resume makes the count start fresh each time the screen comes back to the
     * foreground, for example after returning from password login.
     */
    @Override
    public void onResume() {
        super.onResume();
        clearErrorCounts();
    }

    /**
     * Any type not listed, such as "SMS", falls back to the SMS name. Example: "VIBER" with
     * codeLength 6 gives the string formatted with "6", mAccountWithCountryCode and "Viber", and
     * onSendSmsSuccess parses the result as HTML.
     */
    public String getHintTitle(String deliveryType) {
        String codeLength = String.valueOf(this.codeLength);
        String type_name = "SMS";
        switch (deliveryType) {
            case "ZALO":
                type_name = "Zalo";
                break;
            case "VIBER":
                type_name = "Viber";
                break;
            case "WHATSAPP":
                type_name = "WhatsApp";
                break;
            case "VOICE":
                type_name = "Voice Call";
                break;
            default:
                type_name = "SMS";
                break;
        }
        return getString(R.string.laz_login_enter_digits_send_to_via, codeLength, mAccountWithCountryCode, type_name);
    }

    public String getInputSmsCode() {
        return verifyCodeView.getText().toString().trim();
    }

    public String getMobileNumber() {
        return mAccount;
    }

    public String getMobilePrefix() {
        return mCountryCode;
    }

    /**
     * Returns null for any other mOAuthType, including null.
     */
    public String getSnsCompletePageName() {
        if ("facebook".equals(mOAuthType)) {
            return "Page_loginnew_entry_complete_phone_succ_facebook";
        } else if ("google".equals(mOAuthType)) {
            return "Page_loginnew_entry_complete_phone_succ_google";
        } else if ("lzd_buyer".equals(mOAuthType)) {
            return "Page_loginnew_entry_complete_phone_succ_lzd_buyer";
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the verification page opened from shouldNcAuth
        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            // The resend only goes ahead when verification parameters can be read from the
            // returned intent; otherwise nothing happens.
            JSONObject jsonResult = LazNetUtils.getNcVerifyParams(data);
            if (jsonResult != null) {
                showLazLoading();
                AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_click_resend");
                String actionType = TextUtils.isEmpty(mToken) ? "OTP_LOGIN" : "OAUTH_PHONE_VERIFY";
                LazNetUtils.sendSmsCodeWithRiskInfo(getMobilePrefix(), getMobileNumber(), actionType, mDeliveryType, jsonResult, this);
            }
        } else if (2 == requestCode && Activity.RESULT_OK == resultCode) {
            // Request code 2 returns a token and tokenType, and login continues by token through
            // the same callback, so the user does not enter a code.
            JSONObject loginData = LazNetUtils.getRiskBizResult(data);
            if (loginData != null) {
                String token = loginData.getString("token");
                String tokenType = loginData.getString("tokenType");
                String sendAction = "otp";
                showLazLoading();
                LazNetUtils.loginByToken(sendAction, getMobileNumber(), tokenType, token, mLoginCallback);
            }
        }
    }

    @Override
    public void onSendSmsFailed(String errorCode, String errorMessage) {
        Map<String, String> args = getUtArgs();
        args.put("retCode", errorCode);
        args.put("retMsg", errorMessage);
        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_resend_fail", args);
        hideLazLoading();

        if("PL-USER-RISK".equals(errorCode)){
            voiceCallDialog = new VoiceCallDialog(this);
            voiceCallDialog.setClickListener(new VoiceCallDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    // mDeliveryType is switched before sending, so the success hint and analytics
                    // report the voice channel.
                    mDeliveryType = "VOICE";
                    showLazLoading();
                    OtpChannels.sendOtpCode(LazVerifyCodeBaseActivity.this, mCountryCode, mAccount, "OTP_LOGIN", mDeliveryType, LazVerifyCodeBaseActivity.this, new DialogImp.DialogImpListener() {
                        @Override
                        public void onConfirm(DialogImp dialog) {
                        }

                        @Override
                        public void onCancel(DialogImp dialog) {
                            // Cancelling the channel dialog hides the loading indicator shown just
                            // before the send.
                            hideLazLoading();
                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            });
            voiceCallDialog.show();
        }else if (!TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(LazVerifyCodeBaseActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void shouldNcAuth(String url) {
        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_resend_auth", getUtArgs());
        hideLazLoading();

        IContainerService containerService = ServiceLocator.getInstance().getService(IContainerService.class);
        containerService.gotoContainerPage(this, false, 1, url, null);
    }

    @Override
    public void onSendSmsSuccess(int count) {
        long optTime = SystemClock.elapsedRealtime() - mResendTime;
        Map<String, String> args = getUtArgs();
        args.put("opt_time", String.valueOf(optTime));
        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_resend_succ", args);

        hideLazLoading();
        verifyCodeView.setFocusable(true);
        verifyCodeView.setCodeLength(count);
        codeLength = count;
        KeyboardUtils2.showSoftInputDelayed(this, verifyCodeView);
        tvHintView.setText(Html.fromHtml(getHintTitle(mDeliveryType)));
        ToastUtils2.showShortPostToastText(this, getResources().getString(R.string.laz_login_codeverify_sendsuccess));
    }
}
