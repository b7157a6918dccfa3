/*
 * A bottom sheet that lets the user pick SMS or email from the given OTP types, request a code,
 * and submit it; the server token is returned to the callback. bindViews wires every control and
 * ends by selecting mobile, falling back to email, which sets selectedAccount and selectedOtpType.
 * sendCode and verifyCode read those two fields. The send control is a LazProfileCountDownView: a
 * successful send moves it to COUNTING and a failed one back to INIT. The verify button is enabled
 * only while the code field has text, and the code label moves like a floating hint on focus.
 */
package com.sc.lazada.me.profile.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.toast.ToastUtils2;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.me.model.OtpType;
import com.shop.sellercenter.R;

import java.util.List;

import org.json.JSONObject;

import profile.ui.AccountApi;

public class VerifyAccountDialog extends Dialog {
    public Context hostContext;
    public List<OtpType> otpTypes;
    public OnVerifyAccountDialogCallback callback;

    public ImageView closeView;
    public TextView titleView;

    public TextView accountLabelView;
    public TextView accountView;
    public LazProfileCountDownView sendView;

    public TextView codeLabelView;
    public EditText codeInput;
    public Button verifyButton;

    public LinearLayout mobileLayout;
    public LinearLayout emailLayout;

    /**
     * These strings are both the keys matched against OtpType.type and the value stored in
     * selectedAccount, which sendCode and verifyCode pass to the API.
     */
    public final String smsType = "sms";
    public final String emailType = "email";
    /**
     * Holds the channel key ("sms" or "email"), not the phone number or address shown in
     * accountView.
     */
    public String selectedAccount;
    public OtpType selectedOtpType;

    public VerifyAccountDialog(@NonNull Context context, List<OtpType> otpTypes, OnVerifyAccountDialogCallback callback) {
        super(context, R.style.ProfileDialogStyle);

        this.hostContext = context;
        this.otpTypes = otpTypes;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verify_account);
        setCanceledOnTouchOutside(true);

