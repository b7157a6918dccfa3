/*
 * Changes a phone number or email, either as the login contact or as a contact field in a profile
 * group, chosen by modifyType. initData reads the launch extras, decides isEmail and sets up the
 * input. When OTP is needed it also sets up a verification view: its send step validates the
 * input, and a successful verify calls submitModify with the verification token. submitModify uses
 * the login-contact API for modify_phone and modify_email, the profile group API when groupId is
 * set, and otherwise stops. On success it updates the stored login account for login-contact
 * changes, posts OnboardingForm(6) and local event 29, and closes the page.
 */
package com.sc.lazada.me.profile;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.context.AppContext2;
import app.event2.LocalEventBus;
import app.onboarding.form.OnboardingForm;
import service.ServiceLocator;
import app.toast.ToastUtils2;
import validation.AccountInputValidator;

import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.me.profile.widget.LazProfileInputView;
import com.sc.lazada.me.profile.widget.LazProfileStepView;
import com.sc.lazada.me.profile.widget.LazProfileVerifyCodeView;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import profile.ui.AccountApi;
import profile.ui.KeyboardUtils2;
import profile.ui.ProfileUtils;
import watcher.SimpleTextWatcher;
import profile.ui.SmsCodeCallbackImpl;

import tracking.AnalyticsTracker;

public class LazProfileModifyPhoneOrEmailActivity extends LazProfileBaseActivity {
    /**
     * modifyNeedOtp controls whether a code must be verified. fieldName is the key used in the
     * group update body and is also passed to the verification view.
     */
    public static void newInstance(Context context, boolean modifyNeedOtp, String groupId, String fieldName, String modifyType, String token) {
        Intent intent = new Intent(context, LazProfileModifyPhoneOrEmailActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("modifyType", modifyType);
        intent.putExtra("modifyNeedOtp", modifyNeedOtp);
        intent.putExtra("groupId", groupId);
        intent.putExtra("fieldName", fieldName);

        context.startActivity(intent);
    }

    public String groupId;
    public String fieldName;
    public String modifyType;
    public String token;
    public boolean needOtp;

    public LazProfileStepView stepView;
    public LazProfileInputView inputView;
    public LazProfileVerifyCodeView verifyCodeView;
    public TextView stepHintView;
    public TextView submitButton;

    /**
     * True for modify_email and modify_contact_email; it picks the input type, the texts and the
     * email format check.
     */
    public boolean isEmail;
    /**
     * Set once a code is sent; from then on any edit of the input resets the code view.
     */
    public boolean smsSent;

    /**
     * Called with the verification token after OTP success, or with null when the code view is
     * hidden.
     */
    public final void submitModify(String verifyToken) {
        showLazLoading();

        AbsMtopListener listener = new AbsMtopListener() {
            @Override
            public void onResponseError(String errModel, String errMessage, JSONObject jsonObject) {
                AppContext2.post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> props = new HashMap<>();
                        props.put("retCode", errModel);
                        props.put("retMessage", errMessage);
                        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_submit_fail", props);

                        hideLazLoading();
                        ToastUtils2.showLongToastText(LazProfileModifyPhoneOrEmailActivity.this, errMessage);
                    }
                });
            }

