package com.sc.lazada.me.widget;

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

import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.me.model.OtpType;

import app.toast.ToastUtils2;
import lib.app.module.me.R;
import profile.ui.AccountApi;

import java.util.List;

import org.json.JSONObject;

/**
 * Verify account dialog
 */
public class VerifyAccountDialog extends Dialog {

    private final String smsType = "sms";
    private final String emailType = "email";

    private Context context;

    private List<OtpType> otpTypes;
    private OnVerifyAccountDialogCallback callback;

    private TextView titleView;
    private ImageView closeImage;

    private TextView accountView;
    private TextView accountEditText;
    private LazProfileCountDownView countDownView;

    private TextView codeLabel;
    private EditText codeEditText;

    private Button verifyButton;

    private LinearLayout mobileLayout;
    private LinearLayout emailLayout;

    private String verifyType;
    private OtpType selectedOtpType;

    public interface OnVerifyAccountDialogCallback {
        void onCallback(String token);
    }

    public VerifyAccountDialog(@NonNull Context context, List<OtpType> otpTypes, OnVerifyAccountDialogCallback callback) {
        super(context, R.style.ProfileDialogStyle);
        this.context = context;
        this.otpTypes = otpTypes;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verify_account);

        setCanceledOnTouchOutside(true);

        configureWindow();
        initViews();
    }

    private void configureWindow() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.height = outMetrics.heightPixels * 2 / 3;
        lp.width = outMetrics.widthPixels;
        lp.windowAnimations = R.style.ProfileDialogAnim;

        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText(context.getString(R.string.laz_profile_verify_title));

        closeImage = findViewById(R.id.iv_close);
        closeImage.setOnClickListener(this::onCloseClick);

        accountView = findViewById(R.id.tv_account);
        accountEditText = findViewById(R.id.et_account);

        countDownView = findViewById(R.id.tv_send);
        countDownView.setState(LazProfileCountDownView.State.INIT);
        countDownView.setOnClickListener(this::onSendClick);

        codeLabel = findViewById(R.id.tv_code);
        codeEditText = findViewById(R.id.et_code);
        codeEditText.setOnFocusChangeListener(this::onCodeFocusChange);
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (codeEditText.getText().length() > 0) {
                    verifyButton.setEnabled(true);
                    verifyButton.setBackgroundResource(R.drawable.globalui_btn_bg_blue);
                } else {
                    verifyButton.setEnabled(false);
                    verifyButton.setBackgroundResource(R.drawable.globalui_btn_bg_disable);
                }
            }
        });

        verifyButton = findViewById(R.id.btn_verify);
        verifyButton.setEnabled(false);
        verifyButton.setBackgroundResource(R.drawable.globalui_btn_bg_disable);
        verifyButton.setOnClickListener(this::onVerifyClick);

        mobileLayout = findViewById(R.id.llyt_verify_mobile);
        mobileLayout.setOnClickListener(this::onMobileClick);

        emailLayout = findViewById(R.id.llyt_verify_email);
        emailLayout.setOnClickListener(this::onEmailClick);

        selectSmsVerification();
    }

    private void onCloseClick(View v) {
        this.dismiss();
    }

    private void onSendClick(View v) {
        requestVerifyCode();
    }

    private void onCodeFocusChange(View v, boolean hasFocus) {
        int textLength = codeEditText.getText().length();
        if (hasFocus) {
            if (textLength <= 0) {
                raiseLabel(codeLabel);
            }
        } else {
            if (textLength <= 0) {
                resetLabel(codeLabel);
            }
        }
    }

    private void onVerifyClick(View v) {
        submitVerification();
    }

    private void onMobileClick(View v) {
        selectSmsVerification();
    }

    private void onEmailClick(View v) {
        selectEmailVerification();
    }

    private void resetLabel(TextView label) {
        label.setPivotX(0.0f);
        label.setPivotY(0.0f);

        AnimatorSet clickDownSetAnim = new AnimatorSet();
        ObjectAnimator moveUpAnim = ObjectAnimator.ofFloat(label, View.Y, new float[]{label.getTop()});
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(label, View.SCALE_X, new float[]{0.8f, 1f});
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(label, View.SCALE_Y, new float[]{0.8f, 1f});

        clickDownSetAnim.play(moveUpAnim).with(scaleXAnim).with(scaleYAnim);
        clickDownSetAnim.setDuration(300);
        clickDownSetAnim.setInterpolator(new DecelerateInterpolator());
        clickDownSetAnim.start();
    }

    private void raiseLabel(TextView label) {
        label.setPivotX(0.0f);
        label.setPivotY(0.0f);

        AnimatorSet raiseSetAnim = new AnimatorSet();
        ObjectAnimator moveUpAnim = ObjectAnimator.ofFloat(label, View.Y, new float[]{10});
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(label, View.SCALE_X, new float[]{1f, 0.8f});
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(label, View.SCALE_Y, new float[]{1f, 0.8f});

        raiseSetAnim.play(moveUpAnim).with(scaleXAnim).with(scaleYAnim);
        raiseSetAnim.setDuration(300);
        raiseSetAnim.setInterpolator(new DecelerateInterpolator());
        raiseSetAnim.start();
    }

    private void notifyCallback(String token) {
        dismiss();

        if (this.callback != null) {
            this.callback.onCallback(token);
        }
    }

    private void requestVerifyCode() {
        if (TextUtils.isEmpty(verifyType) || selectedOtpType == null) {
            return;
        }

        AccountApi.sendAuthCode(verifyType, selectedOtpType, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {
                countDownView.setState(LazProfileCountDownView.State.COUNTING);
            }

            @Override
            public void onResponseError(String s, String errMsg, JSONObject jsonObject) {
                countDownView.setState(LazProfileCountDownView.State.INIT);
                ToastUtils2.showShortToast(context, errMsg);
            }
        });
    }

    private void submitVerification() {
        String code = codeEditText.getText().toString().trim();

        if (TextUtils.isEmpty(verifyType) || selectedOtpType == null || TextUtils.isEmpty(code)) {
            return;
        }

        AccountApi.verifyAuthCode(verifyType, selectedOtpType, code, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {
                JSONObject modelObj = jsonObject.optJSONObject("model");
                if (modelObj != null) {
                    String token = modelObj.optString("token");
                    if (!TextUtils.isEmpty(token)) {
                        notifyCallback(token);
                    }
                }
            }

            @Override
            public void onResponseError(String s, String errMsg, JSONObject jsonObject) {
                ToastUtils2.showShortToast(context, errMsg);
            }
        });
    }

    private OtpType findOtpType(String type) {
        for (OtpType otpType : otpTypes) {
            if (type.equals(otpType.type)) {
                return otpType;
            }
        }
        return null;
    }

    private void selectSmsVerification() {
        OtpType otpType = findOtpType(smsType);
        if (otpType == null) {
            selectEmailVerification();
            return;
        }

        verifyType = smsType;
        selectedOtpType = otpType;

        accountEditText.setText("+" + otpType.nationCode + " " + otpType.phone);

        mobileLayout.setVisibility(View.GONE);

        OtpType emailOtpType = findOtpType(emailType);
        emailLayout.setVisibility(emailOtpType != null ? View.VISIBLE: View.GONE);
    }

    private void selectEmailVerification() {
        OtpType otpType = findOtpType(emailType);
        if (otpType == null) {
            return;
        }

        verifyType = emailType;
        selectedOtpType = otpType;

        accountEditText.setText(otpType.email);

        emailLayout.setVisibility(View.GONE);

        OtpType smsOtpType = findOtpType(smsType);
        mobileLayout.setVisibility(smsOtpType != null ? View.VISIBLE: View.GONE);
    }
}
