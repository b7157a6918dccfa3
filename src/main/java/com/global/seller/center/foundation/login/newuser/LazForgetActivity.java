/*
 * First step of password reset. The user enters a phone number or email; the account and area code
 * can be prefilled from intent extras, and the area code otherwise comes from the current country.
 * LazNetUtils.applyPasswordReset then replies in one of two ways. It may ask for a security check,
 * which opens a container page with request code 123; that page's result makes onActivityResult
 * call requestResetToken again with verification data. Otherwise the reply is read as a
 * ForgetToken and handed to LazForgetChooseActivity.
 */
package com.global.seller.center.foundation.login.newuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import account.validator.DigitsValidator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.model.AreaCodeItem;
import com.global.seller.center.foundation.login.newuser.model.ForgetToken;
import com.global.seller.center.foundation.login.newuser.utils.DefaultDegradeMtopListenerImpl;
import com.global.seller.center.foundation.login.newuser.utils.FieldValidators;
import com.global.seller.center.foundation.login.newuser.utils.KeyboardUtils2;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.foundation.login.newuser.widget.LazInputView;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

import signup.SignupBottomHelper;

import service.ServiceLocator;

public class LazForgetActivity extends LazLoginBaseActivity implements View.OnClickListener {

    public LazInputView accountInput;
    public Button submitButton;
    /**
     * This is reset at the end of onCreate and used for the opt_time of the success event.
     */
    public long pageStartTime = SystemClock.elapsedRealtime();

    /**
     * 本次申请重置密码的手机区号
     */
    public String areaCode;

    public static void newInstance(Context context, String account, AreaCodeItem item) {
        Intent intent = new Intent(context, LazForgetActivity.class);
        // Extras are added only when they hold something, so initData falls back to its defaults
        // when the account is empty or the item is null.
        if (!TextUtils.isEmpty(account)) {
            intent.putExtra("key_account", account);
        }
        if (item != null) {
            intent.putExtra("key_area_code_item", item);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.laz_activity_forget);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        initViews();
        initData();
        pageStartTime = SystemClock.elapsedRealtime();
    }

    public final void initViews() {

        LazadaTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setDividerColor(getResources().getColor(R.color.white));
        accountInput = findViewById(R.id.et_input);

        // The soft keyboard opens on the account field as soon as the views are built.
        accountInput.showSoftBoard();
        submitButton = findViewById(R.id.btn_sumbit);
        submitButton.setOnClickListener(this);
        new SignupBottomHelper().bind(this, submitButton);
    }

    public final void initData() {
        Intent data = getIntent();
        // With no intent, the method returns before areaCode is set, so areaCode stays null and
        // the field stays empty.
        if (data == null) {
            return;
        }
        String account = data.getStringExtra("key_account");
        AreaCodeItem areaCodeItem = (AreaCodeItem) data.getSerializableExtra("key_area_code_item");
        //设定默认值
        if (!TextUtils.isEmpty(account)) {
            accountInput.setInputText(account);
        }
        // The area code defaults to the prefix of the current country code. A passed AreaCodeItem
        // replaces it and is also shown in the input view.
        areaCode = LazLoginUtils.getPhonePrefix(LoginAccountStore.getCurrentCountryCode());
        if (areaCodeItem != null) {
            accountInput.setAreaCode(areaCodeItem);
            areaCode = areaCodeItem.areaCode;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            // A null argument marks the first attempt. A retry after the security check passes the
            // data returned in onActivityResult.
            requestResetToken(null);
        }
    }

    /**
     * 申请重置密码
     */
    public final void requestResetToken(final JSONObject verificationParams) {

        // The request goes ahead if the input is valid as either a phone number or an email; it
        // stops only when both checks fail.
        if (!FieldValidators.validatePhoneField(accountInput) && !FieldValidators.validateEmailField(accountInput)) {
            return;
        }

        AnalyticsTracker.sendEvent(this.getUTPageName(), this.getUTPageName() + "_click_next");

        showLazLoading();

        // isPhone is true when DigitsValidator accepts the input. It only picks the alarm name,
        // applyResetPwdOTP or applyResetPwdEmail.
        final boolean isPhone = new DigitsValidator(accountInput.getInputContent()).isValid();
        LazNetUtils.applyPasswordReset(accountInput.getInputContent(), areaCode, verificationParams, new DefaultDegradeMtopListenerImpl(new DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject result) {

                long optTime = SystemClock.elapsedRealtime() - pageStartTime;
                Map<String, String> params = new HashMap<>();
                params.put("opt_time", String.valueOf(optTime));
                AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_next_succ", params);

                hideLazLoading();

                // actionParameters in the result means a security check is needed. The check page
                // opens only on a first attempt with a non-empty url. Otherwise the code falls
                // through and reads the same result as a ForgetToken.
                if (result.containsKey("actionParameters")) {
                    // 安全验证跳转
                    AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_security_verify");

                    String url = result.getJSONObject("actionParameters").getString("url");
                    if (!TextUtils.isEmpty(url) && verificationParams == null) {
                        AppMonitor.Alarm.commitFail("Login_Page", isPhone ? "applyResetPwdOTP" : "applyResetPwdEmail", "NC_AUTH", url);
                        // Request code 123 must match the check in onActivityResult, or the
                        // verified retry is never sent.
                        ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(LazForgetActivity.this, false, 123, url, null);
                        return;
                    }
                }

                // The whole result object is mapped onto ForgetToken. The next page opens only if
                // parsing returns an object.
                ForgetToken forgetToken = JSON.parseObject(result.toJSONString(), ForgetToken.class);
                if (forgetToken != null) {
                    AppMonitor.Alarm.commitSuccess("Login_Page", isPhone ? "applyResetPwdOTP" : "applyResetPwdEmail");
                    gotoChoosePage(forgetToken);
                }
            }

            @Override
            public void onResponseError(String errorCode, String errorMsg) {
                Map<String, String> params = new HashMap<>();
                params.put("retCode", errorCode);
                params.put("retMsg", errorMsg);
                AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_next_fail", params);
                AppMonitor.Alarm.commitFail("Login_Page", isPhone ? "applyResetPwdOTP" : "applyResetPwdEmail", "FAIL", errorCode);

                hideLazLoading();
                // The server's error message is shown as a label on the account field, not as a
                // toast.
                accountInput.showLabel(errorMsg);
            }
        }));
    }

    public final void gotoChoosePage(ForgetToken forgetToken) {
        // The account is read from the field when the response arrives and stored in the token
        // passed to the next screens.
        forgetToken.account = accountInput.getInputContent();
        Intent intent = new Intent(this, LazForgetChooseActivity.class);
        intent.putExtra("ForgetToken", forgetToken);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the security page, request code 123, leads to a retry. If
        // getRiskBizResult returns null, nothing more happens.
        if (123 == requestCode && RESULT_OK == resultCode) {
            // 安全验证成功
            JSONObject verificationParams = LazNetUtils.getRiskBizResult(data);
            if (verificationParams != null) {
                // Because verificationParams is now non-null, this retry skips the security-check
                // redirect even if actionParameters comes back again.
                requestResetToken(verificationParams);
            }
        }
    }

    @Override
    public void onDestroy() {
        KeyboardUtils2.hideKeyboard(this);
        super.onDestroy();
    }

    @Override
    public String getUTSpm() {
        return SpmConstants.SPM_FORGET_ENTRY;
    }

    @Override
    public String getUTPageName() {
        return "Page_loginnew_forget_entry";
    }
}
