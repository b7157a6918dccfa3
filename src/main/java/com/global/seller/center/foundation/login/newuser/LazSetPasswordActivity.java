/*
 * Collects a new seller's password (entered twice) plus an optional email, shop type, referral
 * code and agent-support choice, then submits them through one of three network paths. onCreate
 * reads the launch intent into token, phone, phonePrefix and beforeOtp, and initView then binds
 * the widgets and decides which are visible from the app config, the current country code and
 * remote config values. When the next button is tapped, submitPassword validates the visible
 * fields and picks a path: token registration when the app config's setting-page flag is on,
 * validation followed by OTP verification when beforeOtp is set, and otherwise an onboarding
 * update with the token. The success paths mark the cached account's password as set, store the
 * account info and move on to the main app or a questionnaire page.
 */
package com.global.seller.center.foundation.login.newuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils2;

import app.util.UriUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import com.global.seller.center.foundation.login.newuser.email.EmailSuggestionHelper;
import com.global.seller.center.foundation.login.newuser.model.RegisterInfoItem;
import com.global.seller.center.foundation.login.newuser.utils.DefaultDegradeMtopListenerImpl;
import com.global.seller.center.foundation.login.newuser.utils.FieldValidators;
import com.global.seller.center.foundation.login.newuser.utils.KeyboardUtils2;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.foundation.login.newuser.utils.NavigatingLoginCallback;
import com.global.seller.center.foundation.login.newuser.widget.LazCommonFieldView;
import com.global.seller.center.foundation.login.newuser.widget.LazCommonSelectView;
import com.global.seller.center.foundation.login.newuser.widget.LazPasswordView;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;

import app.config2.AppConfigManager;

import service.ServiceLocator;

import tracking.AnalyticsTracker;

import prefs.UserPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered as the click listener only for the next button; the skip view gets its own listener
 * in initView.
 */
public class LazSetPasswordActivity extends LazLoginBaseActivity implements View.OnClickListener {
    public LazPasswordView newPasswordView;
    public LazPasswordView retypePasswordView;
    public TextView nextView;
    public ScrollView scrollView;

    public LazCommonSelectView shopTypeView;
    public AppCompatCheckBox agentSupportView;
    public LazCommonFieldView shopNameView;
    public LazCommonFieldView referralView;
    public LazCommonFieldView emailView;
    public RecyclerView emailHelperView;
    /**
     * Taken from the intent extra or, if that is empty, from the "token" query parameter of the
     * intent data URI. It is sent with the token-registration and onboarding-update requests and
     * is not used on the beforeOtp path.
     */
    public String token;
    /**
     * Set only by the phone-based newInstance; it is passed to the validation request and carried
     * into the registration info for OTP verification.
     */
    public String phone;
    public String phonePrefix;
    /**
     * True only when the screen is launched through the phone-based newInstance. It selects the
     * validate-then-OTP submit path, keeps the email field visible whatever remote config says,
     * and is the only case outside the setting-page flag where back navigation is allowed.
     */
    public boolean beforeOtp = false;

    /**
     * Start of the elapsed-realtime window reported as opt_time after a successful onboarding
     * update; onCreate resets it after the views are built, so the measured time runs from a ready
     * screen to server success.
     */
    public long startTime;

