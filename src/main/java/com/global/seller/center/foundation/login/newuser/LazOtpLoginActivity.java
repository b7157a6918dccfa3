/*
 * Phone-number OTP login screen. onCreate inflates the layout, builds the smart-lock helper, wires
 * the views and the LoginButtonHelper, starts fetching delivery channels, then applies the launch
 * intent; onNewIntent reapplies a later intent. Button taps come back through the channel listener
 * into otpLogin or oneClickLogin, which validate the phone and request a code. The network
 * callbacks then open the verify-code page, show an error with a voice-call offer on a risk code,
 * or open a container page for extra verification whose result returns as request 841 and resends
 * the code. The usage scene is OAUTH_PHONE_VERIFY when a token was passed and OTP_LOGIN otherwise.
 */
package com.global.seller.center.foundation.login.newuser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.newuser.auth.smartlock.ISmartLock;
import com.global.seller.center.foundation.login.newuser.auth.smartlock.SafeSmartLock;
import com.global.seller.center.foundation.login.newuser.bio.LazBiometricView;
import com.global.seller.center.foundation.login.newuser.bio.BiometricLoginHelper;
import com.global.seller.center.foundation.login.model.SendSmsCodeCallback;
import com.global.seller.center.foundation.login.newuser.otp.LoginButtonHelper;
import com.global.seller.center.foundation.login.newuser.otp.oneclick.OnceLoginCallback;
import com.global.seller.center.foundation.login.newuser.otp.oneclick.callback.OneClickLoginCallback;
import com.global.seller.center.foundation.login.newuser.otp.oneclick.OneClickLoginManager;
import com.global.seller.center.foundation.login.newuser.otp.oneclick.model.OneClickLoginParams;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.foundation.login.newuser.utils.FieldValidators;
import com.global.seller.center.foundation.login.newuser.widget.LazHtmlSupportTextView;
import com.global.seller.center.foundation.login.newuser.widget.LazLoginTitleBar;
import com.global.seller.center.foundation.login.newuser.widget.LazMobileView;
import com.global.seller.center.foundation.login.newuser.widget.dialog.VoiceCallDialog;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.globalui.base.DialogImp;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.login4.OtpChannels;

import service.ServiceLocator;

import tracking.AnalyticsTracker;

/**
 * OTP login page: phone number input, delivery channels, password login and one-click login.
 */
