/*
 * Runs the sign-in entry screen, which switches between a phone-number OTP mode and an
 * account-plus-password mode and also offers biometric, saved-credential and Facebook/Google
 * sign-in. The string loginType is the shared state: isOtpMode reads it, onOtherWayClicked,
 * switchOTPLogin and the social token callbacks write it, and updateLoginMode redraws the form
 * from it. onCreate builds the views, reads the launch extras and then, after a short delay, tries
 * biometrics, falling back to the smartLock helper whose results come back through onAutoFill.
 * Network calls go through LazNetUtils with callbacks that hide the loading state and either open
 * the next screen or show the server message on the matching field. Results from risk checks,
 * credential pickers and social sign-in all return through onActivityResult.
 */
package com.global.seller.center.foundation.login.newuser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.DensityUtil;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.newuser.auth.facebook.OnFacebookTokenReceivedListener;
import com.global.seller.center.foundation.login.newuser.auth.google.OnGoogleTokenReceivedListener;
import com.global.seller.center.foundation.login.newuser.auth.smartlock.ISmartLock;
import com.global.seller.center.foundation.login.newuser.auth.smartlock.SafeSmartLock;
import com.global.seller.center.foundation.login.newuser.bio.BiometricLoginHelper;
import com.global.seller.center.foundation.login.newuser.bio.LazBiometricView;
import com.global.seller.center.foundation.login.newuser.email.EmailSuggestionHelper;
import com.global.seller.center.foundation.login.model.CommonSelectItem;
import com.global.seller.center.foundation.login.model.LoginCountryItem;
import com.global.seller.center.foundation.login.newuser.model.RegisterInfoItem;
import com.global.seller.center.foundation.login.newuser.otp.LoginButtonHelper;
import com.global.seller.center.foundation.login.newuser.utils.DefaultDegradeMtopListenerImpl;
import com.global.seller.center.foundation.login.newuser.utils.FieldValidators;
import com.global.seller.center.foundation.login.newuser.utils.KeyboardUtils2;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginMtopCallback;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.foundation.login.newuser.utils.LoginFlowCallback;
import com.global.seller.center.foundation.login.newuser.utils.LoginNextClickCallback;
import com.global.seller.center.foundation.login.newuser.utils.OtpPromptCounter;
import com.global.seller.center.foundation.login.newuser.utils.SwitchLoginViewListener;
import com.global.seller.center.foundation.login.newuser.widget.LazCountrySelectView;
import com.global.seller.center.foundation.login.newuser.widget.LazFieldView;
import com.global.seller.center.foundation.login.newuser.widget.LazHtmlSupportTextView;
import com.global.seller.center.foundation.login.newuser.widget.LazLoginTitleBar;
import com.global.seller.center.foundation.login.newuser.widget.LazMobileView;
import com.global.seller.center.foundation.login.newuser.widget.LazPasswordView;
import com.global.seller.center.foundation.login.newuser.widget.dialog.VoiceCallDialog;
import com.shop.sellercenter.R;

import app.config2.AppConfigManager;
import app.login.LoginHelper;
import app.login3.SocialLoginHandler;
import tracking.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is itself the listener for Google and Facebook tokens, for the smartLock helper and
 * for mode-switch requests, so those helpers call straight back into its methods.
 */
