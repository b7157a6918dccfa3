/*
 * Shows a sign-up step that displays a phone number, read-only and filled from the "param_phone"
 * argument, above the shared sign-up bottom layout. Tapping the "other" view opens a bottom sheet
 * with voice-call and SMS choices. Each choice dismisses the sheet and, when the host is
 * SsuSignupFlowActivity, opens the verify step with the shown number as "verify_account". Both
 * choices navigate the same way and differ only in their toast text.
 */
package com.global.seller.center.foundation.login.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.foundation.login.view.LoginMobileView;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import shared.seller.app.core.foundation.login.R;
import signup.SignupBottomHelper;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

import java.util.HashMap;

public class SsuSignUpPhoneNumerFragment extends AbsBaseFragment implements View.OnClickListener {
  private LoginMobileView phoneInputView;
  private View otherCodeView;
  /**
   * Argument key for the phone number shown in the input.
   */
  public static final String phoneParamKey = "param_phone";

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.layout_ssu_signup_phone_number, container, false);
    initBottomLayout(rootView);
    initView(rootView);
    initData();
    return rootView;
  }

  private void initBottomLayout(View rootView) {
    View bottomLayout = rootView.findViewById(R.id.ssu_signup_phone_bottom_layout);
    SignupBottomHelper layoutController = new SignupBottomHelper();
    layoutController.bind(getActivity(), bottomLayout);
  }

  private void initView(View rootView) {
    phoneInputView = rootView.findViewById(R.id.ssu_signup_phone_input);
    // Editing is turned off, so the shown number comes only from the argument set in initData.
    phoneInputView.setEnableEdit(false);
    otherCodeView = rootView.findViewById(R.id.ssu_signup_phone_other);
    otherCodeView.setOnClickListener(this);
  }

  private void initData() {
    Bundle bundle = getArguments();
    if (bundle == null) {
      return;
    }
    String param = bundle.getString(phoneParamKey);
    // A missing or empty value leaves the field as it was inflated.
    if (!TextUtils.isEmpty(param)) {
      phoneInputView.setInputContent(param);
    }
  }

  private LoginMobileView getPhoneInputView() {
    return phoneInputView;
  }

  @Override
  public void onClick(View v) {
    if (v == otherCodeView) {
      showOtherCodeDialog(getContext());
    }
  }

  public void showOtherCodeDialog(final Context context) {
    LayoutInflater inflater = LayoutInflater.from(context);
    // A new sheet, view and set of listeners is built on every tap of the "other" view.
    final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
    View dialogView = inflater.inflate(R.layout.layout_ssu_signup_phone_other_code_dialog, null, false);
    bottomSheetDialog.setContentView(dialogView);
    View voiceCallView = dialogView.findViewById(R.id.ssu_signup_code_voice_call);
    voiceCallView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Toast.makeText(context, "voice call", Toast.LENGTH_SHORT).show();
        if (bottomSheetDialog.isShowing()) {
          bottomSheetDialog.dismiss();
        }
        // The instanceof check skips navigation when the fragment is hosted elsewhere, though the
        // sheet is still dismissed; the number is read from the input at click time.
        if (getActivity() instanceof SsuSignupFlowActivity) {
          SsuSignupFlowActivity activity = (SsuSignupFlowActivity) getActivity();
          HashMap<String, Object> param = new HashMap<>();
          param.put("verify_account", getPhoneInputView().getInputContent());
          activity.gotoFragment("ssu_login_signupflow_verify", param, true);
        }
      }
    });
    View smsView = dialogView.findViewById(R.id.ssu_signup_code_sms);
    smsView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Toast.makeText(context, "sms", Toast.LENGTH_SHORT).show();
        if (bottomSheetDialog.isShowing()) {
          bottomSheetDialog.dismiss();
        }
        if (getActivity() instanceof SsuSignupFlowActivity) {
          SsuSignupFlowActivity activity = (SsuSignupFlowActivity) getActivity();
          HashMap<String, Object> param = new HashMap<>();
          param.put("verify_account", getPhoneInputView().getInputContent());
          activity.gotoFragment("ssu_login_signupflow_verify", param, true);
        }
      }
    });

    // The content view has a parent only once setContentView has run, and BottomSheetBehavior is
    // taken from that parent, so this must follow setContentView.
    View parentView = (View) dialogView.getParent();
    BottomSheetBehavior behavior = BottomSheetBehavior.from(parentView);
    // Peek height is 70% of the screen height, truncated to an int: a 2000-pixel screen gives
    // 1400.
    int peekHeight = (int) (DisplayUtils.getScreenHeight() * 0.7);
    behavior.setPeekHeight(peekHeight);
    bottomSheetDialog.show();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reapplied on every resume, so the field stays read-only with the grey background when the
    // user returns from later steps.
    phoneInputView.setEnableEdit(false);
    phoneInputView.setBackground(getContext().getResources().getDrawable(R.drawable.grey_circle_rec_bg));
  }
}
