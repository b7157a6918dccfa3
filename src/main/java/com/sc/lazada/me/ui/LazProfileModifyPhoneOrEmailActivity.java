/*
 * Lets the user change a phone number, an email or another profile contact field, with an optional
 * one-time-code check before saving. initData reads the launch extras and fills the shared fields,
 * so initView must run first because initData uses the views it finds. The submit button either
 * calls verify on the code view, whose onVerifySuccess callback then submits with the verification
 * token, or submits directly when the code view is hidden. submitModification sends modify_phone
 * and modify_email through AccountApi.updateLoginContact and every other type through
 * AccountApi.updateProfileGroup. On success it updates the login account where relevant, posts
 * local events and closes the page.
 */
package com.sc.lazada.me.ui;

import tracking.AnalyticsTracker;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.router.service.login.ILoginService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.me.widget.LazProfileInputView;
import com.sc.lazada.me.widget.LazProfileStepView;
import com.sc.lazada.me.widget.LazProfileVerifyCodeView;

import service.ServiceLocator;
import lib.framework.base.common.util.text.validate.EmailValidator;
import app.toast.ToastUtils2;
import com.global.seller.center.middleware.track.TrackUtil;
import config.NavConfig;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.core.event.EventBus2;
import lib.framework.base.common.model.event.UploadEvent;
import lib.profile.module.main.R;
import lib.profile.module.main.util.KeyboardUtil;
import profile.ui.AccountApi;
import lib.profile.module.main.util.ProfileUtils;
import lib.profile.module.main.util.SmsCodeSendListener;
import watcher.SimpleTextWatcher;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 修改手机号或邮箱界面
 */
public class LazProfileModifyPhoneOrEmailActivity extends LazProfileBaseActivity {

    /**
     * Intent extra keys written by launch and read back in initData; both sides must use the same
     * constants.
     */
    private static final String MODIFY_TYPE_KEY = "modifyType";
    private static final String TOKEN_KEY = "token";
    private static final String FIELD_NAME_KEY = "fieldName";
    private static final String GROUP_ID_KEY = "groupId";
    private static final String ORIGINAL_KEY = "original";
    private static final String MODIFY_NEED_OTP_KEY = "modifyNeedOtp";
    // origin value when the page is opened from the home todolist
    public static final String HOME_TODO_ORIGIN = "home_todo";
    /**
     * Filled from the launch intent in initData and then read by the callbacks and by
     * submitModification.
     */
    private String modifyType;
    private String token;
    private String fieldName;
    private String groupId;
    private String original;
    private boolean modifyNeedOtp;
    private LazProfileStepView stepView;
    private LazProfileInputView inputView;
    private LazProfileVerifyCodeView verifyCodeView;
    private TextView submitButton;
    /**
     * Derived from modifyType in initData; it drives the keyboard type, email validation, titles
     * and the step hint.
     */
    private boolean isEmail;
    /**
     * Becomes true after a code has been sent successfully; from then on every edit of the input
     * calls verifyCodeView.reset().
     */
    private boolean codeSent;
    private TextView stepHintView;


