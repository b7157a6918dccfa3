/*
 * Shows a one-button re-login screen for a Google, Facebook or "lzd_buyer" account, taking the
 * account, avatar and type from the intent or, if those are missing, from what LoginAccountStore
 * last saved for the current country. initData fills the title, avatar and button for that type,
 * then loginWithIntentToken logs in straight away when the intent carries a "token" extra. A
 * button tap stamps startTime and routes by type, either to LoginHelper's buyer login or to
 * SocialLoginHandler for Google or Facebook. The token callbacks save token and tokenType before
 * calling LazNetUtils.socialLogin, and onActivityResult reads those saved values when request 102
 * returns a risk result; any other result goes back to authHelper. onResume posts a biometric
 * prompt, which a static flag in BiometricLoginHelper guards.
 */
package com.global.seller.center.foundation.login.newuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.newuser.auth.facebook.OnFacebookTokenReceivedListener;
import com.global.seller.center.foundation.login.newuser.auth.google.OnGoogleTokenReceivedListener;
import com.global.seller.center.foundation.login.newuser.bio.BiometricLoginHelper;
import com.global.seller.center.foundation.login.newuser.bio.LazBiometricView;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.foundation.login.newuser.utils.LoginFlowCallback;
import com.global.seller.center.foundation.login.newuser.widget.LazLoginTitleBar;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

import app.login.LoginHelper;

import app.login3.SocialLoginHandler;

