/*
 * Verification step of a password reset: it sends a one-time code by SMS or email and checks the
 * code the user enters or an SMS retriever fills in. onCreate runs initViews, which wires the
 * input, the auto-submit, the resend countdown and the SMS retriever, before initDatas. initDatas
 * validates the ForgetToken and UserVerification extras, picks the channel and sends the first
 * code. Submitting happens when the input reaches full length or next is tapped. The server then
 * either asks for a second verification in a container page, whose result comes back through
 * onActivityResult with request code 1, or returns a token directly. Both routes end in
 * gotoResetPage, which opens LazForgetResetActivity and closes this screen.
 */
package com.global.seller.center.foundation.login.newuser;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.newuser.model.ForgetToken;
import com.global.seller.center.foundation.login.newuser.model.UserVerification;
import com.global.seller.center.foundation.login.newuser.sms.ISmsRetriever;
import com.global.seller.center.foundation.login.newuser.sms.SafeSmsRetriever;
import com.global.seller.center.foundation.login.newuser.utils.DefaultDegradeMtopListenerImpl;
import com.global.seller.center.foundation.login.newuser.utils.KeyboardUtils2;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.newuser.widget.LazCountDownView;
import com.global.seller.center.foundation.login.newuser.widget.LazVerifyCodeView;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.Map;

import signup.SignupBottomHelper;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

public class LazForgetVerifyActivity extends LazLoginBaseActivity implements View.OnClickListener {

    public TextView accountText;
    public LazVerifyCodeView verifyCodeView;
    public LazCountDownView countDownView;
    public TextView errorLabel;
    public TextView nextButton;