    public LazSetPasswordActivity() {
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Re-binds the email suggestion list to the email input and the new-password field; initView
     * posts it with a one-second delay after both views are assigned.
     */
    private void refreshEmailHelper(){
        EmailSuggestionHelper.setupEmailHelper(false,emailHelperView,emailView.getEtInputText(),newPasswordView.getEditText());
    }

    /**
     * Token entry point. NEW_TASK | CLEAR_TASK removes the existing task's activities, and because
     * beforeOtp stays false on this path, back press does nothing here.
     */
    public static void newInstance(Context context, String token) {
        Intent intent = new Intent(context, LazSetPasswordActivity.class);
        intent.putExtra("token", token);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Phone entry point. No token is passed and no task flags are set, so the caller stays on the
     * back stack, and beforeOtp true lets onBackPressed return there.
     */
    public static void newInstance(Context context, String phonePrefix, String phone) {
        Intent intent = new Intent(context, LazSetPasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("phonePrefix", phonePrefix);
        intent.putExtra("beforeOtp", true);
        context.startActivity(intent);
    }

    /**
     * Shared failure handler for the validation request; it hides the loading indicator before the
     * toast so the user can edit and retry.
     */
    public final void showErrorMessage(String errorMessage) {
        hideLazLoading();
        ToastUtils2.showLongToastText(LazSetPasswordActivity.this, errorMessage);
    }

    /**
     * Runs its checks in order and returns at the first failure: a visible email must pass the
     * email validator, a visible shop name must not be empty, and both password views must report
     * verification success. Only then are the two entries compared; a mismatch shows the label on
     * the retype view and sends no request.
     */
    public final void submitPassword() {
        if (emailView.getVisibility() == View.VISIBLE) {
            if (!FieldValidators.validateEmailField(emailView)) {
                return;
            }
        }
        if (shopNameView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(shopNameView.getInputContent())) {
            return;
        }
        if (newPasswordView.isVerifySuccess() && retypePasswordView.isVerifySuccess()) {
            final String newPassword = newPasswordView.getInputContent();
            final String retypePassword = retypePasswordView.getInputContent();
            final String referral = referralView.getInputContent();
            // The full strings are compared, so "Pass1234" against "Pass123" counts as a mismatch
            // and keeps the user on this screen.
            if (!StringUtils2.isEqual(newPassword,retypePassword)) {
                retypePasswordView.showLabel(getResources().getString(R.string.laz_login_passwords_do_not_match));
            } else {
                AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_click_next");
                // The onboarding and validation handlers below hide this indicator in both their
                // success and error branches.
                showLazLoading();
                // Setting-page path: registers with the token, email, shop name and referral code.
                // Shop type is not sent, which matches initView hiding the shop type view under
                // the same flag.
                if(AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()) {
                    LazNetUtils.registerByToken(agentSupportView.isChecked(), token, emailView.getInputContent(), shopNameView.getInputContent(),
                            newPassword, referral, new NavigatingLoginCallback(this) {
                                @Override
                                public void onLoginSuccess(String loginType) {
                                    // The parent callback runs first. The cached account, if
                                    // present, is then marked with passwordStatus 1 and, when the
                                    // email field was shown, given the entered email.
                                    super.onLoginSuccess(loginType);
                                    if (LoginModule.getInstance().getAccount() != null) {
                                        LoginModule.getInstance().getAccount().passwordStatus = 1;
                                        if (emailView.getVisibility() == View.VISIBLE) {
                                            LoginModule.getInstance().getAccount().email = emailView.getInputContent();
                                        }
                                    }
                                    LoginModule.getInstance().updateEmail();
                                    // The refreshed account info is serialized with fastjson and
                                    // stored in the "multi_account" preferences, keyed by the
                                    // current user ID.
                                    AccountInfo accountInfo = (AccountInfo) ServiceLocator.getInstance().getService(ILoginService.class).getAccountInfo(LoginModule.getInstance().getUserId());
                                    if(null!=accountInfo){
                                        String data = JSON.toJSONString(accountInfo);
                                        UserPreferences.get("multi_account")
                                                .putString(LoginModule.getInstance().getUserId(), data);
                                    }
                                    // Unlike the onboarding path, this path goes straight to the
                                    // main app, without the questionnaire check in
                                    // finishAndNavigate.
                                    LazLoginUtils.launchMainApp();
                                }
                            });
                } else {
                    // The beforeOtp path has a phone and prefix but no token, so registerAndVerify
                    // sends those values instead and continues to OTP verification.
                    if(beforeOtp) {
                        registerAndVerify(newPassword, retypePassword);
                    } else {
                        // Onboarding update for an existing token. It sends the shop type but not
                        // the shop name or referral code, which are both hidden when the
                        // setting-page flag is off.
                        LazNetUtils.updateOnboardSeller(agentSupportView.isChecked(),token, emailView.getInputContent(), shopTypeView.getSelectedType(), newPassword,
                                new DegradeMtopListener() {
                                    @Override
                                    public void onResponseSuccess(String api, String v, JSONObject response) {
                                        // opt_time is the difference between two elapsedRealtime
                                        // readings in milliseconds; for example, a start of 10000
                                        // and an end of 42500 give "32500".
                                        long endTime = SystemClock.elapsedRealtime();
                                        Map<String, String> params = new HashMap<>();
                                        params.put("opt_time", String.valueOf((endTime-startTime)));
                                        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_next_succ", params);
                                        AppMonitor.Alarm.commitSuccess(
                                                "Login_Page",
                                                "setPwd"
                                        );

                                        // Same account update and persistence as the
                                        // token-registration callback, done before any work is
                                        // posted to the UI thread.
                                        if (LoginModule.getInstance().getAccount() != null) {
                                            LoginModule.getInstance().getAccount().passwordStatus = 1;
                                            if (emailView.getVisibility() == View.VISIBLE) {
                                                LoginModule.getInstance().getAccount().email = emailView.getInputContent();
                                            }
                                        }
                                        LoginModule.getInstance().updateEmail();
                                        AccountInfo accountInfo = (AccountInfo) ServiceLocator.getInstance().getService(ILoginService.class).getAccountInfo(LoginModule.getInstance().getUserId());
                                        if(null!=accountInfo){
                                            String data = JSON.toJSONString(accountInfo);
                                            UserPreferences.get("multi_account")
                                                    .putString(LoginModule.getInstance().getUserId(), data);
                                        }
                                        // UI work is posted to the main thread and skipped if the
                                        // activity is already finishing, so a late response does
                                        // not touch a closing screen.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(isFinishing()) {
                                                    return;
                                                }
                                                hideLazLoading();
                                                finishAndNavigate();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponseError(String errorCode, String errorMsg, JSONObject jsonObject) {
                                        // A failure is reported with the server code and message
                                        // both to analytics and to the app monitor alarm for the
                                        // setPwd point.
                                        Map<String,String> param = new HashMap<>();
                                        param.put("retCode",errorCode);
                                        param.put("retMsg",errorMsg);
                                        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_next_fail", param);
                                        AppMonitor.Alarm.commitFail(
                                                "Login_Page",
                                                "setPwd",
                                                errorCode,
                                                errorMsg
                                        );
                                        LazSetPasswordActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(isFinishing()) {
                                                    return;
                                                }
                                                hideLazLoading();
                                                // A displayMessage nested under errorCode in the
                                                // response JSON takes precedence; otherwise the raw
                                                // errorMsg is toasted. For example,
                                                // {"errorCode":{"displayMessage":"Email taken"}}
                                                // toasts "Email taken".
                                                if(jsonObject != null && jsonObject.has("errorCode")) {
                                                    JSONObject errorJson = jsonObject.optJSONObject("errorCode");
                                                    if(errorJson != null && errorJson.has("displayMessage")) {
                                                        String displayMsg = errorJson.optString("displayMessage");
                                                        ToastUtils2.showLongToastText(LazSetPasswordActivity.this, displayMsg);
                                                        return;
                                                    }
                                                }
                                                ToastUtils2.showLongToastText(LazSetPasswordActivity.this ,errorMsg);
                                            }
                                        });
                                    }
                                });
                    }
                }
            }
        } else {
            // At least one password failed its own verification, so no request is sent and both
            // fields lose focus.
            newPasswordView.clearFocus();
            retypePasswordView.clearFocus();
        }
    }