public class LazThirdPartyLoginActivity extends LazLoginBaseActivity implements OnGoogleTokenReceivedListener,
    OnFacebookTokenReceivedListener {

  public TUrlImageView logoView;
  public TextView titleText;
  public LinearLayout btnLayout;
  public ImageView btnIcon;
  public TextView btnText;
  public TextView otherWayText;
  public LazBiometricView biometricView;

  public SocialLoginHandler authHelper;

  /**
   * Set only by the Google and Facebook token callbacks, and read again in onActivityResult when a
   * risk check for that same login comes back.
   */
  public String token;
  public String tokenType;

  /**
   * Zero until the first button tap, so loginWithIntentToken reports opt_time only for a token
   * that arrives after a tap.
   */
  public long startTime;

  /**
   * Decides the button look, the tap action and the analytics page name and SPM, and is re-read on
   * every initData.
   */
  public String type;

  /**
   * 打开lzd_buyer登录页面
   */
  public static void newInstance(Context context, String country, String language,
      String t) {
    // The "token" extra makes loginWithIntentToken start a buyer login as soon as initData runs.
    Intent intent = new Intent(context, LazThirdPartyLoginActivity.class);
    intent.putExtra("country", country);
    intent.putExtra("language", language);
    intent.putExtra("token", t);
    intent.putExtra("type", "lzd_buyer");
    context.startActivity(intent);
  }

  /**
   * No country, language or token extras are set here, so loginWithIntentToken does nothing for
   * screens opened this way.
   */
  public static void newInstance(Context context, boolean backArrow, String type, String account, String avatar) {
    Intent intent = new Intent(context, LazThirdPartyLoginActivity.class);
    intent.putExtra("account", account);
    intent.putExtra("avatar", avatar);
    intent.putExtra("type", type);
    intent.putExtra("hasBackArrow", backArrow);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.laz_activity_login_third_party);
    setStatusBarTranslucent();

    initView();
    initData();
    authHelper = new SocialLoginHandler(this);
  }

  public final void initView() {
    logoView = findViewById(R.id.laz_activity_login_third_party_logo);
    titleText = findViewById(R.id.laz_activity_login_third_party_text);
    btnLayout = findViewById(R.id.laz_activity_login_third_party_btn_layout);
    btnIcon = findViewById(R.id.laz_activity_login_third_party_btn_icon);
    btnText = findViewById(R.id.laz_activity_login_third_party_btn_text);
    otherWayText = findViewById(R.id.laz_activity_login_third_party_other_way);
    biometricView = findViewById(R.id.laz_activity_login_third_party_login_bio);
    logoView.setAutoRelease(false);
    btnLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onThirdPartyButtonClick();
      }
    });
    otherWayText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LazFreshActivity.newInstance(v.getContext(), true);
      }
    });
  }

  /**
   * Runs both from onCreate and from onNewIntent, so each new intent rebuilds the screen and may
   * start a login.
   */
  public final void initData() {
    String account = getIntent().getStringExtra("account");
    String avatar = getIntent().getStringExtra("avatar");
    type = getIntent().getStringExtra("type");
    boolean hasBackArrow = getIntent().getBooleanExtra("hasBackArrow", true);

    // The intent values are used only when both account and type are present; otherwise all three
    // values come from the last login saved for the current country.
    if (TextUtils.isEmpty(account) || TextUtils.isEmpty(type)) {
      String countryCode = LoginAccountStore.getCurrentCountryCode();
      type = LoginAccountStore.getLastLoginType(countryCode);
      account = LoginAccountStore.getLastLoginAccount(countryCode);
      avatar = LoginAccountStore.getLastLoginAvatar(countryCode);
      // With no usable account, the screen closes, and the return skips the view setup and token
      // login below.
      if (TextUtils.isEmpty(account) || TextUtils.isEmpty(type)) {
        finish();
        return;
      }
    }
    biometricView.init();
    titleText.setText(account);
    Phenix.instance().load(avatar).placeholder(R.drawable.ic_shop_default_logo).error(R
        .drawable.ic_login_default_shop_logo).into(logoView, 1.0f);

    // Any other type leaves the button icon and text as the layout defines them.
    if ("lzd_buyer".equals(type)) {
      btnIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.laz_login_buyer));
      btnText.setText(R.string.laz_login_mainpage_buyerlogin);
    } else if ("google".equals(type)) {
      btnIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.laz_login_social_login_google));
      btnText.setText(R.string.laz_login_thirdpartlogin_google);
    } else if ("facebook".equals(type)) {
      btnIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_login_facebook_circle));
      btnText.setText(R.string.laz_login_thirdpartlogin_fb);
    }
    LazLoginTitleBar titleBar = findViewById(R.id.title_bar);
    titleBar.hasBackArrow(hasBackArrow);

    loginWithIntentToken();
  }

  public final void loginWithIntentToken() {
    String country = getIntent().getStringExtra("country");
    String language = getIntent().getStringExtra("language");
    String riskToken = getIntent().getStringExtra("token");
    // An absent or empty token skips the login.
    if (!TextUtils.isEmpty(riskToken)) {
      // Example: a tap stamps startTime at 10000 ms and the new intent arrives at 13500 ms, which
      // sends opt_time "3500".
      long costTime = SystemClock.elapsedRealtime() - startTime;
      Map<String, String> params = new HashMap<>();
      if (startTime > 0) {
        params.put("opt_time", String.valueOf(costTime));
      }
      AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_auth_succ_lzd_buyer", params);

      LazNetUtils.loginWithToken(this, null, "lzd_buyer", riskToken, country, LazLoginUtils.getLanguageName(language));
    }
  }

  public final void onThirdPartyButtonClick() {
    startTime = SystemClock.elapsedRealtime();
    AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_click_" + type);
    // The value of type chosen in initData selects the flow; an unknown type sends only the click
    // event.
    if ("lzd_buyer".equals(type)) {
      // lzd_buyer登录
      LoginHelper.openBuyerAccountLogin(this, LoginAccountStore.getLastLoginAccount(LoginAccountStore.getCurrentCountryCode()), LoginAccountStore
          .getCurrentCountryCode(), LoginAccountStore.getCurrentLocale(), "third", null);
    } else if ("google".equals(type)) {
      // google账号登录
      authHelper.onGoogleLoginClicked();
    } else if ("facebook".equals(type)) {
      // facebook账号登录
      authHelper.onFacebookLoginClicked();
    }
  }

  @Override
  public String getUTPageName() {
    if ("lzd_buyer".equals(type)) {
      return "Page_loginnew_buyer";
    } else if ("facebook".equals(type)) {
      return "Page_loginnew_fb";
    } else if ("google".equals(type)) {
      return "Page_loginnew_google";
    } else {
      // Any other type gives no page name; getUTSpm below follows the same rule.
      return null;
    }
  }

  @Override
  public String getUTSpm() {
    if ("lzd_buyer".equals(type)) {
      return SpmConstants.SPM_BUYER;
    } else if ("facebook".equals(type)) {
      return SpmConstants.SPM_FACEBOOK;
    } else if ("google".equals(type)) {
      return SpmConstants.SPM_GOOGLE;
    } else {
      return null;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 102 is the only code handled here with a risk result, and only when it returns
    // RESULT_OK.
    if (102 == requestCode && RESULT_OK == resultCode) {
      JSONObject riskResult = LazNetUtils.getRiskBizResult(data);
      if (riskResult != null) {
        String secretKey = riskResult.getString("token");
        String riskToken = riskResult.getString("tokenType");
        showLazLoading();
        // The saved token and tokenType from the earlier social callback are sent together with
        // the two risk fields, so this step depends on a Google or Facebook callback having run
        // first.
        LazNetUtils.socialLoginWithRiskToken(tokenType, token, riskToken, secretKey, new LoginFlowCallback(this, tokenType));
      }
    } else {
      // 客户端的授权页面处理
      authHelper.deliverAuthResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onGoogleTokenReceived(String token, String accountId, long costTime) {
    Map<String, String> params = new HashMap<>();
    params.put("opt_time", String.valueOf(costTime));
    AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_auth_succ_google", params);

    // Kept so a later risk check in onActivityResult can resend this token.
    this.token = token;
    this.tokenType = "google";
    showLazLoading();
    LazNetUtils.socialLogin(token, accountId, "google", new LoginFlowCallback(this,
        "google"));
  }

  @Override
  public void onFacebookTokenReceived(String token, String appId, long costTime) {
    Map<String, String> params = new HashMap<>();
    params.put("opt_time", String.valueOf(costTime));
    AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_auth_succ_facebook", params);

    // Kept so a later risk check in onActivityResult can resend this token.
    this.token = token;
    this.tokenType = "facebook";
    showLazLoading();
    LazNetUtils.socialLogin(token, appId, "facebook", new LoginFlowCallback(this,
        "facebook"));
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Without setIntent, getIntent would still return the first intent, and initData would reuse
    // the old extras.
    setIntent(intent);
    initData();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The prompt opens 200 ms after resume, by way of the biometric view's message queue.
    biometricView.postDelayed(() -> openBiometric(), 200);
  }

  private void openBiometric() {
    // The flag is static, so it is shared by every instance; while it stays true, later resumes
    // return without opening a prompt.
    if (BiometricLoginHelper.bioRegistering) {
      return;
    }
    BiometricLoginHelper.bioRegistering = true;
    biometricView.tryOpenBiometric(null);
  }
}
