/*
 * Runs a one-time-code screen that sends a code for an account and then checks what the user
 * types. initData reads the account and an optional token from the arguments. A masked account
 * (one containing "**") gets a token-based email or SMS code; a plain digit string gets an SMS
 * code sent by country calling code and phone number. The isPhoneAccount and isEmailAccount flags
 * set there decide which endpoint each later resend uses, and verifyToken decides what the next
 * button does: verify the code against the token, or log in by OTP. Each success path opens
 * "ssu_login_signupflow_set_pwd" with a token read from the server response, and a captcha round
 * trip through onActivityResult re-sends the SMS with risk data.
 */
package com.global.seller.center.foundation.login.business;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.main.OnLoginCallback;
import com.global.seller.center.foundation.login.main.OnTokenCallback;
import com.global.seller.center.foundation.login.main.mtop.SsuLoginListener;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.foundation.login.view.LazCountDownView;
import com.global.seller.center.foundation.login.view.LazVerifyCodeView;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import service.ServiceLocator;
import com.global.seller.center.middleware.net.NetworkUtil2;
import app.toast.ToastUtils2;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import app.locale2.CountryLocale;
import com.global.seller.center.middleware.track.TrackUtil;
import app.resources.ResourceIds;
import com.global.seller.center.globalui.xpopup.util.KeyboardUtils;
import account.validator.CodeValidator;
import account.validator.DigitsValidator;
import signup.SignupBottomHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * Serves as the click listener for the next button and as the login and token callback;
 * tokenCallback stores the paramToken that onLoginSuccess later forwards.
 */
public class SsuVertifyCodeFragment extends AbsBaseFragment implements View.OnClickListener, OnLoginCallback, OnTokenCallback {

    /**
     * Used only when isPhoneAccount is false; isSmsVerify returns its negation, so the default
     * false selects SMS.
     */
    private boolean isEmailAccount;
    /**
     * True when the argument account has no "**" and is treated as a raw number; sendCode then
     * resends without a token, and the LZD_MEMBER_USER_1021 handlers pop back instead of opening
     * reset password.
     */
    private boolean isPhoneAccount;

    private TextView accountText;
    private LazVerifyCodeView verifyCodeView;
    private LazCountDownView countDownView;
    private TextView errorTipLabel;
    private TextView nextButton;
    /**
     * Set only when the raw account passes DigitsValidator; otherwise it stays null and is what
     * sendSmsCode and loginByOtp send as phoneNumber.
     */
    private String inputAccount;
    private String verifyAccount;
    /**
     * Its presence, checked by hasVerifyToken, makes onClick choose between the two verify
     * endpoints and loginByOtp.
     */
    private String verifyToken;
    /**
     * Filled by tokenCallback and read only by onLoginSuccess, so it is null if that callback has
     * not run first.
     */
    private String paramToken;
    /**
     * Uses elapsedRealtime, a monotonic clock since boot that wall-clock changes do not move.
     */
    private long createTime;
    /**
     * Written when the resend view is tapped and through the static setResendTime.
     */
    private long resendTime;
    /**
     * Operation names given to NetUtil.request; SEND_SMS_API serves both the token-based and the
     * number-based SMS send, which differ only in their parameters.
     */
    public static final String SEND_SMS_API = "mtop.global.seller.verificationCode.sendSms";
    public static final String SEND_EMAIL_API = "mtop.global.seller.verificationCode.sendEmail";

    /**
     * Login endpoint used when there is no verify token; the two verify endpoints below take the
     * token plus the typed code.
     */
    public static final String LOGIN_BY_OTP_API = "mtop.global.seller.login.loginByOTP";
    public static final String VERIFY_PHONE_OTP_API = "mtop.global.seller.identification.verifyIdentificationOTPCode";
    public static final String VERIFY_EMAIL_CODE_API = "mtop.global.seller.identification.verifyIdentificationEmailCode";