public class LazOtpLoginActivity extends LazLoginBaseActivity implements SendSmsCodeCallback,
        LoginButtonHelper.OnChannelClickListener
{

    public LazMobileView mobileView;
    public TextView passwordLink;
    public LazHtmlSupportTextView termsPolicyText;
    public TextView primaryButton;
    public TextView secondaryButton;
    public TextView thirdButton;
    public VoiceCallDialog voiceCallDialog;
    public LazBiometricView biometricView;
    public ISmartLock smartLock;

    /**
     * Start of the timing window for opt_time. It is reset whenever an intent is handled, and the
     * elapsed milliseconds are reported when a code is sent and when one-click auth succeeds.
     */
    public long startTimeMillis = SystemClock.elapsedRealtime();

    // region Params
    public String loginToken;
    /**
     * Set from the type extra, which only the token-based newInstance puts in.
     */
    public String loginType;
    /**
     * The delivery channel most recently chosen in otpLogin, sent to the verify page and in
     * tracking args.
     */
    public String deliveryType;
    public LoginButtonHelper loginButtonHelper;
    // endregion

    public static void newInstance(Context context, String loginType, String loginToken) {
        // Token launch: the token switches the scene to OAUTH_PHONE_VERIFY and hides the password
        // link.
        Intent intent = new Intent(context, LazOtpLoginActivity.class);
        intent.putExtra("token", loginToken);
        intent.putExtra("type", loginType);

        context.startActivity(intent);
    }

    public static void newInstance(Context context, boolean hasBackArrow, String phone) {
        // Phone launch: the number is prefilled. With no token, the scene is OTP_LOGIN and the
        // password link is shown.
        Intent intent = new Intent(context, LazOtpLoginActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("hasBackArrow", hasBackArrow);

        context.startActivity(intent);
    }


    public final void handleLoginIntent(@NonNull Intent intent) {
        startTimeMillis = SystemClock.elapsedRealtime();
        String phone = intent.getStringExtra("phone");
        loginToken = intent.getStringExtra("token");
        loginType = intent.getStringExtra("type");
        // The back arrow defaults to shown when the extra is absent, as with a token launch.
        boolean hasBackArrow = intent.getBooleanExtra("hasBackArrow", true);

        // An empty phone extra keeps whatever is already in the field, which matters when
        // onNewIntent reuses this screen.
        if (!TextUtils.isEmpty(phone)) {
            mobileView.setInputText(phone);
        }

        if (TextUtils.isEmpty(mobileView.getInputContent())) {
            // With an empty field, a smart-lock phone hint is tried first. The keyboard opens only
            // when retrievePhoneCredential returns false; the hint result comes back as request
            // 30004.
            if (!smartLock.retrievePhoneCredential()) {
                mobileView.showSoftBoard();
            }
        }

        LazLoginTitleBar titleBar = this.findViewById(R.id.title_bar);
        titleBar.hasBackArrow(hasBackArrow);

        // password login is only offered when no token was passed in
        passwordLink.setVisibility(TextUtils.isEmpty(loginToken) ? View.VISIBLE : View.GONE);
    }

    public final void loadChannels() {
        // Channels arrive asynchronously; until then the buttons stay as refreshButtons left them
        // in initView.
        LazNetUtils.fetchDeliveryList(this::onChannelsLoaded);
    }

    private void onChannelsLoaded(List result) {
        loginButtonHelper.setChannels(LoginAccountStore.getCurrentCountryCode(), result);
    }

    private void tryBiometricLogin() {
        // bioRegistering is a static flag shared across screens. While it is true this returns
        // without opening the prompt, so later resumes don't open it again.
        if (BiometricLoginHelper.bioRegistering) {
            return;
        } else {
            BiometricLoginHelper.bioRegistering = true;
        }
        biometricView.tryOpenBiometric(null);
    }
    // ======================== Initialization methods ========================

    @Override
    public String getUTSpm() {
        return SpmConstants.SPM_OTP;
    }


    /**
     * Builds a new mutable map on each call, so callers can add opt_time or retCode without
     * affecting each other. Empty type or delivery values are left out.
     */
    public Map<String, String> getUtArgs() {
        Map<String, String> args = new HashMap<>();
        if (!TextUtils.isEmpty(loginType)) {
            args.put("bindType", loginType);
        }
        if (!TextUtils.isEmpty(deliveryType)) {
            args.put("deliveryType", deliveryType);
        }
        return args;
    }

    public final void initView() {
        mobileView = this.findViewById(R.id.laz_activity_otp_login_input);
        passwordLink = this.findViewById(R.id.laz_activity_otp_login_pwd);
        termsPolicyText = this.findViewById(R.id.laz_activity_otp_login_terms_policy);
        primaryButton = this.findViewById(R.id.login_primary_btn);
        secondaryButton = this.findViewById(R.id.laz_activity_otp_login_secondary_btn);
        thirdButton = this.findViewById(R.id.laz_activity_otp_login_third_btn);
        biometricView = this.findViewById(R.id.laz_activity_otp_login_bio);
        biometricView.init();

        // Keeps the environment switch clear of the status bar, because setStatusBarTranslucent
        // lets content extend under it.
        LazLoginUtils.applyStatusBarMargin(this.findViewById(R.id.switch_environment_btn));

        mobileView.setSelected(true);
        termsPolicyText.setTextContent(R.string.laz_login_read_terms_policy);

        passwordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UT tracking
                AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_click_loginPassword");

                // Passes the typed number to the password page.
                LazPasswordLoginActivity.newInstance(LazOtpLoginActivity.this, true, mobileView.getInputContent());
            }
        });

        // An existing helper is reused; setup then rewires it to this screen's views and to this
        // activity as the listener.
        if (loginButtonHelper == null) {
            loginButtonHelper = new LoginButtonHelper();
        }
        loginButtonHelper.setup(mobileView, primaryButton, secondaryButton, thirdButton, true, this);
        loginButtonHelper.refreshButtons(true, LoginAccountStore.getCurrentCountryCode());
    }

    // ======================== Event handler methods ========================

    /**
     * Activity Result
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 841 is the request code given to the container page in shouldNcAuth. Only RESULT_OK with
        // non-null verify params resends the code, now with that risk info.
        if (841 == requestCode && Activity.RESULT_OK == resultCode) {
            JSONObject params = LazNetUtils.getNcVerifyParams(data);
            if (params != null) {
                // UT tracking
                AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_click_next");

                this.showLazLoading();
                // The scene matches otpLogin: OAUTH_PHONE_VERIFY when a token is present.
                LazNetUtils.sendSmsCodeWithRiskInfo(
                        mobileView.getCountryMobilePrefix(),
                        mobileView.getInputContent(),
                        TextUtils.isEmpty(loginToken) ? "OTP_LOGIN" : "OAUTH_PHONE_VERIFY",
                        deliveryType,
                        params,
                        this
                );
            }
        } else if (30004 == requestCode && smartLock != null) {
            // On a 30004 result, an empty account opens the keyboard; otherwise the chosen number
            // fills the field.
            smartLock.handleActivityResult(requestCode, resultCode, data,
                    (success, account, password) -> {
                        if (TextUtils.isEmpty(account)) {
                            mobileView.showSoftBoard();
                        } else {
                            mobileView.setInputText(account);
                        }
                    });
        }
    }

    /**
     * OTP Login
     */
    @Override
    public void otpLogin(String deliveryType) {
        // Stored before validation, so getUtArgs and the verify page see this channel.
        this.deliveryType = deliveryType;

        // An invalid phone stops here, before the loading dialog is shown.
        if (!FieldValidators.validatePhoneField(mobileView)) {
            return;
        }

        // UT tracking
        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_next",
                getUtArgs());

        this.showLazLoading();
        // For example, a launch through newInstance(context, type, token) with a non-empty token
        // gives OAUTH_PHONE_VERIFY.
        String usageScenes = TextUtils.isEmpty(loginToken) ? "OTP_LOGIN" : "OAUTH_PHONE_VERIFY";
        OtpChannels.sendOtpCode(
                LazOtpLoginActivity.this,
                mobileView.getCountryMobilePrefix(),
                mobileView.getInputContent(),
                usageScenes, deliveryType,
                this,
                new DialogImp.DialogImpListener() {
                    // Confirm leaves the loading dialog up; only cancel hides it.
                    @Override
                    public void onConfirm(DialogImp imp) {

                    }

                    @Override
                    public void onCancel(DialogImp imp) {
                        hideLazLoading();
                    }
                });
    }

    @Override
    public void passwordLogin(boolean needAuth) {
    }

    @Override
    public void judgeAccountExist() {
    }

    /**
     * One-Click Login
     */
    @Override
    public void oneClickLogin(OneClickLoginManager manager) {
        // An invalid phone means no loading dialog and no request.
        if (FieldValidators.validatePhoneField(mobileView)) {
            this.showLazLoading();

            // UT tracking
            AnalyticsTracker.sendEvent(getUTPageName(), "Page_loginnew_otp_once_login_click");

            OneClickLoginParams params = new OneClickLoginParams(mobileView.getCountryMobilePrefix(), mobileView.getInputContent(), getUTPageName());
            manager.startOneClickLogin(mobileView, params, new OneClickLoginCallback() {
                @Override
                public void onIpAuthSucc(OneClickLoginParams params) {
                    // UT tracking
                    long endTime = SystemClock.elapsedRealtime();
                    Map<String, String> args = getUtArgs();
                    // For example, a start at 1000 ms and auth success at 3500 ms gives opt_time
                    // 2500.
                    args.put("opt_time", String.valueOf(endTime - startTimeMillis));
                    AnalyticsTracker.sendEventWithProperties(getUTPageName(), "Page_loginnew_otp_once_login_auth_success", args);

                    // network
                    LazNetUtils.oneClickLogin(params, new OnceLoginCallback(startTimeMillis, LazOtpLoginActivity.this, () -> {
                        // The lambda gives OnceLoginCallback a way to fall back to an SMS code.
                        fallbackToSms();
                    }));
                }

                @Override
                public void onIpAuthFail() {
                    // UT tracking
                    AnalyticsTracker.sendEvent(getUTPageName(), "Page_loginnew_otp_once_login_auth_fail");
                    // Falls back to an SMS OTP, which sets deliveryType to SMS. The loading dialog
                    // is already up, and showLazLoading skips a second show.
                    fallbackToSms();
                }

                private void fallbackToSms() {
                    otpLogin("SMS");
                }
            });
        }
    }

    // ======================================== Network callback methods ========================================

    @Override
    public void shouldNcAuth(String url) {
        // UT tracking
        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_next_auth",
                getUtArgs());

        // Loading is hidden before the container page opens; its result returns as request 841 in
        // onActivityResult.
        hideLazLoading();
        IContainerService service = ServiceLocator.getInstance().getService(IContainerService.class);
        service.gotoContainerPage(this, false, 841, url, null);
    }

    @Override
    public void onSendSmsSuccess(int remainingSeconds) {
        // UT tracking
        long endTime = SystemClock.elapsedRealtime();
        Map<String, String> args = getUtArgs();
        args.put("opt_time", String.valueOf(endTime - startTimeMillis));
        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_next_succ",
                args);

        hideLazLoading();
        // Loading is hidden before the verify page opens; this screen is not finished, so it stays
        // beneath that page.
        LazVerifyCodeActivity.newInstance(
                LazOtpLoginActivity.this,
                mobileView.getInputContent(),
                mobileView.getCountryMobilePrefix(),
                loginType,
                deliveryType,
                loginToken,
                remainingSeconds);
    }

    @Override
    public void onSendSmsFailed(String errorCode, String errorMessage) {
        // UT tracking
        Map<String, String> args = getUtArgs();
        args.put("retCode", errorCode);
        args.put("retMsg", errorMessage);
        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_next_fail",
                args);

        hideLazLoading();

        // Common error message
        if (!TextUtils.isEmpty(errorMessage)) {
            // The error shows as a label on the phone field. An empty message shows nothing,
            // though tracking still records the code.
            mobileView.showLabel(errorMessage);
        }

        // Risk error - offer a voice call instead
        if ("PL-USER-RISK".equals(errorCode)) {
            // Only PL-USER-RISK offers a voice call. Confirming resends through otpLogin with
            // VOICE, which validates the phone again and shows loading again.
            voiceCallDialog = new VoiceCallDialog(LazOtpLoginActivity.this);
            voiceCallDialog.setClickListener(new VoiceCallDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    otpLogin("VOICE");
                }

                @Override
                public void onCancel() {
                }
            });
            voiceCallDialog.show();
        }
    }

    // ======================== Override LoginBaseActivity methods ========================

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.laz_activity_login_otp);
        this.setStatusBarTranslucent();

        // smartLock must exist before handleLoginIntent asks it for a phone hint. initView must
        // also run first, because handleLoginIntent uses mobileView and passwordLink.
        smartLock = new SafeSmartLock(this);
        initView();
        loadChannels();
        handleLoginIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        // A voice dialog that is still showing is dismissed so it does not outlive the activity
        // window.
        if (voiceCallDialog != null && voiceCallDialog.isShowing()) {
            voiceCallDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            handleLoginIntent(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The biometric attempt is posted on the biometric view and runs 200 ms after resume.
        biometricView.postDelayed(() -> LazOtpLoginActivity.this.tryBiometricLogin(), 200);
    }

    @Override
    public String getUTPageName() {
        return "Page_loginnew_otp";
    }

}