    /**
     * 启动方法
     *
     * @param context       上下文
     * @param modifyNeedOtp 修改是否需要otp
     * @param groupId       groupId
     * @param fieldName     字段名称
     * @param modifyType    修改手机号或邮箱为:modify_phone/modify_email
     * @param token         token
     * @param original      来源
     */
    public static void launch(Context context, boolean modifyNeedOtp, String groupId,
            String fieldName, String modifyType, String token, String original) {
        // Every argument travels as an extra; an extra left out reads as null in initData, except
        // modifyNeedOtp, which falls back to true.
        Intent intent = new Intent(context, LazProfileModifyPhoneOrEmailActivity.class);
        intent.putExtra(TOKEN_KEY, token);
        intent.putExtra(MODIFY_TYPE_KEY, modifyType);
        intent.putExtra(MODIFY_NEED_OTP_KEY, modifyNeedOtp);
        intent.putExtra(GROUP_ID_KEY, groupId);
        intent.putExtra(FIELD_NAME_KEY, fieldName);
        intent.putExtra(ORIGINAL_KEY, original);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        groupId = getIntent().getStringExtra(GROUP_ID_KEY);
        fieldName = getIntent().getStringExtra(FIELD_NAME_KEY);
        modifyType = getIntent().getStringExtra(MODIFY_TYPE_KEY);
        token = getIntent().getStringExtra(TOKEN_KEY);
        original = getIntent().getStringExtra(ORIGINAL_KEY);
        // The default is true, so the code view is shown unless the caller explicitly passes
        // false.
        modifyNeedOtp = getIntent().getBooleanExtra(MODIFY_NEED_OTP_KEY, true);
        // Both modify_email and modify_contact_email count as email; every other type, including
        // modify_phone, gets a numeric keyboard and no email check.
        isEmail = "modify_email".equals(modifyType) || "modify_contact_email".equals(modifyType);
        inputView.getInputView().setInputType(isEmail ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
        stepHintView.setText(getStepTitleRes());

        //init input
        inputView.init(isEmail);
        // Edits only reset the code view once a code has gone out; before the first send, typing
        // leaves it alone.
        inputView.getInputView().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (codeSent) {
                    verifyCodeView.reset();
                }
            }
        });

        getTitleBar().setTitle(getTitleText());

        // When no code is needed the view is hidden, and the submit click checks exactly this
        // visibility to skip verification.
        verifyCodeView.setVisibility(modifyNeedOtp ? View.VISIBLE : View.GONE);
        verifyCodeView.init(getUTPageName(), fieldName);
        verifyCodeView.setInputToken(token);
        verifyCodeView.setSmsCodeSendListener(new SmsCodeSendListener(LazProfileModifyPhoneOrEmailActivity.this) {
            @Override
            public String beforeSendRequireAccount() {
                if(TextUtils.isEmpty(inputView.getContent())){
                    inputView.showError(getResources().getString(R.string.ssu_tip_mandatory_field));
                    return "";
                }
                if(isEmail && !new EmailValidator(inputView.getContent()).isValid()){
                    inputView.showError(getResources().getString(R.string.ssu_profile_enter_email_tip));
                    return "";
                }
                inputView.clearError();
                return inputView.getContent() + "&" + ProfileUtils.getAuthType(modifyType);
            }

            @Override
            public void onSendSmsSuccess() {
                super.onSendSmsSuccess();
                codeSent = true;
            }

            @Override
            public void onUpdateDone() {
                // Runs the same account updates as the success path of submitModification, with
                // the new input content as the account.
                hideLazLoading();
                ServiceLocator.getInstance().getService(ILoginService.class)
                        .updateLoginAccount(LazProfileModifyPhoneOrEmailActivity.this, inputView.getContent(), null);
                LoginModule.getInstance()
                        .switchEmail(inputView.getContent(), LoginModule.getInstance().getAccount());

                if(isHomeTodo()){
                    EventBus2.getInstance().post(new LocalMessage(29));
                    ToastUtils2.showShortToast(LazProfileModifyPhoneOrEmailActivity.this, getString(R.string.ssu_profile_modify_success));
                    if(isEmail){
                        AppMonitor.Alarm.commitSuccess("Page_addProfile", "emailEdit");
                    }else{
                        AppMonitor.Alarm.commitSuccess("Page_addProfile", "phoneNumberEdit");
                    }
                    finish();
                    return;
                }

                //携带目的地到验证通过页面
                NavUri navUri = NavUri.get()
                        .scheme(NavConfig.getScheme())
                        .host(NavConfig.getHost())
                        .path("/profile/verify_success");
                // Other callers are sent to the verify-success route, and this page is not
                // finished here.
                Dragon.navigation(getApplicationContext(), navUri).start();
            }

            @Override
            public void onVerifySuccess(String token) {
                // The token from verification is the second token and is sent alongside the launch
                // token stored in the field.
                super.onVerifySuccess(token);
                submitModification(token);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible code view means verification comes first, and its success callback
                // performs the submit.
                if (verifyCodeView.getVisibility() == View.VISIBLE) {
                    verifyCodeView.verify(2);
                } else {
                    submitModification(null);
                }
            }
        });
    }

    /**
     * check whether the page was opened from the home todolist
     */
    private boolean isHomeTodo(){
        return TextUtils.equals(original,HOME_TODO_ORIGIN);
    }
    @Override
    public String getTitleText() {
        return getResources().getString(isEmail ? getEmailTitleRes() : getPhoneTitleRes());
    }

    private int getEmailTitleRes(){
        if(isHomeTodo()){
            if(TextUtils.isEmpty(inputView.getContent())){
                return R.string.ssu_profile_add_email;
            } else {
                return R.string.ssu_profile_email_modification;
            }
        }
        return R.string.ssu_profile_email_modification;
    }

    private int getPhoneTitleRes(){
        if(isHomeTodo()){
            if(TextUtils.isEmpty(inputView.getContent())){
                return R.string.ssu_profile_add_phone;
            } else {
                return R.string.ssu_profile_phone_modication;
            }
        }
        return R.string.ssu_profile_phone_modication;
    }

    private int getStepTitleRes(){
        if(isEmail){
            if(isHomeTodo()){
                return R.string.ssu_profile_step2_content;
            }
            return R.string.ssu_profile_step2_modify_email;
        }else {
            if(isHomeTodo()){
                return R.string.laz_profile_step2_add_phone_title;
            }
            return R.string.ssu_profile_step2_modify_phone;
        }
    }

    /**
     * The token parameter is the verification token, or null when there was no verification, while
     * this.token is the token from the launch intent. Loading is shown here and hidden again on
     * success, on error, and when no request is sent.
     */
    private void submitModification(String token) {
        showLazLoading();
        AbsMtopListener modifyPhoneOrEmailListener = new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {

                // Both callbacks move to the main thread before touching views, showing toasts or
                // finishing.
                AppContextHolder.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        TrackUtil.trackEvent(getUTPageName(), getUTPageName() + "_submit_succ");
                        hideLazLoading();
                        // Only login-contact types refresh the stored login account; profile-group
                        // fields skip this but still post both events and close.
                        if ("modify_phone".equals(modifyType) || "modify_email".equals(modifyType)) {
                            ServiceLocator.getInstance().getService(ILoginService.class).updateLoginAccount(LazProfileModifyPhoneOrEmailActivity.this, inputView.getContent(), null);
                        }
                        EventBus.getDefault().post(new UploadEvent(6));
                        EventBus2.getInstance().post(new LocalMessage(29));
                        finish();
                    }
                });
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                AppContextHolder.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure event carries the server retCode and retMsg, and the same
                        // message is shown as a toast.
                        Map<String, String> stringStringMap = new HashMap<>();
                        stringStringMap.put("retCode", retCode);
                        stringStringMap.put("retMessage", retMsg);
                        AnalyticsTracker.trackEventWithParams(getUTPageName(), getUTPageName() + "_submit_fail", stringStringMap);
                        hideLazLoading();
                        ToastUtils2.showShortToast(LazProfileModifyPhoneOrEmailActivity.this, retMsg);
                    }
                });
            }
        };
        TrackUtil.trackEvent(getUTPageName(), getUTPageName() + "_submit");
        // Only modify_phone and modify_email go to updateLoginContact; modify_contact_email and
        // any other type take the profile-group branch.
        if ("modify_phone".equals(modifyType) || "modify_email".equals(modifyType)) {
            //修改手机或者邮箱
            AccountApi.updateLoginContact(isEmail, this.token, token, inputView.getContent(), modifyPhoneOrEmailListener);
        } else {
            //非修改手机或者邮箱
            if (!TextUtils.isEmpty(groupId)) {
                // The request body has the shape {fieldName: {"token": verifyToken, "value":
                // value}}, with the token key present only when it is non-empty.
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                com.alibaba.fastjson.JSONObject contentJson = new com.alibaba.fastjson.JSONObject();
                if (!TextUtils.isEmpty(token)) {
                    contentJson.put("token", token);
                }
                // "+区号 号码" 转为 "区号,号码"
                String value;
                String[] split = inputView.getContent().split(" ");
                if(split == null || split.length != 2){
                    value = inputView.getContent();
                }else{
                    value = split[0].substring(1) + "," + split[1];
                }
                contentJson.put("value", value);
                jsonObject.put(fieldName, contentJson);

                // The group update sends the launch token, not the verification token, which is
                // already inside the body.
                AccountApi.updateProfileGroup(groupId, this.token, jsonObject.toString(), modifyPhoneOrEmailListener);
            } else {
                hideLazLoading();
            }
        }
    }

    @Override
    public String getUTPageName() {
        // Tracking page name and spm both come from modifyType, so events from this page are
        // grouped by change type.
        return ProfileUtils.getPageName(modifyType);
    }

    @Override
    public String getUTSpm() {
        return ProfileUtils.getSpm(modifyType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.laz_activity_profile_modify_phone_or_email;
    }

    @Override
    public void initView() {
        stepView = findViewById(R.id.profile_modify_step);
        inputView = findViewById(R.id.profile_modify_account);
        verifyCodeView = findViewById(R.id.profile_modify_code);
        submitButton = findViewById(R.id.profile_modify_btn);
        stepHintView = findViewById(R.id.profile_modify_step_hint);

        // Marks this screen as step 2 of the step indicator.
        stepView.init(2);
        KeyboardUtil.setupSoftInput(this, inputView.getInputView());
    }
}
