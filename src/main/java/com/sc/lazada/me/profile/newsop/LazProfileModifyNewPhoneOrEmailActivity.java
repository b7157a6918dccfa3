/*
 * Second step of changing the phone number or binding an email: the user types the new account,
 * requests a code and submits it. initData picks email or phone mode from the modifyType extra. It
 * sets up the input with the country code from the sub-account info. It also wires the code view's
 * send callback, which validates the input and builds the request string from the account, the
 * type and the token. A verified code ends the screen with RESULT_OK. initData uses the views
 * found in initView, so those must already be bound.
 */
package com.sc.lazada.me.profile.newsop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import profile.ui.AccountApi;
import validation.AccountInputValidator;

import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.me.profile.LazProfileBaseActivity;
import com.sc.lazada.me.profile.widget.LazProfileInputView;
import com.sc.lazada.me.profile.widget.LazProfileStepView;
import com.shop.sellercenter.R;

import org.json.JSONObject;

import profile.ui.KeyboardUtils2;
import profile.ui.ProfileUtils;
import watcher.SimpleTextWatcher;

/**
 * 修改手机号 和 绑定邮箱
 */
public class LazProfileModifyNewPhoneOrEmailActivity extends LazProfileBaseActivity {
    public LazProfileStepView stepView;
    public LazProfileInputView inputView;
    public LazProfileNewVerifyCodeView verifyCodeView;
    public TextView submitButton;
    public TextView stepHintView;
    public String modifyType;
    public String token;
    public boolean emailMode;
    public boolean smsCodeSent;

    /**
     * The context must be an Activity, because the launch casts it to call startActivityForResult;
     * the token from the verify step is passed on as an extra.
     */
    public static void newInstance(Context context, int requestCode, String changeType, String token) {
        Intent intent = new Intent(context, LazProfileModifyNewPhoneOrEmailActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("modifyType", changeType);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * The caller receives only the success code, in an empty intent, with no data.
     */
    public final void finishWithResult() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public String getTitleString() {
        return getResources().getString(emailMode ? R.string.laz_profile_account_setting_email_title : R.string.laz_profile_account_setting_phone_title);
    }

    @Override
    public String getUTPageName() {
        // Reads modifyType after initData may have rewritten it, so in email mode the page name
        // comes from CHANGE_EMAIL_WITH_CODE, not CHANGE_EMAIL.
        return ProfileUtils.getPageName(modifyType);
    }

    @Override
    public String getUTSpm() {
        return ProfileUtils.getProfileFieldKey(modifyType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.laz_activity_profile_modify_new_phone_or_email;
    }

    @Override
    public void initData() {

        modifyType = getIntent().getStringExtra("modifyType");
        token = getIntent().getStringExtra("token");
        // Email mode is chosen only for the exact value CHANGE_EMAIL; any other type, including
        // null, takes the phone path.
        emailMode = "CHANGE_EMAIL".equals(modifyType);

        if (emailMode) {
            // The type is replaced after emailMode is set, so later uses such as tracking names
            // and the send request carry CHANGE_EMAIL_WITH_CODE.
            modifyType = "CHANGE_EMAIL_WITH_CODE";
        }

        inputView.getInputView().setInputType(emailMode ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
        stepHintView.setText(emailMode ? R.string.laz_profile_step2_email_title : R.string.laz_profile_step2_phone_title);

        AccountApi.fetchSubAccountUserInfo(new AbsMtopListener() {
            @Override
            public void onResponseError(String apiName, String responseCode, JSONObject responseJSON) {
                // On a failed lookup the input is set up without a country code.
                inputView.init(emailMode);
            }

            @Override
            public void onResponseSuccess(String apiName, String responseCode, JSONObject responseJSON) {
                JSONObject data = responseJSON.optJSONObject("data");
                String completePhone = null;
                if (data != null) {
                    // The country code field is what becomes the second init argument; with no
                    // data object it stays null.
                    completePhone = data.optString("countryNationCode");
                }
                inputView.init(emailMode, completePhone);
            }
        });

        inputView.getInputView().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (smsCodeSent) { //已经发了验证码，需要重置输入框
                    verifyCodeView.reset();
                }
            }
        });

        getTitleBar().setTitle(getTitleString());

        verifyCodeView.setSmsCodeSendListener(new LazProfileSmsCallback(this) {
            @Override
            public String beforeSendRequireAccount() {
                if (TextUtils.isEmpty(inputView.getInput())) {
                    inputView.showError(getResources().getString(R.string.laz_profile_field_require_error));
                    // A failed check shows the error on the input and returns an empty string
                    // instead of the joined request value.
                    return "";
                }
                if (emailMode && !new AccountInputValidator(inputView.getContent()).isValid()) {
                    inputView.showError(getResources().getString(R.string.laz_profile_email_error));
                    return "";
                } else {
                    inputView.clearError();
                    return inputView.getContent() + "&" + modifyType + "&" + token;
                }
            }

            @Override
            public void onSendSmsSuccess() {
                super.onSendSmsSuccess();
                // Set after the parent handling, so the text watcher above starts resetting the
                // code view on any later edit of the account.
                smsCodeSent = true;
            }

            @Override
            public void onVerifySuccess(String token) {
                super.onVerifySuccess(token);
                // Ends this step with RESULT_OK once the parent callback has handled the verified
                // token.
                finishWithResult();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCodeView.verify();
            }
        });
    }

    @Override
    public void initView() {
        stepView = (LazProfileStepView) findViewById(R.id.profile_modify_step);
        inputView = (LazProfileInputView) findViewById(R.id.profile_modify_account);
        verifyCodeView = (LazProfileNewVerifyCodeView) findViewById(R.id.profile_modify_code);
        submitButton = (TextView) findViewById(R.id.profile_modify_btn);
        stepHintView = (TextView) findViewById(R.id.profile_modify_step_hint);

        // Marks this screen as step 2 of the flow; the identity-verify screen uses step 1.
        stepView.init(2);
        KeyboardUtils2.showKeyboard(LazProfileModifyNewPhoneOrEmailActivity.this, inputView.getInputView());
    }
}
