/*
 * Second step of password reset. The screen reads the ForgetToken passed from the previous step
 * and closes if it is missing. It then asks LazNetUtils.getIdentificationList for the available
 * verification methods, using the token's verifyType and token. Each known type (email, mobile,
 * WhatsApp) makes its layout visible and stores the UserVerification in that layout's tag. Tapping
 * a layout sends that verification, together with the token, to LazForgetVerifyActivity.
 */
package com.global.seller.center.foundation.login.newuser;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.newuser.model.ForgetToken;
import com.global.seller.center.foundation.login.newuser.model.UserVerification;
import com.global.seller.center.foundation.login.newuser.utils.DefaultDegradeMtopListenerImpl;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.shop.sellercenter.R;

import app.toast.ToastUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

public class LazForgetChooseActivity extends LazLoginBaseActivity implements View.OnClickListener {

    public LinearLayout emailVerifyLayout;
    public LinearLayout mobileVerifyLayout;
    public LinearLayout whatsAppVerifyLayout;

    public ForgetToken forgetToken;
    /**
     * opt_time is measured from the end of onCreate to the moment the user picks a method.
     */
    public long pageStartTime = SystemClock.elapsedRealtime();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.laz_activity_forget_choose);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        initViews();
        initDatas();
        pageStartTime = SystemClock.elapsedRealtime();
    }

    public final void initViews() {
        LazadaTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setDividerColor(getResources().getColor(R.color.white));
        mobileVerifyLayout = findViewById(R.id.llyt_verify_mobile);
        mobileVerifyLayout.setOnClickListener(this);
        emailVerifyLayout = findViewById(R.id.llyt_verify_email);
        emailVerifyLayout.setOnClickListener(this);
        whatsAppVerifyLayout = findViewById(R.id.llyt_verify_whatsapp);
        whatsAppVerifyLayout.setOnClickListener(this);
    }

    public final void initDatas() {
        forgetToken = (ForgetToken) getIntent().getSerializableExtra("ForgetToken");
        // Without a token the page closes and no request is made.
        if (forgetToken == null) {
            finish();
            return;
        }

        loadVerificationList(forgetToken);
    }

    /**
     * 展示验证方式
     */
    public final void loadVerificationList(ForgetToken forgetToken) {

        AnalyticsTracker.sendEvent(this.getUTPageName(), this.getUTPageName() + "_click_getlist");

        showLazLoading();

        LazNetUtils.getIdentificationList(forgetToken.verifyType, forgetToken.token, new DefaultDegradeMtopListenerImpl(new DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject result) {

                AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_click_getlist_succ");

                hideLazLoading();
                JSONArray verificationArray = result.getJSONArray("userVerificationList");
                // A missing array or an empty list returns quietly, leaving the layouts as they
                // are and showing no message.
                if (verificationArray == null) {
                    return;
                }
                List<UserVerification> userVerificationList = JSON.parseArray(verificationArray.toJSONString(), UserVerification.class);
                if (userVerificationList == null || userVerificationList.isEmpty()) {
                    return;
                }
                // Types other than the three known strings are ignored. If two entries share a
                // type, the later one's tag replaces the earlier one.
                for (UserVerification userVerification : userVerificationList) {
                    if ("emailVerification".equals(userVerification.type)) {
                        emailVerifyLayout.setVisibility(View.VISIBLE);
                        emailVerifyLayout.setTag(userVerification);
                    } else if ("mobileVerification".equals(userVerification.type)) {
                        mobileVerifyLayout.setVisibility(View.VISIBLE);
                        mobileVerifyLayout.setTag(userVerification);
                    } else if ("whatsApp".equals(userVerification.type)) {
                        whatsAppVerifyLayout.setVisibility(View.VISIBLE);
                        whatsAppVerifyLayout.setTag(userVerification);
                    }
                }
            }

            @Override
            public void onResponseError(String errorCode, String errorMsg) {
                Map<String, String> params = new HashMap<>();
                params.put("retCode", errorCode);
                params.put("retMsg", errorMsg);
                AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_getlist_fail", params);

                hideLazLoading();
                // An error is shown only as a toast; no verification layout is changed.
                ToastUtils2.showLongPostToastText(LazForgetChooseActivity.this, errorMsg);
            }
        }));
    }

    /**
     * 跳转页面
     */
    public final void onVerificationChosen(UserVerification userVerification) {

        long optTime = SystemClock.elapsedRealtime() - pageStartTime;
        Map<String, String> params = new HashMap<>();
        params.put("opt_time", String.valueOf(optTime));
        // The event name includes the chosen type, for example
        // "Page_loginnew_forget_choose_click_whatsApp".
        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_" + userVerification.type, params);

        Intent intent = new Intent(this, LazForgetVerifyActivity.class);
        intent.putExtra("UserVerification", userVerification);
        // The token is sent along unchanged, so the verify page works with the same token and
        // account as this page.
        intent.putExtra("ForgetToken", forgetToken);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v == mobileVerifyLayout || v == emailVerifyLayout || v == whatsAppVerifyLayout) {
            // A layout that never got a list entry has a null tag, so tapping it does nothing.
            UserVerification userVerification = (UserVerification) v.getTag();
            if (userVerification != null)
                onVerificationChosen(userVerification);
        }
    }

    @Override
    public String getUTSpm() {
        return SpmConstants.SPM_FORGET_CHOOSE;
    }

    @Override
    public String getUTPageName() {
        // This page name prefixes the getlist and click event names sent from this screen.
        return "Page_loginnew_forget_choose";
    }
}