public class LazFreshActivity extends LazLoginBaseActivity
    implements OnGoogleTokenReceivedListener, OnFacebookTokenReceivedListener,
    ISmartLock.OnSmartLockListener, SwitchLoginViewListener {

  public LazLoginTitleBar titleBar;
  public LazCountrySelectView countrySelectView;
  public LazMobileView mobileView;

  public TextView tipsText;
  public LazHtmlSupportTextView termsText;

  public LazFieldView phoneField;
  public LazPasswordView passwordField;
  public TextView forgetPasswordText;
  public TextView primaryButton;
  public TextView otherWayText;

  public LazBiometricView biometricView;
  public View thirdPartyRoot;
  public View facebookButton;
  public View googleButton;
  public View lazButton;
  public View sloganView;

  public RecyclerView emailHelperList;

  public SocialLoginHandler thirdPartyAuthManager;
  public VoiceCallDialog voiceCallDialog;
  public LoginButtonHelper loginButtonHelper;

  public ISmartLock smartLock;

  /**
   * Values set in the shown code are "otp", "password", "facebook" and "google"; only "otp" counts
   * as OTP mode, so any other value, including null from a missing extra, shows the password form.
   */
  public String loginType;
  /**
   * Starts as the launch extra and is replaced by the social uid once a Facebook or Google token
   * arrives; focusInput copies it into the visible input, and request code 102 sends it with the
   * risk token.
   */
  public String account;

  public String deliveryType;

  /**
   * Taken from elapsedRealtime so it is unaffected by wall-clock changes; passwordLogin hands it
   * to its callback along with the page name.
   */
  public long startTime;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.laz_activity_fresh);
    setStatusBarTranslucent();

    thirdPartyAuthManager = new SocialLoginHandler(this);
    smartLock = new SafeSmartLock(this);
    startTime = SystemClock.elapsedRealtime();

    initView();
    initData();

    // Runs on the main thread 200 ms after creation, once initData has set loginType and account,
    // which onBiometricResult reads to pick a fallback.
    biometricView.postDelayed(this::tryBiometricLogin, 200);
  }

  private void tryBiometricLogin() {
    biometricView.tryOpenBiometric(this::onBiometricResult);
  }

  /**
   * Opens the screen in OTP mode with no prefilled account.
   */
  public static void newInstance(Context context, boolean hasBar) {
    newInstance(context, "otp", null, hasBar);
  }

  public static void newInstance(Context context, String loginType, String account, boolean hasBar) {
    Intent intent = new Intent(context, LazFreshActivity.class);
    intent.putExtra("hasArrow", hasBar);
    intent.putExtra("login_type", loginType);
    intent.putExtra("login_account", account);
    context.startActivity(intent);
  }

  /**
   * Used when returning with a buyer-account token: initData sees the non-empty token and starts
   * the binding check.
   */
  public static void newInstance(Context context, String country, String language,
      String token, String account, String fromPage) {
    Intent intent = new Intent(context, LazFreshActivity.class);
    intent.putExtra("country", country);
    intent.putExtra("language", language);
    intent.putExtra("token", token);
    intent.putExtra("login_account", account);
    // Only "fresh_phone" maps to OTP mode; any other fromPage, including null, gives password
    // mode. These are the same strings onLazBuyerClicked passes for each mode.
    intent.putExtra("login_type",
        "fresh_phone".equals(fromPage)
            ? "otp"
            : "password"
    );
    context.startActivity(intent);
  }

  @Override
  public String getUTPageName() {
    return "Page_loginnew_entry";
  }

  @Override
  public String getUTSpm() {
    return SpmConstants.SPM_ENTRY;
  }

  /**
   * Returns an empty map unless deliveryType holds text, in which case it is the only entry.
   */
  public Map<String, String> getUtArgs() {
    Map<String, String> args = new HashMap<>();
    if(!TextUtils.isEmpty(deliveryType)){
      args.put("deliveryType", deliveryType);
    }

    return args;
  }

  /**
   * Runs only on failure; a successful biometric result needs no fallback here.
   */
  private void onBiometricResult(boolean success, int code) {
    if (!success) {
      // Failure code 5 sets the shared bioEnabled flag; other failure codes leave it as it was.
      if (code == 5) {
        BiometricLoginHelper.bioEnabled = true;
      }
      if (isOtpMode()) {
        String lastCountryId = LoginAccountStore.getCurrentCountry();
        // The phone-number lookup is skipped when an account was already supplied or when no
        // country was stored from an earlier session.
        if (TextUtils.isEmpty(account) && !TextUtils.isEmpty(lastCountryId)) {
          smartLock.retrievePhoneCredential();
        }
      } else {
        // In password mode the saved-credential lookup reports back to this activity, ending in
        // onAutoFill.
        smartLock.retrieveCredential(this);
      }
    }
  }

  /**
   * Binds views and click handlers, then decides which social buttons to show from per-country
   * flags for the current country code.
   */
  public final void initView() {
    countrySelectView = findViewById(R.id.laz_activity_fresh_country_select);
    mobileView = findViewById(R.id.login_phone_input);
    tipsText = findViewById(R.id.login_tips);
    termsText = findViewById(R.id.login_phone_terms_policy);

    phoneField = findViewById(R.id.login_password_phone_input);
    passwordField = findViewById(R.id.login_password_password_input);
    forgetPasswordText = findViewById(R.id.login_password_forget_password);

    primaryButton = findViewById(R.id.login_primary_btn);
    otherWayText = findViewById(R.id.login_other_way);
    biometricView = findViewById(R.id.laz_activity_fresh_login_bio);
    biometricView.init();

    thirdPartyRoot = findViewById(R.id.third_party_root);
    lazButton = findViewById(R.id.laz_btn);
    facebookButton = findViewById(R.id.facebook_btn);
    googleButton = findViewById(R.id.google_btn);
    sloganView = findViewById(R.id.laz_activity_fresh_slogan);

    emailHelperList = findViewById(R.id.email_helper_layout);

    primaryButton.setOnClickListener(this::onNextClicked);
    termsText.setTextContent(R.string.laz_login_read_terms_policy);
    otherWayText.setOnClickListener(this::onOtherWayClicked);
    lazButton.setOnClickListener(this::onLazBuyerClicked);
    facebookButton.setOnClickListener(this::onFacebookClicked);
    googleButton.setOnClickListener(this::onGoogleClicked);
    forgetPasswordText.setOnClickListener(this::onForgetClicked);

    boolean showLazLogin = LoginHelper.isBuyerLoginNewEnabled(
        LoginAccountStore.getCurrentCountryCode());
    boolean showGoogleLogin = LoginHelper.isGoogleLoginNewEnabled(
        LoginAccountStore.getCurrentCountryCode());
    boolean showFacebookLogin = LoginHelper.isFacebookLoginNewEnabled(
        LoginAccountStore.getCurrentCountryCode());
    boolean darazSettingPage = AppConfigManager.getInstance().getAppConfig().isDarazSettingPage();
    boolean darazThirdLogin = LoginHelper.isDarazThirdLoginEnabled(LoginAccountStore.getCurrentCountryCode());
    // When the settings-page flag is on and the third-party flag for this country is off, the
    // whole social row hides even if single buttons are enabled. Otherwise the row shows if any
    // one of the three is enabled; for example only Google enabled gives a visible row with just
    // the Google button.
    if(darazSettingPage && !darazThirdLogin) {
      thirdPartyRoot.setVisibility(View.GONE);
    } else {
      thirdPartyRoot.setVisibility((showLazLogin || showFacebookLogin || showGoogleLogin) ? View.VISIBLE : View.GONE);
    }
    lazButton.setVisibility(showLazLogin ? View.VISIBLE : View.GONE);
    googleButton.setVisibility(showGoogleLogin ? View.VISIBLE : View.GONE);
    facebookButton.setVisibility(showFacebookLogin ? View.VISIBLE : View.GONE);
    // The email suggestion list is bound to the account and password inputs one second later, on
    // the main thread.
    primaryButton.postDelayed(this::showEmailHelper, 1000);
    LoginHelper.bindDebugLongClick(this, sloganView);
  }

  private void showEmailHelper() {
    EmailSuggestionHelper.setupEmailHelper(true, emailHelperList, phoneField.getEditText(),
        passwordField.getEditText());
  }

  /**
   * Reads every launch extra; any of them may be absent, and hasArrow defaults to false.
   */
  public final void initData() {
    String country = getIntent().getStringExtra("country");
    String language = getIntent().getStringExtra("language");
    String token = getIntent().getStringExtra("token");
    String type = getIntent().getStringExtra("login_type");
    String initAccount = getIntent().getStringExtra("login_account");
    boolean hasBar = getIntent().getBooleanExtra("hasArrow", false);

    // A non-empty token means the buyer-account sign-in succeeded, so the social binding check
    // starts immediately with the country and the resolved language name.
    if (!TextUtils.isEmpty(token)) {
      AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_auth_succ_lzd_buyer");
      LazNetUtils.checkSnsBinding(this, null, "lzd_buyer", token, country,
          LazLoginUtils.getLanguageName(language));
    } else {
      // With no token, a pendingCountry value of "lzd_buyer" is logged as a cancelled buyer
      // sign-in.
      if ("lzd_buyer".equals(LazLoginUtils.pendingCountry)) {
        AnalyticsTracker.sendEvent(getUTPageName(),
            getUTPageName() + "_auth_cancel_laz_buyer");
      }
    }

    titleBar = findViewById(R.id.title_bar);
    titleBar.setVisibility(hasBar ? View.VISIBLE : View.GONE);
    titleBar.hasBackArrow(hasBar);
    titleBar.getBackAction().setOnClickListener2(this::onBackClicked);

    this.loginType = type;
    this.account = initAccount;
    // Must come after loginType and account are set, because updateLoginMode ends in focusInput,
    // which reads both.
    updateLoginMode(isOtpMode());
    // Must follow the title bar visibility change, since the selector's top margin depends on it.
    setupCountrySelect();
  }

  private void onBackClicked(View view) {
    onBackPressed();
  }

  /**
   * In OTP mode the number is checked locally before any network call; in password mode
   * passwordLogin does its own field checks.
   */
  private void onNextClicked(View view) {
    if (isOtpMode()) {
      AnalyticsTracker.sendEvent(getUTPageName(),getUTPageName() + "_click_next");
      if (FieldValidators.validatePhoneField(mobileView)) {
        checkPhoneAndNext();
      }
    } else {
      passwordLogin(false);
    }
  }

  /**
   * Toggles between the two modes only; a social loginType counts as non-OTP, so a click from that
   * state switches to OTP.
   */
  private void onOtherWayClicked(View view) {
    if (isOtpMode()) {
      loginType = "password";
    } else {
      loginType = "otp";
    }
    updateLoginMode(isOtpMode());
  }

  private void onLazBuyerClicked(View view) {
    AnalyticsTracker.sendEvent(getUTPageName(),getUTPageName() + "_click_lzd_buyer");
    showLazLoading();

    // Takes the account from whichever input the current mode shows, so text typed in either mode
    // carries over.
    String inputAccount = mobileView.getVisibility() == View.VISIBLE ?
        mobileView.getInputContent() : phoneField.getInputContent();
    LoginHelper.openBuyerAccountLogin(this, LoginAccountStore.getCurrentCountry(),
        LoginAccountStore.getCurrentCountryCode(), LoginAccountStore.getCurrentLocale(),
        isOtpMode() ? "fresh_phone"
            : "fresh_password", inputAccount);
  }

  private void onFacebookClicked(View view) {
    AnalyticsTracker.sendEvent(getUTPageName(),getUTPageName() + "_click_facebook");
    thirdPartyAuthManager.onFacebookLoginClicked();
  }

  private void onGoogleClicked(View view) {
    AnalyticsTracker.sendEvent(getUTPageName(),getUTPageName() + "_click_google");
    thirdPartyAuthManager.onGoogleLoginClicked();
  }

  private void onForgetClicked(View view) {
    AnalyticsTracker.sendEvent(getUTPageName(),getUTPageName() + "_click_forget");
    // Passes the typed account and its selected area code so the reset screen can start prefilled.
    LazForgetActivity.newInstance(this, phoneField.getInputContent(), phoneField.getAreaCodeItem());
  }

  /**
   * Shows mobileView and terms in OTP mode, or the account, password and forgot-password views
   * otherwise, and labels otherWayText with the opposite mode's title.
   */
  public final void updateLoginMode(boolean isOtp) {
    tipsText.setText(getResources()
        .getString(isOtp ? R.string.laz_login_mainpage_tips
            : R.string.laz_login_mainpage_passwordlogin));

    mobileView.setVisibility(isOtp ? View.VISIBLE : View.GONE);
    termsText.setVisibility(isOtp ? View.VISIBLE : View.GONE);

    phoneField.setVisibility(isOtp ? View.GONE : View.VISIBLE);
    passwordField.setVisibility(isOtp ? View.GONE : View.VISIBLE);
    forgetPasswordText.setVisibility(isOtp ? View.GONE : View.VISIBLE);

    otherWayText.setText(getResources().getString(
        isOtp ? R.string.laz_login_mainpage_passwordlogin : R.string.laz_login_mainpage_tips));

    String resetPassword = getResources().getString(R.string.laz_login_passwordlogin_login);
    // The OTP button label depends on the settings-page flag; password mode always uses the
    // password-login label.
    String login = isOtp ?
            AppConfigManager.getInstance().getAppConfig().isDarazSettingPage() ? getResources().getString(R.string.laz_signup_or_login) : getResources().getString(R.string.laz_login_bind_login_action)
        : resetPassword;
    primaryButton.setText(login);

    focusInput();
  }

  /**
   * Called on every mode change to put the cursor in the right input and raise the keyboard after
   * a delay.
   */
  public final void focusInput() {
    EditText toFocus;
    if (isOtpMode()) {
      mobileView.setInputText(account);
      toFocus = mobileView.getEditText();
    } else {
      if (TextUtils.isEmpty(account)) {
        toFocus = phoneField.getEditText();
      } else {
        if (TextUtils.isEmpty(phoneField.getInputContent())) {
          phoneField.setInputText(account);
        }
        toFocus = passwordField.getEditText();
      }
    }
    toFocus.requestFocus();
    KeyboardUtils2.showSoftInputDelayed(this, toFocus);
  }

  public final boolean isOtpMode() {
    return "otp".equals(loginType);
  }

  public final void setupCountrySelect() {
    // Without the title bar, the top margin equals the status bar height so the selector clears
    // the translucent status bar set in onCreate; with the bar shown the margin is zero.
    final int titleBarHeight = titleBar.getVisibility() == View.VISIBLE ? 0
        : DensityUtil.getStatusBarHeight(this);
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) countrySelectView.getLayoutParams();
    layoutParams.topMargin = titleBarHeight;
    countrySelectView.setLayoutParams(layoutParams);
    countrySelectView.setLazCountrySelectListener(new LazCountrySelectView.LazCountrySelectListener() {
      @Override
      public void selectCountry(LoginCountryItem loginCountryItem) {
        mobileView.updateAreaCode(loginCountryItem.countryName, loginCountryItem.phoneCode);
        phoneField.updateAreaCode(loginCountryItem.countryName, loginCountryItem.phoneCode);
      }
      @Override
      public void selectLanguage(CommonSelectItem commonSelectItem) {
        finish();
        boolean hasBar = getIntent()
            .getBooleanExtra("hasArrow", false);
        newInstance(LazFreshActivity.this, hasBar);
      }
    });
    countrySelectView.init();
  }

  /**
   * Accepts the input if it passes either the phone or the email check, so one field serves both
   * kinds of account.
   */
  public final boolean isFieldValid() {
    return FieldValidators.validatePhoneField(phoneField) ||
        FieldValidators.validateEmailField(phoneField);
  }

  public final boolean isDarazSettingPage() {
    return AppConfigManager.getInstance().getAppConfig().isDarazSettingPage();
  }

  @Override
  public void onFacebookTokenReceived(String uid, String token, long time) {
    Map<String, String> tracker = new HashMap<>();
    tracker.put("opt_time", String.valueOf(time));
    AnalyticsTracker
        .sendEventWithProperties(getUTPageName(),
            getUTPageName() + "_auth_succ_facebook",
            tracker);

    // Storing the uid and loginType here lets a later risk result with request code 102 resume the
    // same social sign-in.
    this.account = uid;
    this.loginType = "facebook";
    showLazLoading();
    LazNetUtils
        .loginWithSns(uid, token, "facebook",
            new LoginFlowCallback(this, "facebook"));
  }

  @Override
  public void onGoogleTokenReceived(String uid, String token, long time) {
    Map<String, String> tracker = new HashMap<>();
    tracker.put("opt_time", String.valueOf(time));
    AnalyticsTracker
        .sendEventWithProperties(getUTPageName(),
            getUTPageName() + "_auth_succ_google",
            tracker);

    this.account = uid;
    this.loginType = "google";
    showLazLoading();
    LazNetUtils
        .loginWithSns(uid, token, "google",
            new LoginFlowCallback(this, "google"));
  }

  /**
   * Clears any loading state left from a flow that opened another screen, once the user returns.
   */
  @Override
  public void onResume() {
    super.onResume();
    hideLazLoading();
  }

  /**
   * A registered number switches to password mode with the number copied across; an unknown number
   * opens OTP verification as a new registration.
   */
  public void judgeAccountExist() {
    showLazLoading();
    LazNetUtils.checkPhoneRegistered(mobileView.getCountryMobilePrefix(), mobileView.getInputContent(),
        new LazLoginMtopCallback<Boolean>() {
          @Override
          public void onSuccess(String retCode, String retMsg, Boolean exists) {
            hideLazLoading();
            if (exists) {
              prefillPhoneAndSwitch(true);
            } else {
              RegisterInfoItem registerInfoItem = RegisterInfoItem.builder().isRegister(true)
                  .phonePrefixCode(mobileView.getCountryMobilePrefix())
                  .phone(mobileView.getInputContent()).build();
              LazVerifyCodeWithOtpChooseActivity.newInstance(LazFreshActivity.this, registerInfoItem);
            }
          }

          @Override
          public void onFailure(String retCode, String retMsg) {
            hideLazLoading();
            mobileView.showLabel(retMsg);
          }
        });
  }

  /**
   * Checks the number with the server; the response's isValid field decides whether a result
   * exists at all.
   */
  public final void checkPhoneAndNext() {
    showLazLoading();
    LazNetUtils.validatePhoneRegistration(mobileView.getCountryMobilePrefix(),
        mobileView.getInputContent(),
        new DefaultDegradeMtopListenerImpl(new DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener() {
          @Override
          public void onResponseSuccess(String retCode, String retMsg, @NonNull JSONObject response) {
            String isValid = response.getString("isValid");
            // An empty isValid is treated as an error and shows the server message; loading is
            // hidden on every path before navigation or an error.
            if (!TextUtils.isEmpty(isValid)) {
              hideLazLoading();
              try {
                boolean isRegister = FieldValidators.isResponseValid(response);
                RegisterInfoItem registerInfoItem;
                // Where each result leads depends on isDarazSettingPage. A registrable number
                // goes to OTP verification or to set-password. An already-registered number goes
                // to password mode or to OTP verification for login.
                if (isRegister) {
                  if (isDarazSettingPage()) {
                    registerInfoItem = RegisterInfoItem.builder().isRegister(true)
                        .phonePrefixCode(mobileView.getCountryMobilePrefix())
                        .phone(mobileView.getInputContent()).build();
                    LazVerifyCodeWithOtpChooseActivity.newInstance(LazFreshActivity.this, registerInfoItem);
                  } else {
                    LazSetPasswordActivity.newInstance(LazFreshActivity.this, mobileView.getCountryMobilePrefix(), mobileView.getInputContent());
                  }
                } else {
                  if (isDarazSettingPage()) {
                    prefillPhoneAndSwitch(true);
                  } else {
                    registerInfoItem = RegisterInfoItem.builder().isRegister(false)
                        .phonePrefixCode(mobileView.getCountryMobilePrefix())
                        .phone(mobileView.getInputContent()).build();
                    LazVerifyCodeWithOtpChooseActivity.newInstance(LazFreshActivity.this, registerInfoItem);
                  }
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            } else {
              showError(retMsg);
            }
          }

          @Override
          public void onResponseError(String retCode, String retMsg) {
            showError(retMsg);
          }
        }));
  }

  /**
   * Always hides loading, but shows a label only when there is a message, so an empty error
   * changes nothing visible.
   */
  public final void showError(String msg) {
    hideLazLoading();
    if (!TextUtils.isEmpty(msg)) {
      mobileView.showLabel(msg);
    }
  }

  /**
   * Copies the OTP number into the password-mode account field before switching modes.
   */
  public final void prefillPhoneAndSwitch(boolean prefill) {
    if (prefill) {
      phoneField.setInputText(mobileView.getInputContent());
    }
    switchOTPLogin(false);
  }

  /**
   * Sets loginType as well as redrawing, so later clicks and isOtpMode follow the new mode;
   * calling updateLoginMode alone would leave them out of step.
   */
  @Override
  public void switchOTPLogin(boolean isOpen) {
    this.loginType = isOpen ? "otp"
        : "password";
    updateLoginMode(isOpen);
  }

  /**
   * autoLogin is true only when called from onAutoFill with a full credential, and it controls
   * whether the credential is saved again.
   */
  public final void passwordLogin(boolean autoLogin) {
    if (isFieldValid() && FieldValidators.validatePasswordField(passwordField)) {
      AnalyticsTracker.sendEvent(getUTPageName(),getUTPageName() + "_click_next");
      AppMonitor.Counter.commit(getUTPageName(), getUTPageName() + "_click_next", 1.0);
      showLazLoading();
      String account = phoneField.getInputContent();
      String password = passwordField.getInputContent();
      LazNetUtils.loginWithPassword(phoneField.getAreaCode(), account, password,
          new LoginNextClickCallback(this, "password",
              getUTPageName(), startTime) {
            @Override
            public void onLoginSuccess(String countryCode) {
              super.onLoginSuccess(countryCode);
              // Re-saving is skipped for credentials that came from the store itself; the values
              // are read from the fields at the moment of success.
              if (smartLock != null && !autoLogin) {
                smartLock
                    .saveCredentialByAccount(phoneField.getInputContent(), passwordField.getInputContent());
              }
              // login success, clear count
              OtpPromptCounter.clearCounts();

              LazLoginUtils.launchMainApp();
            }

            @Override
            public void onLoginFailed(String country, String retCode, String retMsg) {
              super.onLoginFailed(country, retCode, retMsg);
              if (!TextUtils.isEmpty(retMsg)) {
                // That one code shows its message under the account field; every other code shows
                // it under the password field, and an empty message shows nothing.
                if ("LZD_MEMBER_USER_1024".equals(retCode)) {
                  phoneField.showLabel(retMsg);
                } else {
                  passwordField.showLabel(retMsg);
                }
              }
              // Each failure is recorded with its code, while success clears the counts.
              OtpPromptCounter.recordAttempt(retCode, LazFreshActivity.this);
            }

          }, false);
    }
  }

  /**
   * Fills only non-empty values, then opens the keyboard on the first empty field; a login is
   * started only when both fields hold text and isFull is true.
   */
  @Override
  public void onAutoFill(boolean isFull, String account, String password) {
    if (!TextUtils.isEmpty(account)) {
      phoneField.setInputText(account);
    }
    if (!TextUtils.isEmpty(password)) {
      passwordField.setInputText(password);
    }
    if (TextUtils.isEmpty(phoneField.getInputContent())) {
      phoneField.showSoftBoard();
    } else if (TextUtils.isEmpty(passwordField.getInputContent())) {
      passwordField.showSoftBoard();
    } else {
      if (isFull) {
        passwordLogin(true);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Each risk branch needs RESULT_OK; a cancelled result with request code 1, 2 or 102 falls
    // through to the final branch and goes to the social handler.
    if (1 == requestCode
        && Activity.RESULT_OK == resultCode) {
      AppMonitor.Alarm
          .commitSuccess("Login_Page", "loginWebView");
      JSONObject ncResult = LazNetUtils.getNcVerifyParams(data);
      if (ncResult != null) {
        AnalyticsTracker.sendEvent(getUTPageName(),getUTPageName() + "_click_next");
        showLazLoading();
        LazNetUtils.loginWithPasswordAndRisk(phoneField.getAreaCode(),
            phoneField.getInputContent(), passwordField.getInputContent(),
            ncResult, new LoginFlowCallback(this, loginType), true);
      }
    } else if (2 == requestCode
        && Activity.RESULT_OK == resultCode) {
      JSONObject bizResult = LazNetUtils.getRiskBizResult(data);
      if (bizResult != null) {
        String riskToken = bizResult.getString("token");
        String tokenType = bizResult.getString("tokenType");
        showLazLoading();
        LazNetUtils.loginByToken("password",
            phoneField.getInputContent(), tokenType, riskToken,
            new LoginFlowCallback(this, loginType));
      }
    } else if (102 == requestCode
        && Activity.RESULT_OK == resultCode) {
      JSONObject bizResult = LazNetUtils.getRiskBizResult(data);
      if (bizResult != null) {
        String riskToken = bizResult.getString("token");
        String tokenType = bizResult.getString("tokenType");
        showLazLoading();
        LazNetUtils.loginByToken(loginType, account, tokenType, riskToken,
            new LoginFlowCallback(this, loginType));
      }
    } else if (30004 == requestCode
        || 30002 == requestCode
        || 30001 == requestCode) {
      if (smartLock != null) {
        smartLock.handleActivityResult(requestCode, resultCode, data, this);
      }
    } else {
      thirdPartyAuthManager.deliverAuthResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onBackPressed() {
    // Clears syncFlag each time the user leaves through back.
    super.onBackPressed();
    LazLoginUtils.syncFlag = false;
  }

  @Override
  public void onDestroy() {
    // Dismisses the dialog, if one is showing, before the activity is torn down.
    if (voiceCallDialog != null && voiceCallDialog.isShowing()) {
      voiceCallDialog.dismiss();
    }
    super.onDestroy();
  }
}