    public static final String ARG_VERIFY_ACCOUNT = "verify_account";//如果account中含有*的话，传到该页面的为验证过的手机或则邮箱
    public static final String ARG_VERIFY_TOKEN = "verify_token";//点击确定校验验证码时用到该token

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTime = SystemClock.elapsedRealtime();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(ResourceIds.LayoutRes2.layout_ssu_vertify_code, container, false);
        TrackUtil.trackEvent("Page_register", "Signup_Initiated");
        // initView must run before initData, since initData writes accountText and the send
        // callbacks touch countDownView.
        initBottomLayout(view);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // With no arguments nothing is sent and both flags stay false, so a resend goes to
        // sendSmsCodeWithToken and the next button goes to loginByOtp with an empty phone number.
        Bundle params = getArguments();
        if (params == null) {
            return;
        }
        verifyAccount = params.getString(ARG_VERIFY_ACCOUNT);
        verifyToken = params.getString(ARG_VERIFY_TOKEN);
        // A masked value decides the path: "ab**@mail.com" contains "@" and takes the email send,
        // while "138****1234" takes the token-based SMS send.
        if (verifyAccount.contains("**")) {
            // Masked accounts are never raw phone numbers, so resends go through the token-based
            // branches of sendCode.
            isPhoneAccount = false;
            accountText.setText(verifyAccount);
            if (verifyAccount.contains("@")) {
                isEmailAccount = true;//account为邮箱

                // Passing false means no count-down and no loading to hide on this first send;
                // only resends pass true.
                sendEmailCode(false);//邮箱的话 用token发送邮箱验证码
            } else {
                isEmailAccount = false;//account为手机

                sendSmsCodeWithToken(false);//手机的话 用token发送短信验证码
            }
        } else {
            // Unmasked input is taken as a phone number typed by the user; no token is used for
            // sending.
            isPhoneAccount = true;

            DigitsValidator phoneValidator = new DigitsValidator(verifyAccount);
            if (phoneValidator.isValid()) {
                inputAccount = verifyAccount;

                // The prefix comes from the current country code, the same source used for
                // countryCallingCode when sending and logging in. The displayed number therefore
                // matches the one the code goes to.
                accountText.setText(LazLoginUtils.getPhonePrefix(LoginAccountStore.getCurrentCountryCode()) + " " + inputAccount);

                // An empty riskInfo leaves the riskInfo key out of the request; only the captcha
                // path in onActivityResult passes a value.
                sendSmsCode(false, "");//不带token发送短信验证码
            } else {
                // The invalid value is still shown, but no code is sent and inputAccount stays
                // null.
                accountText.setText(verifyAccount);

                ToastUtils2.showToast(getContext(), getString(ResourceIds.StringRes2.ssu_pls_input_a_valid_phone_or_email));
            }
        }

    }

    private void initBottomLayout(View view) {
        View bottomLayout = view.findViewById(ResourceIds.IdRes2.ssu_vertify_bottom_layout);
        // Binds the shared bottom area of the layout to the host activity.
        SignupBottomHelper controller = new SignupBottomHelper();
        controller.bind(getActivity(), bottomLayout);
    }

    private void initView(View view) {
        nextButton = view.findViewById(ResourceIds.IdRes2.ssu_vertify_next_bt);
        nextButton.setOnClickListener(this);

        accountText = view.findViewById(ResourceIds.IdRes2.ssu_vertify_code_phone);
        errorTipLabel = view.findViewById(ResourceIds.IdRes2.tv_label);

        verifyCodeView = view.findViewById(ResourceIds.IdRes2.ssu_verify_code_view);
        // Any typed digit clears a visible error tip; a count of 0, after the field is cleared,
        // leaves the tip as it is.
        verifyCodeView.setOnTextChangedListener(new LazVerifyCodeView.OnTextChangedListener() {
            @Override
            public void onTextChanged(int count) {
                if (count > 0) {
                    hideErrorTip();
                }
            }
        });

        countDownView = view.findViewById(ResourceIds.IdRes2.count_down_view);
        // The resend path clears and refocuses the code field, records resendTime, shows loading
        // and calls sendCode(true), so the count-down starts only when the send succeeds.
        countDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorTip();
                verifyCodeView.setErrorStatus(false);
                verifyCodeView.setText("");
                verifyCodeView.setFocusableInTouchMode(true);
                verifyCodeView.setFocusable(true);
                verifyCodeView.requestFocus();
                resendTime = SystemClock.elapsedRealtime();

                hideErrorTip();
                // The loading shown here is hidden by startCountDown on success or by the error
                // callbacks of the send methods.
                showLazLoading();
                sendCode(true);

                TrackUtil.trackClick("Page_otpAuth", "resend");
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so the hidden label takes no layout space.
     */
    private void hideErrorTip() {
        errorTipLabel.setText("");
        errorTipLabel.setVisibility(View.GONE);
    }

    /**
     * Verifies an email code against verifyToken and, on success, opens set-password in reset mode
     * with the token from the response.
     */
    private void verifyEmailCode(String emailCode) {
        hideErrorTip();

        // A null code becomes "" so that validateCode reports a mandatory field instead of failing
        // on a null.
        if (emailCode == null) {
            emailCode = "";
        } else {
            emailCode = emailCode.trim();
        }

        String token = "";
        if (this.verifyToken != null) {
            token = this.verifyToken.trim();
        }

        // The network check comes before validation, so offline the user sees the no-network toast
        // even for an empty code.
        boolean isNetAvailable = NetworkUtil2.isNetworkAvailable(getContext());
        if (!isNetAvailable) {
            ToastUtils2.showToast(getContext(), getResources().getString(ResourceIds.StringRes2.lazada_app_nonet));
            return;
        }
        if (!validateCode(emailCode)) {
            return;
        }

        // Loading is shown only after both early returns, so those returns have nothing to hide.
        showLazLoading();

        Map<String, String> params = new HashMap<>();
        params.put("code", emailCode);
        params.put("token", token);
        // COMMON_VERIFICATION is the same type that the token-based send methods use.
        params.put("type", "COMMON_VERIFICATION");

        NetUtil.request(VERIFY_EMAIL_CODE_API, params, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo1, Object mtopData) {
                hideLazLoading();
                AppMonitor.Alarm.commitSuccess("Page_otpAuth", "checkCode");
                // optString returns "" when the response has no token, so navigation still happens
                // with an empty param_token.
                if (getActivity() instanceof AbsBaseActivity) {
                    String verifyToken = "";
                    if (response != null && response.getDataJsonObject() != null) {
                        verifyToken = response.getDataJsonObject().optString("token");
                    }
                    AbsBaseActivity activity = (AbsBaseActivity) getActivity();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("set_password_type", "reset_pwd");
                    params.put("param_token", verifyToken);
                    activity.gotoFragment("ssu_login_signupflow_set_pwd", params, true);
                } else {
                    // The host is not an AbsBaseActivity here, so there is no gotoFragment to
                    // call.
                    ToastUtils2.showToast(AppContextHolder.getContext(), "Incorrect container");
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object mtopErrorMsg) {
                hideLazLoading();
                AppMonitor.Alarm.commitFail("Page_otpAuth", "checkCode", "1", "error");
                // An empty retCode is treated the same as a missing response and gets the generic
                // error tip.
                if (response == null || TextUtils.isEmpty(response.getRetCode())) {
                    ToastUtils2.showToast(AppContextHolder.getContext(), getString(ResourceIds.StringRes2.ssu_tip_error));
                } else {
                    // Code LZD_MEMBER_USER_1021, which parseErrorMessage maps to the expired-code
                    // text, also navigates: raw phone accounts pop back and masked accounts open
                    // "ssu_reset_password" with verifyAccount through gotoFragmentNoBack.
                    if ("LZD_MEMBER_USER_1021".equals(response.getRetCode())) {
                        if (isPhoneAccountOf(SsuVertifyCodeFragment.this)) {
                            if (getActivity() instanceof AbsBaseActivity) {
                                ((AbsBaseActivity) getActivity()).popBackStackFragment();
                            }
                        } else {
                            if (getActivity() instanceof AbsBaseActivity) {
                                AbsBaseActivity activity = (AbsBaseActivity) getActivity();
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("inputAccount", getVerifyAccount(SsuVertifyCodeFragment.this));
                                activity.gotoFragmentNoBack("ssu_reset_password", params);
                            }
                        }
                    }
                    // The toast runs after any navigation: LZD_MEMBER_USER_1019 shows the
                    // invalid-code text, 1021 the expired text, and any other code the server
                    // retMsg.
                    ToastUtils2.showToast(AppContextHolder.getContext(), getErrorMessage(SsuVertifyCodeFragment.this, response));
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object mtopErrorMsg) {
                // System errors only hide loading, record the failure and toast retMsg, or the
                // oops text when there is none.
                hideLazLoading();
                AppMonitor.Alarm.commitFail("Page_otpAuth", "checkCode", "1", "system error");
                if (response == null || TextUtils.isEmpty(response.getRetMsg())) {
                    ToastUtils2.showToast(AppContextHolder.getContext(), getResources().getString(ResourceIds.StringRes2.ssu_tip_oops_something_wrong));
                } else {
                    ToastUtils2.showToast(AppContextHolder.getContext(), response.getRetMsg());
                }
            }
        });
    }

    /**
     * Same flow as verifyEmailCode against the phone OTP endpoint, except that success also passes
     * input_account and a non-AbsBaseActivity host gets no toast.
     */
    private void verifyPhoneOtp(String smsCode) {
        hideErrorTip();

        String otpCode = "";
        if (smsCode != null) {
            // A null code stays "", which validateCode rejects as empty.
            otpCode = smsCode.trim();
        }
        String token = "";
        if (this.verifyToken != null) {
            token = this.verifyToken.trim();
        }

        boolean isNetAvailable = NetworkUtil2.isNetworkAvailable(getContext());
        if (!isNetAvailable) {
            ToastUtils2.showToast(getContext(), getResources().getString(ResourceIds.StringRes2.lazada_app_nonet));
            return;
        }
        if (!validateCode(otpCode)) {
            return;
        }

        showLazLoading();

        Map<String, String> params = new HashMap<>();
        params.put("code", otpCode);
        params.put("token", token);
        params.put("type", "COMMON_VERIFICATION");

        // Each callback hides the loading shown just above before doing anything else.
        NetUtil.request(VERIFY_PHONE_OTP_API, params, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo1, Object mtopData) {
                hideLazLoading();
                AppMonitor.Alarm.commitSuccess("Page_otpAuth", "checkCode");
                if (getActivity() instanceof AbsBaseActivity) {
                    String verifyToken = "";
                    if (response != null && response.getDataJsonObject() != null) {
                        verifyToken = response.getDataJsonObject().optString("token");
                    }
                    AbsBaseActivity activity = (AbsBaseActivity) getActivity();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("set_password_type", "reset_pwd");
                    params.put("input_account", getInputAccount(SsuVertifyCodeFragment.this));
                    params.put("param_token", verifyToken);
                    activity.gotoFragment("ssu_login_signupflow_set_pwd", params, true);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object mtopErrorMsg) {
                hideLazLoading();
                AppMonitor.Alarm.commitFail("Page_otpAuth", "checkCode", "1", "system error");
                // This branch tests retMsg, not retCode, before the 1021 check, so a response with
                // a code but an empty message gets the generic tip.
                if (response == null || TextUtils.isEmpty(response.getRetMsg())) {
                    ToastUtils2.showToast(AppContextHolder.getContext(), getString(ResourceIds.StringRes2.ssu_tip_error));
                } else {
                    if ("LZD_MEMBER_USER_1021".equals(response.getRetCode())) {
                        if (isPhoneAccountOf(SsuVertifyCodeFragment.this)) {
                            if (getActivity() instanceof AbsBaseActivity) {
                                ((AbsBaseActivity) getActivity()).popBackStackFragment();
                            }
                        } else {
                            if (getActivity() instanceof AbsBaseActivity) {
                                AbsBaseActivity activity = (AbsBaseActivity) getActivity();
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("inputAccount", getVerifyAccount(SsuVertifyCodeFragment.this));
                                activity.gotoFragmentNoBack("ssu_reset_password", params);
                            }
                        }
                    }
                    // Uses the same retCode-to-text mapping in parseErrorMessage as the email
                    // verify path.
                    ToastUtils2.showToast(AppContextHolder.getContext(), getErrorMessage(SsuVertifyCodeFragment.this, response));
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object mtopErrorMsg) {
                hideLazLoading();
                AppMonitor.Alarm.commitFail("Page_otpAuth", "checkCode", "1", "system error");
                if (response == null || TextUtils.isEmpty(response.getRetMsg())) {
                    ToastUtils2.showToast(AppContextHolder.getContext(), getResources().getString(ResourceIds.StringRes2.ssu_tip_oops_something_wrong));
                } else {
                    ToastUtils2.showToast(AppContextHolder.getContext(), response.getRetMsg());
                }
            }
        });

    }

    /**
     * Logs in with the raw number and the typed code; on success the server token is taken into
     * the sign-up set-password step.
     */
    private void loginByOtp(String countryCallingCode, String phoneNumber, String otpCode) {
        hideErrorTip();

        // Null inputs become "" so the request map never holds a null phone number or code;
        // countryCallingCode is passed through untrimmed.
        if (phoneNumber == null) {
            phoneNumber = "";
        } else {
            phoneNumber = phoneNumber.trim();
        }
        if (otpCode == null) {
            otpCode = "";
        } else {
            otpCode = otpCode.trim();
        }

        boolean isNetAvailable = NetworkUtil2.isNetworkAvailable(getContext());
        if (!isNetAvailable) {
            ToastUtils2.showToast(getContext(), getResources().getString(ResourceIds.StringRes2.lazada_app_nonet));
            return;
        }

        if (!validateCode(otpCode)) {
            return;
        }

        showLazLoading();

        Map<String, String> params = new HashMap<>();
        params.put("code", otpCode);
        params.put("countryCallingCode", countryCallingCode);
        params.put("phoneNumber", phoneNumber);
        // Sent as a fixed literal with every login request.
        params.put("lzdAppVersion", "1.0");

        SsuLoginListener listener = new SsuLoginListener();
        listener.setLoginAccountType(1);

        listener.setCallback(this);
        NetUtil.request(LOGIN_BY_OTP_API, params, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo1, Object mtopData) {
                hideLazLoading();
                // Only an SsuSignupFlowActivity host moves on; a response without data returns
                // with loading already hidden and no message.
                if (getActivity() instanceof SsuSignupFlowActivity) {
                    if(response == null || response.getDataJsonObject() ==null){
                        return;
                    }
                    String verifyToken = response.getDataJsonObject().optString("token");
                    // An empty token stops the flow with a toast, because set-password cannot
                    // continue without it.
                    if(TextUtils.isEmpty(verifyToken)){
                        ToastUtils2.showToast(getContext(),"no token");
                        return;
                    }
                    SsuSignupFlowActivity activity = (SsuSignupFlowActivity) getActivity();
                    HashMap<String, Object> params = new HashMap<>();
                    // sign_up_set_pwd, unlike the reset_pwd used by the two verify paths.
                    params.put("set_password_type", "sign_up_set_pwd");
                    params.put("input_account", getInputAccount(SsuVertifyCodeFragment.this));
                    params.put("param_token", verifyToken);
                    activity.gotoFragment("ssu_login_signupflow_set_pwd", params, true);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object mtopErrorMsg) {
                hideLazLoading();
                // Reads errors in three tiers: the displayMessage of an errorCode object in the
                // data, else retMsg with the 1021 routing, else the generic oops text.
                if (response != null && response.getDataJsonObject() != null) {
                    JSONObject dataJsonStr = response.getDataJsonObject();
                    // isNull is true both when errorCode is absent and when it is JSON null;
                    // either case gets the generic error tip.
                    if (dataJsonStr.isNull("errorCode")) {
                        ToastUtils2.showToast(AppContextHolder.getContext(), getString(ResourceIds.StringRes2.ssu_tip_error));
                        return;
                    }
                    JSONObject errMsg = dataJsonStr.optJSONObject("errorCode");
                    // If displayMessage is missing, optString falls back to the
                    // validation-exception text.
                    String displayMessage = errMsg.optString("displayMessage", getString(ResourceIds.StringRes2.ssu_tip_validation_exception));
                    ToastUtils2.showToast(AppContextHolder.getContext(), displayMessage);
                } else if (response != null && !TextUtils.isEmpty(response.getRetMsg())) {
                    if ("LZD_MEMBER_USER_1021".equals(response.getRetCode())){
                        if (isPhoneAccountOf(SsuVertifyCodeFragment.this)) {
                            if (getActivity() instanceof AbsBaseActivity) {
                                ((AbsBaseActivity) getActivity()).popBackStackFragment();
                            }
                        } else {
                            if (getActivity() instanceof AbsBaseActivity) {
                                AbsBaseActivity activity = (AbsBaseActivity) getActivity();
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("inputAccount", getVerifyAccount(SsuVertifyCodeFragment.this));
                                activity.gotoFragmentNoBack("ssu_reset_password", params);
                            }
                        }
                    }
                    ToastUtils2.showToast(AppContextHolder.getContext(), getErrorMessage(SsuVertifyCodeFragment.this, response));
                } else {
                    ToastUtils2.showToast(AppContextHolder.getContext(), getResources().getString(ResourceIds.StringRes2.ssu_tip_oops_something_wrong));
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object mtopErrorMsg) {
                hideLazLoading();
                // Same tiers as onError but without the 1021 routing, and with the oops text as
                // the fallback for a missing displayMessage.
                if (response != null && response.getDataJsonObject() != null) {
                    String errorMsg = getResources().getString(ResourceIds.StringRes2.ssu_tip_oops_something_wrong);
                    JSONObject dataJsonStr = response.getDataJsonObject();
                    if (dataJsonStr.isNull("errorCode")) {
                        ToastUtils2.showToast(AppContextHolder.getContext(), errorMsg);
                        return;
                    }
                    JSONObject errMsg = dataJsonStr.optJSONObject("errorCode");
                    String displayMessage = errMsg.optString("displayMessage", errorMsg);
                    ToastUtils2.showToast(AppContextHolder.getContext(), displayMessage);
                } else if (response != null && !TextUtils.isEmpty(response.getRetMsg())) {
                    ToastUtils2.showToast(AppContextHolder.getContext(), response.getRetMsg());
                } else {
                    ToastUtils2.showToast(AppContextHolder.getContext(), getResources().getString(ResourceIds.StringRes2.ssu_tip_oops_something_wrong));
                }
            }
        });

    }

    private String getInputCode() {
        // Trimmed here as well as in the request methods, so surrounding spaces never count as
        // code characters.
        return verifyCodeView.getText().toString().trim();
    }

    private String getCountryCallingCode() {
        // Same prefix that initData shows next to the number and that sendSmsCode sends, so login
        // uses the number the code went to.
        return LazLoginUtils.getPhonePrefix(LoginAccountStore.getCurrentCountryCode());
    }

    /**
     * Asks the server to email a code for the token; continueCountDown is false for the first send
     * from initData and true for a resend.
     */
    private void sendEmailCode(boolean continueCountDown) {
        Map<String, String> params = new HashMap<>();
        params.put("token", this.verifyToken);
        params.put("type", "COMMON_VERIFICATION");

        NetUtil.request(SEND_EMAIL_API, params, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo1, Object mtopData) {
                // This fixed toast shows on every success; on a resend startCountDown adds its own
                // success toast as well.
                ToastUtils2.showToast(AppContextHolder.getContext(), "send email success");
                AppMonitor.Alarm.commitSuccess("Page_otpAuth", "requestCode");
                if (continueCountDown) {
                    startCountDown();
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object mtopErrorMsg) {
                hideLazLoading();
                // Errors put the count-down back to IDLE so the user can tap resend again.
                countDownView.setState(LazCountDownView.State.IDLE);
                AppMonitor.Alarm.commitFail("Page_otpAuth", "requestCode", "1", "error");
                // retMsg is shown only when the response carries a data object; otherwise the
                // generic error tip is used.
                if (response != null && response.getDataJsonObject() != null) {
                    ToastUtils2.showToast(AppContextHolder.getContext(), response.getRetMsg());
                } else {
                    ToastUtils2.showToast(AppContextHolder.getContext(), getString(ResourceIds.StringRes2.ssu_tip_error));
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object mtopErrorMsg) {
                hideLazLoading();
                countDownView.setState(LazCountDownView.State.IDLE);
                AppMonitor.Alarm.commitFail("Page_otpAuth", "requestCode", "1", "system error");
                if (response != null && response.getDataJsonObject() != null) {
                    ToastUtils2.showToast(AppContextHolder.getContext(), response.getRetMsg());
                } else {
                    ToastUtils2.showToast(AppContextHolder.getContext(), getResources().getString(ResourceIds.StringRes2.ssu_tip_oops_something_wrong));
                }
            }
        });
    }

    /**
     * Sends an SMS to the raw number with type OTP_LOGIN; riskInfo carries the captcha result
     * after a captcha round trip.
     */
    private void sendSmsCode(boolean continueCountDown, String riskInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("countryCallingCode", LazLoginUtils.getPhonePrefix(LoginAccountStore.getCurrentCountryCode()));
        params.put("deliveryType", "SMS");
        params.put("phoneNumber", inputAccount);
        params.put("type", "OTP_LOGIN");
        if (!TextUtils.isEmpty(riskInfo)) {
            params.put("riskInfo", riskInfo);
        }

        NetUtil.request(SEND_SMS_API, params, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo1, Object mtopData) {
                AppMonitor.Alarm.commitSuccess("Page_otpAuth", "requestCode");
                if (response != null && response.getDataJsonObject() != null) {
                    JSONObject dataJsonObject = response.getDataJsonObject();
                    // An NC_AUTH actionType means the server wants a captcha first, so the captcha
                    // page opens, the count-down resets and the method returns before
                    // startCountDown.
                    if (!dataJsonObject.isNull("actionType")) {
                        if (TextUtils.equals("NC_AUTH", dataJsonObject.optString("actionType"))) {//打开secureCaptcha
                            // Posted to the UI thread because it starts a new page; its result
                            // comes back through onActivityResult with the same request code.
                            AppContextHolder.runOnUiThread(() -> onOpenSecureCaptcha());
                            hideLazLoading();
                            countDownView.setState(LazCountDownView.State.IDLE);
                            return;
                        }
                    }
                }
                if (continueCountDown) {
                    startCountDown();
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object mtopErrorMsg) {
                hideLazLoading();
                countDownView.setState(LazCountDownView.State.IDLE);
                // Unlike the other send methods, the failure is recorded with the callback's
                // requestType instead of "1".
                AppMonitor.Alarm.commitFail("Page_otpAuth", "requestCode", "" + requestType, "error");
                if (response != null && response.getDataJsonObject() != null) {
                    if ("LZD_MEMBER_USER_1021".equals(response.getRetCode())) {
                        if (isPhoneAccountOf(SsuVertifyCodeFragment.this)) {
                            if (getActivity() instanceof AbsBaseActivity) {
                                ((AbsBaseActivity) getActivity()).popBackStackFragment();
                            }
                        } else {
                            if (getActivity() instanceof AbsBaseActivity) {
                                AbsBaseActivity activity = (AbsBaseActivity) getActivity();
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("inputAccount", getVerifyAccount(SsuVertifyCodeFragment.this));
                                activity.gotoFragmentNoBack("ssu_reset_password", params);
                            }
                        }
                    }
                    ToastUtils2.showToast(AppContextHolder.getContext(), getErrorMessage(SsuVertifyCodeFragment.this, response));
                } else {
                    ToastUtils2.showToast(AppContextHolder.getContext(), getString(ResourceIds.StringRes2.ssu_tip_error));
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object mtopErrorMsg) {
                hideLazLoading();
                countDownView.setState(LazCountDownView.State.IDLE);
                // The failure is recorded only when a data object is present; the fallback branch
                // only shows the oops toast.
                if (response != null && response.getDataJsonObject() != null) {
                    ToastUtils2.showToast(AppContextHolder.getContext(), response.getRetMsg());
                    AppMonitor.Alarm.commitFail("Page_otpAuth", "requestCode", "" + requestType, "system error");
                } else {
                    ToastUtils2.showToast(AppContextHolder.getContext(), getResources().getString(ResourceIds.StringRes2.ssu_tip_oops_something_wrong));
                }
            }
        });

    }

    /**
     * Sends an SMS to the account behind verifyToken, so the number never has to be known on the
     * device.
     */
    private void sendSmsCodeWithToken(boolean continueCountDown) {
        Map<String, String> params = new HashMap<>();
        params.put("token", this.verifyToken);
        params.put("type", "COMMON_VERIFICATION");

        NetUtil.request(SEND_SMS_API, params, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo1, Object mtopData) {
                // Shows its own success toast on every success, before startCountDown adds another
                // on a resend.
                ToastUtils2.showToast(AppContextHolder.getContext(), getResources().getString(ResourceIds.StringRes2.ssu_tip_send_msg_success));
                AppMonitor.Alarm.commitSuccess("Page_otpAuth", "requestCode");
                if (continueCountDown) {
                    startCountDown();
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object mtopErrorMsg) {
                hideLazLoading();
                countDownView.setState(LazCountDownView.State.IDLE);
                AppMonitor.Alarm.commitFail("Page_otpAuth", "requestCode", "1", "error");
                if (response != null && response.getDataJsonObject() != null) {
                    // Same 1021 routing as the verify methods: pop back for raw phone accounts,
                    // reset password otherwise.
                    if ("LZD_MEMBER_USER_1021".equals(response.getRetCode())) {
                        if (isPhoneAccountOf(SsuVertifyCodeFragment.this)) {
                            if (getActivity() instanceof AbsBaseActivity) {
                                ((AbsBaseActivity) getActivity()).popBackStackFragment();
                            }
                        } else {
                            if (getActivity() instanceof AbsBaseActivity) {
                                AbsBaseActivity activity = (AbsBaseActivity) getActivity();
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("inputAccount", getVerifyAccount(SsuVertifyCodeFragment.this));
                                activity.gotoFragmentNoBack("ssu_reset_password", params);
                            }
                        }
                    }
                    ToastUtils2.showToast(AppContextHolder.getContext(), getErrorMessage(SsuVertifyCodeFragment.this, response));
                } else {
                    ToastUtils2.showToast(AppContextHolder.getContext(), getString(ResourceIds.StringRes2.ssu_tip_error));
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object mtopErrorMsg) {
                hideLazLoading();
                countDownView.setState(LazCountDownView.State.IDLE);
                AppMonitor.Alarm.commitFail("Page_otpAuth", "requestCode", "1", "system error");
                if (response != null && response.getDataJsonObject() != null) {
                    ToastUtils2.showToast(AppContextHolder.getContext(), response.getRetMsg());
                } else {
                    ToastUtils2.showToast(AppContextHolder.getContext(), getResources().getString(ResourceIds.StringRes2.ssu_tip_oops_something_wrong));
                }
            }
        });
    }

    /**
     * Picks the resend endpoint from the flags set in initData: raw phone number, then token-based
     * SMS, then token-based email.
     */
    private void sendCode(boolean continueCountDown) {
        if (isPhoneAccount) {//用户输入的手机号，按国家码和手机号码发码
            sendSmsCode(continueCountDown, "");
        } else {
            if (isSmsVerify()) {//带上token发送短信验证码
                sendSmsCodeWithToken(continueCountDown);
            } else {
                sendEmailCode(continueCountDown);
            }
        }
    }

    /**
     * Shows the mandatory-field tip for an empty code and the six-digit tip for one that
     * CodeValidator rejects, and returns false for either.
     */
    private boolean validateCode(String smsCode) {
        CodeValidator codeValidator = new CodeValidator(smsCode);
        if (codeValidator.isEmpty()) {
            showErrorTip(getString(ResourceIds.StringRes2.ssu_tip_mandatory_field));
            return false;
        }
        if (!codeValidator.isValid()) {
            showErrorTip(getString(ResourceIds.StringRes2.ssu_tip_enter_6_digits));
            return false;
        }
        return true;
    }

    /**
     * Only the email flag matters here; with no arguments it is false, so SMS is chosen.
     */
    private boolean isSmsVerify() {
        return !isEmailAccount;
    }


    /**
     * Called only from the send success callbacks when continueCountDown is true; it hides
     * loading, moves the keyboard, starts the count-down and toasts success.
     */
    public void startCountDown() {
        SystemClock.elapsedRealtime();
        hideLazLoading();
        KeyboardUtils.toggleSoftInput(getContext(), verifyCodeView);

        countDownView.setState(LazCountDownView.State.COUNTING);

        ToastUtils2.showToast(getContext(), getResources().getString(ResourceIds.StringRes2.laz_login_codeverify_sendsuccess));
    }

    /**
     * Null and "" both count as no token, sending onClick down the loginByOtp branch.
     */
    private boolean hasVerifyToken() {
        return !TextUtils.isEmpty(verifyToken);
    }

    /**
     * Expects a non-null response; every caller checks for null before passing one.
     */
    private String parseErrorMessage(MtopResponse response) {
        if ("LZD_MEMBER_USER_1019".equals(response.getRetCode())) {
            return getString(ResourceIds.StringRes2.ssu_tip_invalid_code_enter);
        }
        if ("LZD_MEMBER_USER_1021".equals(response.getRetCode())) {
            return getString(ResourceIds.StringRes2.ssu_tip_verifycation_code_expired);
        }

        return response.getRetMsg();
    }

    /**
     * Marks the code view as wrong and shows the label; hideErrorTip, called on typing or resend,
     * undoes only the label.
     */
    private void showErrorTip(String tip) {
        errorTipLabel.setText(tip);
        verifyCodeView.showErrorStatus();
        errorTipLabel.setVisibility(View.VISIBLE);
        KeyboardUtils.toggleSoftInput(getContext(), verifyCodeView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 831 is the request code passed to gotoContainerPage in onOpenSecureCaptcha, and -1 is
        // Activity.RESULT_OK; any other result is ignored.
        if(831 == requestCode && -1 == resultCode){//值判断captcha校验通过结果
            JSON json = LazNetUtils.getRiskBizResult(data);
            // A null result from getRiskBizResult sends nothing and shows no loading.
            if(json != null){
                showLazLoading();
                // Re-sends through the raw-number path with the captcha result as riskInfo, and
                // passes true so the count-down starts on success.
                sendSmsCode(true, json.toJSONString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the next button is handled; resend has its own listener set in initView.
        if (v == nextButton) {
            if (hasVerifyToken()) {//有token时校验手机或邮箱验证码
                TrackUtil.trackClick("Page_otpAuth", "checkClick");
                if (isSmsVerify()) {//手机用verifyPhoneOtp接口
                    verifyPhoneOtp(getInputCode());
                } else {
                    verifyEmailCode(getInputCode());//如果邮箱 verifyEmailCode接口
                }
            } else {//无token时用手机验证码登录
                // Without a token the number is logged in directly using the code just typed.
                loginByOtp(getCountryCallingCode(), inputAccount, getInputCode());
            }
        }
    }

    @Override
    public void onCountrySuccess(List<String> tmpData) {
        // These callbacks only hide loading; they have no other effect on this screen.
        hideLazLoading();
    }

    @Override
    public void onGoToRegister(String countryUrl) {
        hideLazLoading();
    }

    @Override
    public void onLoginFailure(String startTag, int failCount, int lastUngrade, String errorMsg) {
        hideLazLoading();
        // An empty message falls back to the login-failed text.
        if (TextUtils.isEmpty(errorMsg)) {
            ToastUtils2.showToast(getContext(), getString(ResourceIds.StringRes2.ssu_tip_login_failed));
        } else {
            ToastUtils2.showToast(getContext(), errorMsg);
        }
    }

    @Override
    public void onLoginSuccess() {
        hideLazLoading();
        if (getActivity() instanceof AbsBaseActivity) {
            AbsBaseActivity activity = (AbsBaseActivity) getActivity();
            HashMap<String, Object> params = new HashMap<>();
            params.put("set_password_type", "sign_up_set_pwd");
            params.put("input_account", inputAccount);
            params.put("param_token", paramToken);
            activity.gotoFragment("ssu_login_signupflow_set_pwd", params, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports the page view on every resume, including returning from the captcha page.
        TrackUtil.trackPageAppear(getActivity(), "Page_otpAuth", "Page_otpAuth", null);
    }

    @Override
    public void tokenCallback(String token) {
        // Stored for onLoginSuccess; each call overwrites the previous value.
        paramToken = token;
    }

    @Override
    public void onCaptchaSuccess(Bitmap bitmap) {

    }

    @Override
    public void onCaptchaFailure(String retCode, int errorCount, String msg) {

    }

    //打开captcha页面，结果在onActivityResult中处理
    @Override
    public void onOpenSecureCaptcha(){
        // Hides loading shown for the send that asked for the captcha.
        hideLazLoading();
        // Loads a captcha page bundled in the app assets, with the current language code as a
        // query parameter.
        String url = "file:///android_asset/captcha.html?lang="+ CountryLocale.getLanguageCode();
        // The request code 831 links this page to the check in onActivityResult.
        ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(getContext(), false, 831, url, "");
    }


    /**
     * These static accessors take the fragment as an argument; the anonymous listeners above call
     * them with SsuVertifyCodeFragment.this.
     */
    public static boolean isPhoneAccountOf(SsuVertifyCodeFragment me) {
        return me.isPhoneAccount;
    }

    public static String getVerifyAccount(SsuVertifyCodeFragment me) {
        return me.verifyAccount;
    }

    /**
     * Delegates to parseErrorMessage, so the response must be non-null.
     */
    public static String getErrorMessage(SsuVertifyCodeFragment me, MtopResponse response) {
        return me.parseErrorMessage(response);
    }

    public static String getInputAccount(SsuVertifyCodeFragment me) {
        return me.inputAccount;
    }

    public static void hideErrorTipOf(SsuVertifyCodeFragment me) {
        me.hideErrorTip();
    }

    /**
     * Stores the time and returns the value just stored.
     */
    public static long setResendTime(SsuVertifyCodeFragment me, long time) {
        me.resendTime = time;
        return me.resendTime;
    }

    public static LazVerifyCodeView getVerifyCodeView(SsuVertifyCodeFragment me) {
        return me.verifyCodeView;
    }

    /**
     * Runs the same endpoint choice as the resend tap, based on the flags set in initData.
     */
    public static void sendCodeOf(SsuVertifyCodeFragment me, boolean continueCountDown) {
        me.sendCode(continueCountDown);
    }

    /**
     * Gives access to the resend view, whose state the send callbacks switch between COUNTING and
     * IDLE.
     */
    public static LazCountDownView getCountDownView(SsuVertifyCodeFragment me) {
        return me.countDownView;
    }
}