    /**
     * Asks the server to validate the phone, email, both password entries and shop type. On a
     * valid result it packs the same values into a RegisterInfoItem with isRegister true and opens
     * the OTP-choice verification screen with it; otherwise it toasts the server's message.
     */
    public final void registerAndVerify(final String newPassword, final String retypePassword) {
        LazNetUtils.validateEmailPassword(agentSupportView.isChecked(),phonePrefix, phone, emailView.getInputContent(),
                newPassword, retypePassword, shopTypeView.getSelectedType(), new DefaultDegradeMtopListenerImpl(
                        new DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener() {
            @Override
            public void onResponseSuccess(String api, String retMsg, @NonNull com.alibaba.fastjson.JSONObject result) {
                // The indicator is hidden before the result check, so both the valid and the
                // invalid branches leave it dismissed.
                hideLazLoading();
                // A successful transport response can still carry a failed result; isResponseValid
                // decides, and a false result falls through to the retMsg toast.
                if (FieldValidators.isResponseValid(result)) {
                    RegisterInfoItem registerInfo = RegisterInfoItem.builder().
                            email(emailView.getInputContent()).
                            phone(phone).
                            phonePrefixCode(phonePrefix).
                            password(newPassword).
                            repeatPassword(retypePassword).
                            sellerType(shopTypeView.getSelectedType()).
                            isRegister(true).
                            needAgentSupport(agentSupportView.isChecked()).
                            build();

                    LazVerifyCodeWithOtpChooseActivity.newInstance(LazSetPasswordActivity.this, registerInfo);
                } else {
                    showErrorMessage(retMsg);
                }
            }

            @Override
            public void onResponseError(String errorCode, String errorMsg) {
                showErrorMessage(errorMsg);
            }
        }));
    }

