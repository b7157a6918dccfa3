/*
 * Collects a new password twice and submits it either to finish sign-up or to complete a password
 * reset, using a token passed in the fragment arguments. onCreateView binds the submit button and
 * views, attaches live match checks to the two password fields, then reads the arguments, which
 * pick the mode and, for reset, swap the texts and hide the referral fields. passwordType is
 * chosen once in initData and is then read by page tracking, submission and every result callback
 * to pick the request, event names and monitor points. Submission goes through onSubmitClicked,
 * which validates both fields, shows loading and sends the request with this fragment as the
 * callback. onLoginSuccess or onLoginFailure then reports the outcome and either opens the main
 * screen or shows the server message.
 */
package com.global.seller.center.foundation.login.business;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.main.OnLoginCallback;
import com.global.seller.center.foundation.login.main.mtop.SsuLoginListener;
import com.global.seller.center.foundation.login.view.LazPasswordView;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.view.SpannableTextView;

import service.ServiceLocator;
import com.global.seller.center.foundation.login.LoginCache;
import shared.seller.app.core.foundation.login.R;
import com.global.seller.center.middleware.core.common.LoginSessionUtil;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import app.locale2.CountryLocale;
import com.global.seller.center.middleware.track.TrackUtil;
import app.toast.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SsuSetPasswordFragment extends AbsBaseFragment
    implements View.OnClickListener, OnLoginCallback {

  /**
   * Argument key whose value selects the mode; only resetPwdType and signUpSetPwdType change
   * behaviour in initData.
   */
  public static final String passwordTypeKey = "set_password_type";
  public static final String signUpSetPwdType = "sign_up_set_pwd";
  public static final String resetPwdType = "reset_pwd";
  public static final String changePwdType = "change_pwd";
  public static final String inputAccountKey = "input_account";
  /**
   * Argument key holding the token that either request sends as "token".
   */
  public static final String tokenParamKey = "param_token";
  /**
   * Server API called in sign-up mode to create the account from the token.
   */
  private static final String registerByTokenApi = "mtop.global.seller.register.registerByToken";
  /**
   * Server API called in reset mode to set the new password for the token.
   */
  private static final String completeResetPasswordApi = "mtop.global.seller.passwordManage.completeResetPassword";
  private LazPasswordView firstPasswordView;
  private LazPasswordView secondPasswordView;
  private TextView referralCodeTitle;
  private EditText referralCodeInput;
  private ScrollView rootScrollView;
  private TextView titleView;
  private TextView subtitleView;
  private TextView createAccountButton;
  private SpannableTextView bottomTipView;
  /**
   * Read from the arguments in initData; stays null if no arguments were passed.
   */
  private String token;
  /**
   * Defaults to sign-up, so missing arguments or any other type value, including changePwdType,
   * run the sign-up flow.
   */
  private String passwordType = signUpSetPwdType;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.layout_ssu_set_password, container, false);
    // The three init steps must run in this order. initData calls showResetTexts and
    // setReferralVisibility, which use the button, title and referral views bound by
    // initBottomButton and initView. initView also makes the referral fields visible, so
    // initData's hiding of them in reset mode must come after it.
    initBottomButton(rootView);
    initView(rootView);
    initData();
    return rootView;
  }

  private void initBottomButton(View rootView) {
    View layout = rootView.findViewById(R.id.ssu_set_pwd_bottom_layout);
    createAccountButton = rootView.findViewById(R.id.ssu_create_account_bt);
    createAccountButton.setOnClickListener(this);
  }


  private void setupPasswordWatchers() {
    // Only the first field shows its own verify hints; the second is checked against the first by
    // the watchers below.
    firstPasswordView.setShowVerifyView(true);
    firstPasswordView.setTextWatcher(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Typing in the first field clears a mismatch label on the second as soon as both contents
        // become equal; this watcher never adds a label, which is left to the second field's
        // watcher and to submit.
        if (StringUtils2.isEqual(getSecondPasswordView().getInputContent(), s.toString())) {
          getSecondPasswordView().cleanLabel();
        }
      }
    });
    secondPasswordView.setShowVerifyView(false);
    secondPasswordView.setTextWatcher(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {

        // Equal contents clear the label. Otherwise the mismatch label appears only once the first
        // password has passed verification and the typed text is no longer a prefix of it, so
        // partial input is not flagged. With a first password of "abc123", typing "abc" shows
        // nothing, but "abd" shows the label. An empty second field is a prefix of anything, so it
        // is never flagged here.
        if (StringUtils2.isEqual(getFirstPasswordView().getInputContent(), s.toString())) {
          getSecondPasswordView().cleanLabel();
        } else if (getFirstPasswordView().isVerifySuccess()
            && !getFirstPasswordView().getInputContent().startsWith(s.toString())) {
          getSecondPasswordView().showLabel(getResources().getString(R.string.ssu_tip_pwd_do_not_match));
        }
      }
    });
  }

  private LazPasswordView getFirstPasswordView() {
    return firstPasswordView;
  }

  private LazPasswordView getSecondPasswordView() {
    return secondPasswordView;
  }

  /**
   * Title and input are always shown or hidden together.
   */
  private void setReferralVisibility(int visibility) {
    referralCodeTitle.setVisibility(visibility);
    referralCodeInput.setVisibility(visibility);
  }

  /**
   * Uses the reset-password string for both the heading and the button, and the password format
   * hint as the subtitle.
   */
  private void showResetTexts() {
    titleView.setText(getString(R.string.lazada_login_resetpassword));
    subtitleView.setText(getString(R.string.ssu_reset_pwd_geshi));
    createAccountButton.setText(getString(R.string.lazada_login_resetpassword));
  }

  /**
   * Both modes send the token and new password with a "traffic: seller" header and route the
   * response to this fragment's OnLoginCallback methods through an SsuLoginListener; the sign-up
   * request also carries the referral code.
   */
  private void submitPassword(String newPwd, String oldPwd) {
    if (TextUtils.equals(passwordType, resetPwdType)) {
      Map<String, String> apiParams = new HashMap<>();
      apiParams.put("token", token);
      apiParams.put("password", newPwd);
      Map<String, String> headers = new HashMap<>();
      headers.put("traffic", "seller");
      SsuLoginListener listener = new SsuLoginListener();
      listener.setCallback(this);
      NetUtil.sendRequest(completeResetPasswordApi, apiParams, headers, listener, true);
    } else if (TextUtils.equals(passwordType, signUpSetPwdType)) {
      Map<String, String> apiParams = new HashMap<>();
      apiParams.put("token", token);
      apiParams.put("password", newPwd);
      // The referral text is sent as it is, so an empty field sends an empty "referral" value.
      if (referralCodeInput.getText() != null) {
        apiParams.put("referral", referralCodeInput.getText().toString());
      }
      Map<String, String> headers = new HashMap<>();
      headers.put("traffic", "seller");
      SsuLoginListener listener = new SsuLoginListener();
      listener.setCallback(this);
      NetUtil.sendRequest(registerByTokenApi, apiParams, headers, listener, true);
    }
  }

  private void initData() {
    Bundle bundle = getArguments();
    // Without arguments the fragment keeps the sign-up defaults and a null token.
    if (bundle == null) {
      return;
    }
    token = bundle.getString(tokenParamKey);
    String type = bundle.getString(passwordTypeKey);
    // Reset mode relabels the screen and hides the referral fields, whose value is sent only in
    // sign-up mode.
    if (TextUtils.equals(type, resetPwdType)) {
      passwordType = resetPwdType;
      showResetTexts();
      setReferralVisibility(View.GONE);
    } else if (TextUtils.equals(type, signUpSetPwdType)) {
      passwordType = signUpSetPwdType;
    }
  }


  private void initView(View rootView) {
    firstPasswordView = rootView.findViewById(R.id.ssu_create_account_password_first);
    secondPasswordView = rootView.findViewById(R.id.ssu_create_account_password_second);
    // The first field's hint is the password format text, the same text used as the reset
    // subtitle.
    firstPasswordView.setEditTextHint(getResources().getString(R.string.ssu_reset_pwd_geshi));
    secondPasswordView.setEditTextHint(getResources().getString(R.string.ssu_signup_confirmpwd));
    setupPasswordWatchers();
    referralCodeTitle = rootView.findViewById(R.id.ssu_create_account_referral_code_title);
    referralCodeInput = rootView.findViewById(R.id.ssu_create_account_referral_code);
    titleView = rootView.findViewById(R.id.ssu_create_account_title);
    subtitleView = rootView.findViewById(R.id.ssu_create_account_subtitle);
    rootScrollView = rootView.findViewById(R.id.ssu_set_pwd_root_view);
    bottomTipView = rootView.findViewById(R.id.ssu_set_pwd_bottom_tip);
    // The span texts and click listeners are matched by index: the terms text at 0 opens
    // getUniversityUrl and the privacy text at 1 opens getPrivacyPolicyUrl, so reorder both lists
    // together.
    List<String> spanTexts = new ArrayList<>();
    spanTexts.add(getResources().getString(R.string.ssu_signup_bottom_tip_term_of_usage));
    spanTexts.add(getResources().getString(R.string.ssu_signup_bottom_tip_privacy_policy));
    View.OnClickListener[] onClickListeners = new View.OnClickListener[2];
    onClickListeners[0] = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The link is resolved at click time from the current country code.
        ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(getContext(), getUniversityUrl(), "");
      }
    };
    onClickListeners[1] = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(getContext(), getPrivacyPolicyUrl(), "");
      }
    };
    bottomTipView.setMultiSpannableText(spanTexts, onClickListeners);
    // Shown by default for sign-up; initData hides them again in reset mode.
    setReferralVisibility(View.VISIBLE);
  }

  /**
   * Picks a fixed privacy link by country code: each of the five codes checked maps to its own
   * link, and any other code, or none, gives an empty string.
   */
  private String getPrivacyPolicyUrl() {
    String countryCode = CountryLocale.getCountryCode();
    if (TextUtils.equals(countryCode, "pk")) {
      return "https://www.marketplace-pk.example/privacy-agreement/#:~:text=We%20may%20use%20your%20personal,forwarded%20on%20to%20third%20parties";
    } else if (TextUtils.equals(countryCode, "bd")) {
      return "https://www.marketplace-bd.example/privacy-policy/?hybrid=1#:~:text=We%20may%20use%20your%20personal,forwarded%20on%20to%20third%20parties";
    } else if (TextUtils.equals(countryCode, "lk")) {
      return "https://www.marketplace-lk.example/privacy-policy/?hybrid=1#:~:text=We%20shall%20therefore%20only%20use,to%20our%20dealings%20with%20you";
    } else if (TextUtils.equals(countryCode, "np")) {
      return "https://www.marketplace-np.example/privacy-policy/?hybrid=1#:~:text=We%20may%20transfer%20or%20permit,laws%20and%20this%20Privacy%20Policy";
    } else if (TextUtils.equals(countryCode, "mm")) {
      return "https://www.marketplace-mm.example/privacy-policy/?hybrid=1#:~:text=We%20will%20only%20collect%20information,for%20which%20it%20was%20collected";
    } else {
      return "";
    }
  }

  /**
   * Same country lookup as getPrivacyPolicyUrl, returning the link opened from the terms-of-usage
   * span.
   */
  private String getUniversityUrl() {
    String countryCode = CountryLocale.getCountryCode();
    if (TextUtils.equals(countryCode, "pk")) {
      return "https://learn.marketplace-pk.example/course/learn?spm=a1zawk.15122447.agreement.1.642f4edfMldXt6&id=937&type=policies&login=skip";
    } else if (TextUtils.equals(countryCode, "bd")) {
      return "https://learn.marketplace-bd.example/course/learn?spm=du-bd-pc.du-bd-pc-list.courserlist_courses.6.6a7b4984mqJHEY&id=1116&type=policies&login=skip";
    } else if (TextUtils.equals(countryCode, "lk")) {
      return "https://learn.marketplace-lk.example/course/learn?id=1088&type=policies&login=skip";
    } else if (TextUtils.equals(countryCode, "np")) {
      return "https://learn.marketplace-np.example/course/learn?spm=du-np-pc.du-np-pc-list.courserlist_courses.6.4aae49840vhAC8&id=1202&type=policies&login=skip";
    } else if (TextUtils.equals(countryCode, "mm")) {
      return "https://learn.marketplace-mm.example/course/learn?spm=du-mm-pc.du-mm-pc-list.courserlist_courses.2.3f904984A9FOqX&id=1208&type=policies&login=skip";
    } else {
      return "";
    }
  }

  private void onSubmitClicked() {
    // The click event is tracked before validation, so it is counted even when the input is
    // rejected.
    if (TextUtils.equals(passwordType, resetPwdType)) {
      TrackUtil.trackClick("Page_resetPassword", "clickReset");
    } else if (TextUtils.equals(passwordType, signUpSetPwdType)) {
      TrackUtil.trackClick("Page_createAccount", "clickCreateAccount");
    }
    // Each field's own verification must pass first; on failure focus is cleared from both fields
    // before the toast is shown, and nothing is sent.
    if (!firstPasswordView.isVerifySuccess() || !secondPasswordView.isVerifySuccess()) {
      firstPasswordView.clearFocus();
      secondPasswordView.clearFocus();
      ToastUtils2.showToast(getContext(), getResources().getString(R.string.ssu_tip_verify_failed));
    } else {
      String firstPwd = firstPasswordView.getInputContent();
      // Matching is checked only after both fields pass verification; a mismatch shows the label
      // on the second field and sends nothing.
      if (!StringUtils2.isEqual(firstPwd, secondPasswordView.getInputContent())) {
        secondPasswordView.showLabel(getResources().getString(R.string.ssu_tip_pwd_do_not_match));
      } else {
        showLazLoading();
        // submitPassword picks the API from passwordType; the reply arrives through the callback
        // methods below.
        submitPassword(firstPwd, "");
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Only the submit button is registered with this listener in this class.
    if (v == createAccountButton) {
      onSubmitClicked();
    }
  }

  @Override
  public void onCountrySuccess(List<String> data) {
    hideLazLoading();
  }

  @Override
  public void onLoginSuccess() {
    // The monitor success is committed before the activity check, so it is recorded even when the
    // screen is already gone.
    if (TextUtils.equals(passwordType, resetPwdType)) {
      AppMonitor.Alarm.commitSuccess("Page_resetPassword", "requestResetPassword");
    } else if (TextUtils.equals(passwordType, signUpSetPwdType)) {
      AppMonitor.Alarm.commitSuccess("Page_createAccount", "createAccount");
    }
    Activity activity = getActivity();
    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
      return;
    }
    // Clears the cached email and verification flag before the login is announced.
    LoginCache.savedEmail = "";
    LoginCache.verificationRequired = false;
    hideProgress();
    // After announcing the login, the main route is opened with CLEAR_TOP and NEW_TASK, which
    // clear activities above an existing main screen in the task.
    LoginSessionUtil.notifyLoginSuccess();
    // 成功后进入首页
    ServiceLocator.getInstance().build("/launcher/main")
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .navigation(activity);
    // The success event is tracked after navigation has been started.
    if (TextUtils.equals(passwordType, resetPwdType)) {
      TrackUtil.trackClick("Page_resetPassword", "requestResetPasswordSuccess");
    } else if (TextUtils.equals(passwordType, signUpSetPwdType)) {
      TrackUtil.trackClick("Page_createAccount", "createAccountSuccess");
    }
  }

  @Override
  public void onGoToRegister(String registerUrl) {
    hideLazLoading();
  }

  @Override
  public void onLoginFailure(String retCode, int erorCount, int leftCount, String msg) {
    // As on success, the failure is committed with the server code and message even if the screen
    // is gone; only the UI updates need a live activity.
    if (TextUtils.equals(passwordType, resetPwdType)) {
      AppMonitor.Alarm.commitFail("Page_resetPassword", "requestResetPassword", retCode, msg);
    } else if (TextUtils.equals(passwordType, signUpSetPwdType)) {
      AppMonitor.Alarm.commitFail("Page_createAccount", "createAccount", retCode, msg);
    }
    Activity activity = getActivity();
    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
      return;
    }
    hideLazLoading();
    // The server message is shown as it was returned.
    ToastUtils2.showToast(getContext(), msg);
  }

  @Override
  public void onCaptchaSuccess(Bitmap bitmap) {
    // The captcha callbacks only hide loading and show a fixed toast text.
    hideLazLoading();
    ToastUtils2.showToast(getContext(), "onCaptchaSuccess");
  }

  @Override
  public void onCaptchaFailure(String retCode, int errorCount, String msg) {
    hideLazLoading();
    ToastUtils2.showToast(getContext(), "onCaptchaFailure");
  }

  @Override
  public void onOpenSecureCaptcha() {
    hideLazLoading();
    ToastUtils2.showToast(getActivity(), "onOpenSecureCaptcha");
  }

  @Override
  public void onResume() {
    super.onResume();
    // passwordType is already set here, because initData runs in onCreateView, before the fragment
    // resumes.
    if (TextUtils.equals(passwordType, resetPwdType)) {
      TrackUtil.trackPageAppear(getActivity(), "Page_resetPassword", "Page_resetPassword", null);
    } else if (TextUtils.equals(passwordType, signUpSetPwdType)) {
      TrackUtil.trackPageAppear(getActivity(), "Page_createAccount", "Page_createAccount", null);
    }
  }
}