        setupWindow();
        bindViews();
    }

    public final void setupWindow() {
        WindowManager wm = (WindowManager) hostContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Two thirds of the screen height at full width: a 1920 px tall display gives a 1280 px
        // sheet.
        lp.height = metrics.heightPixels * 2 / 3;
        lp.width = metrics.widthPixels;
        lp.windowAnimations = R.style.ProfileDialogAnim;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void bindViews() {
        // title bar.
        titleView = findViewById(R.id.tv_title);
        titleView.setText(hostContext.getString(R.string.laz_profile_verify_title));
        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(this::onCloseClicked);

        // account.
        accountLabelView = findViewById(R.id.tv_account);
        accountView = findViewById(R.id.et_account);
        sendView = findViewById(R.id.tv_send);
        // Starts in INIT; only the sendCode responses change this state afterwards.
        sendView.setState(LazProfileCountDownView.State.INIT);
        sendView.setOnClickListener(this::onResendClicked);

        // code
        codeLabelView = findViewById(R.id.tv_code);
        codeInput = findViewById(R.id.et_code);
        codeInput.setOnFocusChangeListener(this::onCodeFocusChanged);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the button through the static accessors. Typing one character enables the
                // blue button, and deleting it disables the button again.
                if (getCodeInput(VerifyAccountDialog.this).getText().length() > 0) {
                    getVerifyButton(VerifyAccountDialog.this).setEnabled(true);
                    getVerifyButton(VerifyAccountDialog.this).setBackgroundResource(R.drawable.globalui_btn_bg_blue);
                } else {
                    getVerifyButton(VerifyAccountDialog.this).setEnabled(false);
                    getVerifyButton(VerifyAccountDialog.this).setBackgroundResource(R.drawable.globalui_btn_bg_disable);
                }
            }
        });

        verifyButton = findViewById(R.id.btn_verify);
        // Starts disabled and stays that way until the text watcher above sees input.
        verifyButton.setEnabled(false);
        verifyButton.setBackgroundResource(R.drawable.globalui_btn_bg_disable);
        verifyButton.setOnClickListener(this::onVerifyClicked);

        // type select.
        mobileLayout = findViewById(R.id.llyt_verify_mobile);
        mobileLayout.setOnClickListener(this::onMobileClicked);
        emailLayout = findViewById(R.id.llyt_verify_email);
        emailLayout.setOnClickListener(this::onEmailClicked);

        // Sets the starting channel. With no sms type it falls back to email. With neither type,
        // nothing is selected and send and verify do nothing.
        switchToMobile();
    }

    /**
     * Pivots on the top-left corner, moves the label to y = 10 px within its parent and scales it
     * to 80% over 300 ms, so it sits above the input like a raised hint.
     */
    public final void animateHintUp(TextView labelView) {
        labelView.setPivotX(0);
        labelView.setPivotY(0);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator yObjectAnimator = ObjectAnimator.ofFloat(labelView, View.Y, 10);
        ObjectAnimator scaleXObjectAnimator = ObjectAnimator.ofFloat(labelView, View.SCALE_X, 1, 0.8f);
        ObjectAnimator scaleYObjectAnimator = ObjectAnimator.ofFloat(labelView, View.SCALE_Y, 1, 0.8f);
        animatorSet.play(yObjectAnimator).with(scaleXObjectAnimator).with(scaleYObjectAnimator);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    public final void animateHintDown(TextView labelView) {
        labelView.setPivotX(0);
        labelView.setPivotY(0);

        AnimatorSet animatorSet = new AnimatorSet();
        // Moves back to the layout position (getTop), undoing the Y move from animateHintUp, and
        // scales back to full size.
        ObjectAnimator yObjectAnimator = ObjectAnimator.ofFloat(labelView, View.Y, labelView.getTop());
        ObjectAnimator scaleXObjectAnimator = ObjectAnimator.ofFloat(labelView, View.SCALE_X, 0.8f, 1);
        ObjectAnimator scaleYObjectAnimator = ObjectAnimator.ofFloat(labelView, View.SCALE_Y, 0.8f, 1);
        animatorSet.play(yObjectAnimator).with(scaleXObjectAnimator).with(scaleYObjectAnimator);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    private void onResendClicked(View v) {
        sendCode();
    }

    /**
     * Animates only while the field is empty: gaining focus raises the label and losing focus
     * lowers it. If text is present on blur, the label stays raised.
     */
    private void onCodeFocusChanged(View v, boolean hasFocus) {
        int len = codeInput.getText().length();
        if (hasFocus) {
            if (len <= 0) {
                animateHintUp(codeLabelView);
            }
        } else {
            if (len <= 0) {
                animateHintDown(codeLabelView);
            }
        }
    }

    private void onVerifyClicked(View v) {
        verifyCode();
    }

    private void onMobileClicked(View v) {
        switchToMobile();
    }

    private void onEmailClicked(View v) {
        switchToEmail();
    }

    /**
     * Dismisses first, so the callback runs after the dialog has started closing.
     */
    public final void dismissWithToken(String token) {
        dismiss();

        if (callback != null) {
            callback.onCallback(token);
        }
    }

    /**
     * Returns the first entry whose type equals the key, or null when there is none.
     */
    public final OtpType findOtpType(String otpType) {
        OtpType t = null;
        for (OtpType item : otpTypes) {
            if (otpType.equals(item.type)) {
                t = item;
                break;
            }
        }
        return t;
    }

    /**
     * Shows the email, hides the email option itself, and offers the mobile option only if an sms
     * type exists. With no email type, nothing changes.
     */
    public final void switchToEmail() {
        OtpType type = findOtpType(emailType);
        if (type != null) {
            selectedAccount = emailType;
            selectedOtpType = type;
            accountView.setText(type.email);
            emailLayout.setVisibility(View.GONE);

            OtpType smsOtpType = findOtpType(smsType);
            mobileLayout.setVisibility(smsOtpType != null ? View.VISIBLE : View.GONE);
        }
    }

    public final void switchToMobile() {
        OtpType type = findOtpType(smsType);
        if (type != null) {
            selectedAccount = smsType;
            selectedOtpType = type;
            // Builds "+<nationCode> <phone>": code 44 and phone 12345 give "+44 12345".
            String phone = "+" + type.nationCode + " " + type.phone;
            accountView.setText(phone);
            mobileLayout.setVisibility(View.GONE);

            OtpType emailOtpType = findOtpType(emailType);
            emailLayout.setVisibility(emailOtpType != null ? View.VISIBLE : View.GONE);
        } else {
            switchToEmail();
        }
    }

    /**
     * Requires a selected channel. An error returns the send control to INIT so it can be tapped
     * again and shows a long toast. Success switches it to COUNTING.
     */
    public final void sendCode() {
        if (!TextUtils.isEmpty(selectedAccount) && selectedOtpType != null) {
            AccountApi.sendAuthCode(selectedAccount, selectedOtpType, new AbsMtopListener() {
                @Override
                public void onResponseError(String apiName, String apiVersion, JSONObject respData) {
                    getCountDown(VerifyAccountDialog.this).setState(LazProfileCountDownView.State.INIT);
                    ToastUtils2.showLongPostToastText(getHostContext(VerifyAccountDialog.this), apiVersion);
                }

                @Override
                public void onResponseSuccess(String apiName, String apiVersion, JSONObject respData) {
                    getCountDown(VerifyAccountDialog.this).setState(LazProfileCountDownView.State.COUNTING);
                }
            });
        }
    }

    public final void verifyCode() {
        String code = codeInput.getText().toString().trim();
        // No request is made unless a channel is selected and the trimmed code is non-empty,
        // although the button is enabled by untrimmed length.
        if (!TextUtils.isEmpty(selectedAccount) && selectedOtpType != null && !TextUtils.isEmpty(code)) {
            AccountApi.verifyAuthCode(selectedAccount, selectedOtpType, code, new AbsMtopListener() {
                @Override
                public void onResponseSuccess(String apiName, String apiVersion, JSONObject respData) {
                    // Closes only when model.token is non-empty. Other successful responses leave
                    // the dialog open without feedback.
                    JSONObject o = respData.optJSONObject("model");
                    if (o != null) {
                        String token = o.optString("token");
                        if (!TextUtils.isEmpty(token)) {
                            dismissWithToken(token);
                        }
                    }
                }

                @Override
                public void onResponseError(String apiName, String apiVersion, JSONObject respData) {
                    ToastUtils2.showLongPostToastText(getHostContext(VerifyAccountDialog.this), apiVersion);
                }
            });
        }
    }

    /**
     * These static accessors let the anonymous listeners reach the dialog's fields through an
     * explicit instance.
     */
    public static Context getHostContext(VerifyAccountDialog dialog) {
        return dialog.hostContext;
    }

    public static void relayToken(VerifyAccountDialog dialog, String token) {
        dialog.dismissWithToken(token);
    }

    public static EditText getCodeInput(VerifyAccountDialog dialog) {
        return dialog.codeInput;
    }

    public static Button getVerifyButton(VerifyAccountDialog dialog) {
        return dialog.verifyButton;
    }

    public static LazProfileCountDownView getCountDown(VerifyAccountDialog dialog) {
        return dialog.sendView;
    }

    /**
     * Receives the token returned when verification succeeds, after the dialog has been dismissed.
     */
    public interface OnVerifyAccountDialogCallback {
        void onCallback(String token);
    }
}
