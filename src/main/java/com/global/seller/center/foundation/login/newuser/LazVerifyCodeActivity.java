/*
 * Shows a screen where the user enters a phone verification code: onCreate loads the extras
 * written by newInstance into fields inherited from the base class and sizes the code input. It
 * then asks the backend whether the phone is already registered, which sets the title visibility,
 * the button text and isRegister. Tapping the count-down view resets the input and requests a new
 * SMS, and tapping the next button submits the code through doSmsLogin. The SMS send results
 * switch the count-down view between counting and idle.
 */
package com.global.seller.center.foundation.login.newuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.foundation.login.newuser.utils.KeyboardUtils2;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginMtopCallback;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.newuser.widget.LazCountDownView;
import com.shop.sellercenter.R;

import tracking.AnalyticsTracker;

public class LazVerifyCodeActivity extends LazVerifyCodeBaseActivity {

  public TextView nextButton;
  public LazCountDownView countDownView;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
    initData();

    // On failure nothing changes, so the layout's default title and button text stay, and
    // isRegister keeps its prior value.
    LazNetUtils.checkPhoneRegistered(mAccount, mCountryCode, new LazLoginMtopCallback<Boolean>() {
      @Override
      public void onSuccess(String code, String msg, Boolean data) {
        // A registered number (true) hides the title and shows the login action; false shows the
        // title and the register action.
        tvTitle.setVisibility(data ? View.GONE : View.VISIBLE);
        nextButton.setText(data ? R.string.laz_login_bind_login_action : R.string.laz_login_bind_register_action);
        isRegister = data;
      }

      @Override
      public void onFailure(String code, String msg) {
      }
    });
  }

  public final void initData() {
    Bundle bundle = getIntent().getExtras();

    // With no extras, every field, codeLength included, keeps its existing value.
    if (bundle != null) {
      mAccount = bundle.getString("vertify_account");
      mCountryCode = bundle.getString("country_code");
      // Example: country code "60" and account "123456" give "+60123456".
      mAccountWithCountryCode = "+" + mCountryCode + mAccount;
      mToken = bundle.getString("token");
      mOAuthType = bundle.getString("type");
      mDeliveryType = bundle.getString("deliveryType");
      // Bundle.getInt gives 0 when the key is absent.
      codeLength = bundle.getInt("verifyCodeDigits");
    }
    verifyCodeView.setCodeLength(codeLength);
    tvHintView.setText(Html.fromHtml(getHintTitle(mDeliveryType)));
  }

  public final void initView() {
    nextButton = findViewById(R.id.btn_next);
    countDownView = findViewById(R.id.count_down_view);
    countDownView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 重置验证码效果和验证码UI
        cleanLabel();
        // Clears the error state and the digits, then takes focus again so the new code can be
        // typed at once.
        verifyCodeView.setErrorStatus(false);
        verifyCodeView.setText("");
        verifyCodeView.setFocusableInTouchMode(true);
        verifyCodeView.setFocusable(true);
        verifyCodeView.requestFocus();

        // The time of the resend is stamped before the request is sent.
        mResendTime = SystemClock.elapsedRealtime();
        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "" +
            "_click_resend", getUtArgs());

        cleanLabel();
        showLazLoading();
        // The activity itself is passed as the listener argument, and it overrides
        // onSendSmsSuccess and onSendSmsFailed below.
        LazNetUtils.sendSmsCode(getMobilePrefix(), getMobileNumber(), "OTP_LOGIN", mDeliveryType,
            LazVerifyCodeActivity.this);
      }
    });
    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        doSmsLogin(getMobilePrefix(), getMobileNumber(), getInputSmsCode());
      }
    });

    //延迟弹出键盘
    KeyboardUtils2.showSoftInputDelayed(this, verifyCodeView);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.laz_activity_verify_code;
  }

  @Override
  public void onSendSmsSuccess(int resendAwaitTime) {
    super.onSendSmsSuccess(resendAwaitTime);
    // The count-down runs only after a successful send.
    countDownView.setState(LazCountDownView.State.COUNTING);
  }

  @Override
  public void onSendSmsFailed(String returnCode, String returnMsg) {
    super.onSendSmsFailed(returnCode, returnMsg);
    // After a failed send, the count-down goes back to idle so the user can tap to resend.
    countDownView.setState(LazCountDownView.State.IDLE);
  }

  public static void newInstance(Context context, String mobile, String mobileCountry, String type, String deliveryType, String token, int verificationCodeDigits) {
    Intent intent = new Intent(context, LazVerifyCodeActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("vertify_account", mobile);
    // A null country code is stored as "", so initData builds "+" followed by the number rather
    // than "+null" followed by the number.
    bundle.putString("country_code", TextUtils.isEmpty(mobileCountry) ? "" :
        mobileCountry);
    bundle.putString("token", token);
    bundle.putString("type", type);
    bundle.putString("deliveryType", deliveryType);
    bundle.putInt("verifyCodeDigits", verificationCodeDigits);
    intent.putExtras(bundle);

    context.startActivity(intent);
  }
}