    /**
     * Closes this screen first, then reads the remote config key "openFeedback_<country>" in
     * LOGIN_PAGE to choose between the registration questionnaire in a web container and the main
     * app. The default is "true" only for "sg", so for other countries the questionnaire stays off
     * unless it is configured.
     */
    public final void finishAndNavigate() {
        finish();
        String countryCode = LoginAccountStore.getCurrentCountryCode();
        boolean isSg = "sg".equalsIgnoreCase(countryCode);
        String key = "openFeedback_" + countryCode;
        String defaultValue = isSg ? "true" : "false";
        // Boolean.parseBoolean treats anything other than a case-insensitive "true" as false, so a
        // malformed config value leads to the main app.
        boolean openFeedback = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("LOGIN_PAGE", key, defaultValue));
        if(!openFeedback) {
            LazLoginUtils.launchMainApp();
        } else {
            boolean isID = "id".equalsIgnoreCase(countryCode);
            boolean isTH = "th".equalsIgnoreCase(countryCode);
            String domain;
            // The domain part depends on the country: "id" and "th" get a "co." prefix (for
            // example, "th" becomes "co.th"), "my" and "ph" get "com." (for example, "ph" becomes
            // "com.ph"), and any other code is used as is.
            if(isID || isTH) {
                domain = "co." + countryCode;
            } else {
                if("my".equalsIgnoreCase(LoginAccountStore.getCurrentCountryCode()) || "ph".equalsIgnoreCase(LoginAccountStore.getCurrentCountryCode())) {
                    domain = "com." + countryCode;
                } else {
                    domain = countryCode;
                }
            }
            String url = "https://sellercenter.marketplace." + domain + ".example/apps/register/questionnaire";
            // Non-production environments use the staging host with the same domain part and path.
            if(!EnvConfig.isOnline()) {
                url = "https://sellercenter-staging.marketplace." + domain + ".example/apps/register/questionnaire";
            }
            url = UriUtils.appendQueryParamIfAbsent(url, "toHomePage", "true");
            ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(this, url, null);
        }
    }

    /**
     * Returns false under the setting-page flag and for "my" and "id", and true for any other
     * code, including null, since calling equals on a literal returns false for null.
     */
    public final boolean isShopTypeVisible() {
        if(AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()) {
            return false;
        }
        String country = LoginAccountStore.getCurrentCountryCode();
        return !("my".equals(country) || "id".equals(country));
    }

    @Override
    public String getUTPageName() {
        return "Page_loginnew_setpw";
    }

    @Override
    public String getUTSpm() {
        return SpmConstants.SPM_SET_PASSWORD;
    }

    /**
     * Reads the launch parameters. The token extra wins; the data URI's "token" query parameter is
     * used only when the extra is null or empty, which covers launches by URI.
     */
    public final void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            token = intent.getStringExtra("token");
            phone = intent.getStringExtra("phone");
            phonePrefix = intent.getStringExtra("phonePrefix");
            beforeOtp = intent.getBooleanExtra("beforeOtp", false);

            if (TextUtils.isEmpty(token) && intent.getData() != null) {
                token = intent.getData().getQueryParameter("token");
            }
        }
    }

    public final void initView() {
        TextView skipView = findViewById(R.id.password_view_skip);
        newPasswordView = findViewById(R.id.password_view_new);
        retypePasswordView = findViewById(R.id.password_view_retype);
        nextView = findViewById(R.id.password_view_next);
        scrollView = findViewById(R.id.password_view_scrollview);
        shopTypeView = findViewById(R.id.shop_type_view);
        agentSupportView = findViewById(R.id.agent_support_view);
        emailView = findViewById(R.id.email_view);
        emailHelperView = findViewById(R.id.email_helper_view);
        // refreshEmailHelper reads emailView and newPasswordView, and both are assigned before
        // this delayed post runs.
        nextView.postDelayed(() -> refreshEmailHelper(), 1000);

        nextView.setOnClickListener(this);
        newPasswordView.setShowVerifyView(true);
        newPasswordView.setEditTextHint(getString(R.string.laz_login_new_password));
        // INVISIBLE rather than GONE keeps the checkbox's space in the layout for other countries;
        // its isChecked value is still sent with every request.
        agentSupportView.setVisibility(LazLoginUtils.isThaiOrVietnam() ? View.VISIBLE : View.INVISIBLE);
        shopTypeView.setVisibility(isShopTypeVisible() ? View.VISIBLE : View.GONE);

        referralView = findViewById(R.id.referral_view);
        referralView.setHint(getString(R.string.laz_signup_referral_code));
        // The referral field is shown only under the setting-page flag. The shop name field is
        // always hidden here, so the non-empty check in submitPassword never blocks.
        referralView.setVisibility((AppConfigManager.getInstance().getAppConfig().isDarazSettingPage())? View.VISIBLE : View.GONE);
        shopNameView = findViewById(R.id.shop_name_view);
        shopNameView.setHint(getString(R.string.laz_signup_shop_name));
        shopNameView.setVisibility(View.GONE);
        //监听Password输入框, 两次输入相同时去除Retype输入框的错误提示
        newPasswordView.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            //Editable为用户输入的Password
            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils2.isEqual(retypePasswordView.getInputContent(),editable.toString())){
                    //如果两次输入相同,去除错误提示
                    retypePasswordView.cleanLabel();
                }
            }
        });
        retypePasswordView.setEditTextHint(getString(R.string.laz_login_retype_password));
        //监听Retype输入框, 通知每个字符输入完毕时, 显示两次输入是否一致, 不做正则表达式验证.
        retypePasswordView.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The mismatch label appears only when the new password passes its verification
                // and the retype text is not a prefix of it, so a retype still in progress is not
                // flagged. With a new password of "Abc12345", a retype of "Abc1" shows nothing,
                // while "Abd" shows the label.
                if (StringUtils2.isEqual(newPasswordView.getInputContent(),editable.toString())){
                    //如果两次输入相同,错误提示变消失
                    retypePasswordView.cleanLabel();
                } else {
                    //如果正则验证成功,并且两次输入不相同,显示错误提示
                    if (newPasswordView.isVerifySuccess() && !newPasswordView.getInputContent().startsWith(editable.toString())){
                        retypePasswordView.showLabel(getResources().getString(R.string.laz_login_passwords_do_not_match));
                    }
                }
            }
        });

        // Email field: hidden under the setting-page flag and always shown for beforeOtp.
        // Otherwise it follows remote config "isEmailVisible_<country>" (default "true"), and when
        // that allows it and an account is cached, it is shown only if that account has no email
        // yet.
        String emailKey = "isEmailVisible_"+LoginAccountStore.getCurrentCountryCode();
        String skipKey = "isSkipVisible_" + LoginAccountStore.getCurrentCountryCode();
        boolean isEmailVisible = true;
        if(AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()) {
            isEmailVisible = false;
        } else if (!beforeOtp) {
            isEmailVisible = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("LOGIN_PAGE", emailKey, "true"));
            if(isEmailVisible && LoginModule.getInstance().getAccount() != null) {
                isEmailVisible = TextUtils.isEmpty(LoginModule.getInstance().getAccount().email);
            }
        }
        // The skip button defaults to hidden; when remote config turns it on, tapping it leaves
        // through finishAndNavigate without submitting anything.
        boolean isSkipViewVisible = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("LOGIN_PAGE", skipKey, "false"));
        emailView.setHint(getResources().getString(R.string.lazada_login_loginemail));
        emailView.setVisibility(isEmailVisible ? View.VISIBLE : View.GONE);
        skipView.setVisibility(isSkipViewVisible ? View.VISIBLE : View.INVISIBLE);
        if(isSkipViewVisible) {
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishAndNavigate();
                }
            });
        }
    }

    /**
     * Back is ignored under the setting-page flag and on the token path; only the beforeOtp phone
     * path returns to the previous screen.
     */
    @Override
    public void onBackPressed() {
        if(AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()) {
            return;
        }
        if(beforeOtp) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.password_view_next) {
            submitPassword();
        }
    }

    /**
     * The order matters: the layout must be set before initView looks up views, and initData must
     * run before initView because email visibility reads beforeOtp.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laz_activity_password_set);
        setStatusBarTranslucent();
        initData();
        initView();
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onDestroy() {
        // The keyboard is hidden before the parent's teardown runs, while the activity is still in
        // place.
        KeyboardUtils2.hideKeyboard(this);
        super.onDestroy();
    }
}