            @Override
            public void onResponseSuccess(String apiName, String apiVersion, JSONObject jsonObject) {
                AppContext2.post(new Runnable() {
                    @Override
                    public void run() {
                        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_submit_succ");
                        hideLazLoading();
                        if ("modify_phone".equals(modifyType) || "modify_email".equals(modifyType)) {
                            // Only login-contact changes update the stored login account, using
                            // the new contact and a null password.
                            ServiceLocator.getInstance().getService(ILoginService.class).updateLoginAccount(LazProfileModifyPhoneOrEmailActivity.this, inputView.getContent(), null);
                        }
                        EventBus.getDefault().post(new OnboardingForm(6));
                        LocalEventBus.getInstance().postEvent(29);
                        finish();
                    }
                });
            }
        };

        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_submit");
        // groupId有内容，表示走通用字段蹭的修改接口
        if ("modify_phone".equals(modifyType) || "modify_email".equals(modifyType)) {
            AccountApi.updateLoginContact(isEmail, token, verifyToken, inputView.getContent(), listener);
        } else if (!TextUtils.isEmpty(groupId)) {
            com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
            com.alibaba.fastjson.JSONObject fieldBody = new com.alibaba.fastjson.JSONObject();
            // The token key is added only when a verification token exists, so a change without
            // OTP sends just the value.
            if (!TextUtils.isEmpty(verifyToken)) {
                fieldBody.put("token", verifyToken);
            }
            // A phone entry like "+65 91234567" splits into two parts and is sent as
            // "65,91234567", with the first character of the first part dropped. Any other shape,
            // such as an email without spaces, is sent as typed.
            String[] codeNumberArray = inputView.getContent().split(" ");
            if (codeNumberArray != null && codeNumberArray.length == 2) {
                fieldBody.put("value", codeNumberArray[0].substring(1) + "," + codeNumberArray[1]);
            } else {
                fieldBody.put("value", inputView.getContent());
            }
            body.put(fieldName, fieldBody);
            // Unlike the login-contact branch, this call gets the page token as an argument and
            // the verification token inside the body.
            AccountApi.updateProfileGroup(groupId, token, body.toString(), listener);
        } else {
            // With neither a login-contact type nor a groupId, nothing is sent and only the
            // loading indicator is removed.
            hideLazLoading();
        }
    }

    @Override
    public String getUTPageName() {
        return ProfileUtils.getPageName(modifyType);
    }

    @Override
    public String getUTSpm() {
        return ProfileUtils.getProfileFieldKey(modifyType);
    }

    @Override
    public String getTitleString() {
        return getResources().getString(isEmail ? R.string.laz_profile_account_setting_email_title : R.string.laz_profile_account_setting_phone_title);
    }

    @Override
    public void initData() {
        groupId = getIntent().getStringExtra("groupId");
        fieldName = getIntent().getStringExtra("fieldName");
        modifyType = getIntent().getStringExtra("modifyType");
        token = getIntent().getStringExtra("token");
        // Defaults to true, so a missing extra still requires verification.
        needOtp = getIntent().getBooleanExtra("modifyNeedOtp", true);
        isEmail = "modify_email".equals(modifyType) || "modify_contact_email".equals(modifyType);
        // Phone entry gets a numeric keyboard; email gets plain text.
        inputView.getInputView().setInputType(isEmail ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
        stepHintView.setText(isEmail ? R.string.laz_profile_step2_email_title : R.string.laz_profile_step2_phone_title);
        inputView.init(isEmail);
        inputView.getInputView().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (smsSent) {
                    verifyCodeView.reset();
                }
            }
        });

        // The title is set only once isEmail is known, since getTitleString depends on it.
        getTitleBar().setTitle(getTitleString());
        verifyCodeView.setVisibility(needOtp ? View.VISIBLE : View.GONE);
        // getUTPageName reads modifyType, so this call has to come after modifyType is read.
        verifyCodeView.init(getUTPageName(), fieldName);
        verifyCodeView.setSmsCodeSendListener(new SmsCodeCallbackImpl(LazProfileModifyPhoneOrEmailActivity.this) {
            @Override
            public String beforeSendRequireAccount() {
                // On an empty input or a malformed email this shows an error and returns an empty
                // string. Otherwise it returns the content and the verify action for modifyType
                // joined with "&".
                if (TextUtils.isEmpty(inputView.getContent())) {
                    inputView.showError(getResources().getString(R.string.laz_profile_field_require_error));
                    return "";
                } else if (isEmail && !new AccountInputValidator(inputView.getContent()).isValid()) {
                    inputView.showError(getResources().getString(R.string.laz_profile_email_error));
                    return "";
                } else {
                    inputView.clearError();
                    String action = ProfileUtils.getVerifyActionForModify(modifyType);
                    return inputView.getContent() + "&" + action;
                }
            }

            @Override
            public void onSendSmsSuccess() {
                super.onSendSmsSuccess();
                smsSent = true;
            }

            // A verified code leads straight to submitModify with the token it produced.
            @Override
            public void onVerifySuccess(String token) {
                super.onVerifySuccess(token);
                submitModify(token);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility follows needOtp. With OTP, the button calls verify, and submitModify
                // then runs only from onVerifySuccess.
                if (verifyCodeView.getVisibility() == View.VISIBLE) {
                    verifyCodeView.verify();
                } else {
                    submitModify(null);
                }
            }
        });
    }

    @Override
    public void initView() {
        stepView = (LazProfileStepView) findViewById(R.id.profile_modify_step);
        inputView = (LazProfileInputView) findViewById(R.id.profile_modify_account);
        verifyCodeView = (LazProfileVerifyCodeView) findViewById(R.id.profile_modify_code);
        submitButton = (TextView) findViewById(R.id.profile_modify_btn);
        stepHintView = (TextView) findViewById(R.id.profile_modify_step_hint);

        stepView.init(2);
        // Opens the keyboard on the inner input so typing can begin at once.
        KeyboardUtils2.showKeyboard(this, inputView.getInputView());
    }

    @Override
    public int getLayoutId() {
        return R.layout.laz_activity_profile_modify_phone_or_email;
    }
}