    public ForgetToken forgetToken;
    public UserVerification userVerification;
    /**
     * Chooses the SMS or email endpoints in LazNetUtils and the monitor point names; any type
     * other than "mobileVerification" leaves it false.
     */
    public boolean isMobileVerification = false;
    /**
     * Created in initViews and released in onDestroy.
     */
    public ISmsRetriever smsRetriever;
    public long startTime = SystemClock.elapsedRealtime();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laz_activity_forget_verify);
        getWindow().setBackgroundDrawable(null);

        setStatusBarTranslucent();

        // initViews must run first: initDatas writes accountText and sendCode's callbacks drive
        // countDownView.
        initViews();
        initDatas();
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onDestroy() {
        KeyboardUtils2.hideKeyboard(this);
        if (smsRetriever != null) {
            // Releasing stops the retriever registered in initViews.
            smsRetriever.releaseRetriever();
        }
        super.onDestroy();
    }

    @Override
    public String getUTSpm() {
        return SpmConstants.SPM_FORGET_VERIFY;
    }

    @Override
    public String getUTPageName() {
        return "Page_loginnew_forget_verify";
    }

    public final void initViews() {
        LazadaTitleBar titleBar = (LazadaTitleBar) findViewById(R.id.title_bar);
        titleBar.setDividerColor(getResources().getColor(R.color.white));

        accountText = (TextView) findViewById(R.id.tv_account);
        verifyCodeView = (LazVerifyCodeView) findViewById(R.id.verify_code_view);
        countDownView = (LazCountDownView) findViewById(R.id.count_down_view);
        countDownView.setOnClickListener(this);
        // The countdown doubles as the resend button; it starts IDLE and sendCode's callbacks
        // switch it between IDLE and COUNTING.
        countDownView.setState(LazCountDownView.State.IDLE);
        errorLabel = (TextView) findViewById(R.id.tv_label);
        nextButton = (TextView) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        // The listener gets the current code length; onCodeLengthReached submits only when it
        // equals the view's full length, so a complete code submits without tapping next.
        verifyCodeView.setOnTextChangedListener(codeLength -> {
            onCodeLengthReached(codeLength);
        });

        SignupBottomHelper helper = new SignupBottomHelper();
        helper.bind(this, nextButton);

        // Show keyboard and focus on verify code input view
        KeyboardUtils2.showSoftInputDelayed(this, verifyCodeView);

        // start sms retrieve
        smsRetriever = new SafeSmsRetriever(this);
        smsRetriever.registerRetriever(new ISmsRetriever.OnRetrieveListener() {
            @Override
            public void onGetSmsCode(String code) {
                // Empty retrieved codes are ignored so they do not wipe what the user typed.
                if (!TextUtils.isEmpty(code)) {
                    verifyCodeView.setText(code);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one passed to gotoContainerPage for second verification; only
        // RESULT_OK with a parsable biz result moves on, anything else keeps the user on this
        // screen.
        if (1 == requestCode && RESULT_OK == resultCode) {
            JSONObject resultBiz = LazNetUtils.getRiskBizResult(data);
            if (resultBiz != null) {
                String token = resultBiz.getString("token");
                gotoResetPage(token);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == countDownView) {
            // Resend clears the old input and refocuses the field before requesting a new code.
            verifyCodeView.setText("");
            verifyCodeView.setFocusableInTouchMode(true);
            verifyCodeView.setFocusable(true);
            verifyCodeView.requestFocus();
            sendCode("resend");
        } else if (v == nextButton) {
            submitVerifyCode();
        }
    }

    public final void initDatas() {
        Intent intent = getIntent();
        forgetToken = (ForgetToken) intent.getSerializableExtra("ForgetToken");
        userVerification = (UserVerification) intent.getSerializableExtra("UserVerification");
        // The return also skips sendCode, which reads forgetToken.
        if (forgetToken == null || userVerification == null
                || TextUtils.isEmpty(userVerification.account)) {
            finish();
            return;
        }

        if ("mobileVerification".equals(userVerification.type)) {
            isMobileVerification = true;
        }
        accountText.setText(userVerification.account);

        // The first code is sent as soon as the screen opens.
        sendCode("send");
    }


    public final void sendCode(String type) {
        // The type ("send" or "resend") also builds the event names, e.g.
        // "Page_loginnew_forget_verify_click_resend_fail".
        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_click_" + type);
        // Only resends show the loading view; both callbacks still call hideLazLoading.
        if (type.equals("resend")) {
            showLazLoading();
        }
        DefaultDegradeMtopListenerImpl listener = new DefaultDegradeMtopListenerImpl(new DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener() {

            @Override
            public void onResponseError(String retCode, String retMsg) {
                Map<String, String> map = new HashMap<>();
                map.put("retCode", retCode);
                map.put("retMsg", retMsg);
                AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_" + type + "_fail", map);
                AppMonitor.Alarm.commitFail("Login_Page", isMobileVerification ? "sendSms" : "sendEmail", retCode, retMsg);
                hideLazLoading();
                // Failure puts the countdown back to IDLE so the user can tap to resend at once;
                // success starts COUNTING.
                countDownView.setState(LazCountDownView.State.IDLE);
                ToastUtils2.showLongPostToastText(LazForgetVerifyActivity.this, retMsg);
            }

            @Override
            public void onResponseSuccess(String ret, String v, JSONObject data) {
                AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_click_" + type + "_succ");
                AppMonitor.Alarm.commitSuccess("Login_Page", isMobileVerification ? "sendSms" : "sendEmail");
                hideLazLoading();
                countDownView.setState(LazCountDownView.State.COUNTING);
            }
        });

        LazNetUtils.sendVerificationCode(isMobileVerification, forgetToken.verifyType,
                forgetToken.token, listener);
    }

    public final void submitVerifyCode() {
        String code = getInputCode();
        // getInputCode trims, so a code of only spaces is ignored too.
        if (TextUtils.isEmpty(code)) {
            return;
        }

        // Clears the error from a previous attempt before the new request.
        cleanLabel();
        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_click_next");
        showLazLoading();
        DefaultDegradeMtopListenerImpl listener = new DefaultDegradeMtopListenerImpl(new DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener() {

            @Override
            public void onResponseError(String retCode, String retMsg) {
                Map<String, String> map = new HashMap<>();
                map.put("retCode", retCode);
                map.put("retMsg", retMsg);
                AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_next_fail", map);
                AppMonitor.Alarm.commitFail("Login_Page", isMobileVerification ? "verifyIdentificationOTP" : "verifyIdentificationEmail", retCode, retMsg);
                hideLazLoading();
                showError(retMsg);
            }

            @Override
            public void onResponseSuccess(String ret, String v, JSONObject data) {

                long endTime = SystemClock.elapsedRealtime();
                // Time from the screen being ready to a successful verification.
                long costTime = endTime - startTime;
                Map<String, String> map = new HashMap<>();
                map.put("opt_time", String.valueOf(costTime));
                AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_next_succ", map);
                AppMonitor.Alarm.commitSuccess("Login_Page", isMobileVerification ? "verifyIdentificationOTP" : "verifyIdentificationEmail");
                hideLazLoading();
                String tokenType = data.getString("tokenType");
                String token = data.getString("token");
                String verifyUrl = data.getString("verifyUrl");
                // Second verification needs both the tokenType and a non-empty verifyUrl;
                // otherwise a token leads straight to reset, and with neither nothing more happens
                // after loading is hidden.
                if ("ACCOUNT_SECOND_VERIFICATION".equals(tokenType)
                        && !TextUtils.isEmpty(verifyUrl)) {
                    // 二次验证
                    ServiceLocator.getInstance().getService(IContainerService.class)
                            .gotoContainerPage(LazForgetVerifyActivity.this, false,
                                    1, verifyUrl, null);
                } else if (!TextUtils.isEmpty(token)) {
                    // A direct token skips the container page and opens the reset screen.
                    gotoResetPage(token);
                }
            }
        });

        LazNetUtils.verifyIdentificationCode(
                isMobileVerification, code, forgetToken.verifyType, forgetToken.token, listener);
    }

    private void onCodeLengthReached(int codeLength) {
        // Partial codes are ignored here; only a full-length code submits.
        if (codeLength == verifyCodeView.getCodeLength()) {
            submitVerifyCode();
        }
    }

    public final void gotoResetPage(String token) {
        // Passes forgetToken.account, not the account shown on screen, to the reset page;
        // finishing stops Back from returning to an already used code.
        LazForgetResetActivity.newInstance(this, forgetToken.account, token);
        finish();
    }

    public final String getInputCode() {
        // Returns an empty string rather than null when the view has no text.
        String code = "";
        Editable editable = verifyCodeView.getText();
        if (editable != null) {
            code = editable.toString().trim();
        }
        return code;
    }

    /**
     * Shows the message, marks the input as failed and reopens the keyboard so the user can
     * retype.
     */
    public final void showError(String error) {
        errorLabel.setText(error);
        errorLabel.setVisibility(View.VISIBLE);
        verifyCodeView.showErrorStatus();
        KeyboardUtils2.showSoftInputDelayed(this, verifyCodeView);
    }

    public final void cleanLabel() {
        errorLabel.setText("");
        // GONE rather than INVISIBLE so the hidden label takes no layout space.
        errorLabel.setVisibility(View.GONE);
    }
}
