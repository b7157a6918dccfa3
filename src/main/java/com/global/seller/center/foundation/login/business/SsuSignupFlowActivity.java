/*
 * Hosts the sign-up flow, placing each step fragment in the frame returned by getContainerViewId.
 * On creation it reads "input_phone" from the intent extras and opens the verify step at once with
 * that number as "verify_account", the same key the phone-number step uses. The quit button pops
 * the fragment back stack, and activity results are forwarded to every attached fragment.
 */
package com.global.seller.center.foundation.login.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.global.seller.center.foundation.login.databinding.LayoutSsuSignupFlowBinding;
import com.global.seller.center.foundation.login.model.CommonSelectItem;
import com.global.seller.center.foundation.login.model.LoginCountryItem;

import shared.seller.app.core.foundation.login.R;
import com.global.seller.center.middleware.ui.utils.statusbar.StatusBarUtils;

import java.util.HashMap;
import java.util.List;

public class SsuSignupFlowActivity extends BaseSsuLoginActivity {
  private View flowQuitButton;

  /**
   * Phone number from the launching intent, passed on to the verify step.
   */
  private String inputPhone;

  private void initView() {
    flowQuitButton = findViewById(R.id.ssu_signup_flow_quit);
    flowQuitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        popBackStackFragment();
      }
    });
  }

  @Override
  public void initContentView() {
    LayoutSsuSignupFlowBinding binding = DataBindingUtil.setContentView(this, R.layout.layout_ssu_signup_flow);
  }

  @Override
  public void adjustTopPadding() {
    ViewGroup topLayout = findViewById(R.id.ssu_signup_flow_root);
    // Top padding equals the status bar height, so the flow's content starts below the status bar.
    topLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
  }

  @Override
  public int getContainerViewId() {
    return R.id.ssu_signup_flow_frame;
  }

  /**
   * Country and language choices are ignored in this flow.
   */
  @Override
  public void onCountrySelected(LoginCountryItem countryItem) {

  }

  @Override
  public void onLanguageSelected(CommonSelectItem language) {

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every attached fragment receives the same request and result codes, so each one must check
    // the request code itself.
    if (getSupportFragmentManager().getFragments() != null
        && getSupportFragmentManager().getFragments().size() > 0) {
      List<Fragment> fragments = getSupportFragmentManager().getFragments();
      for (Fragment fragment : fragments) {
        fragment.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    inputPhone = getIntent().getExtras().getString("input_phone");
    HashMap<String, Object> params = new HashMap<>();
    params.put("verify_account", inputPhone);
    // The first step is opened before initView binds the quit button.
    gotoFragment("ssu_login_signupflow_verify", params, true);
    initView();
  }
}
