/*
 * Shows the shop linked to a social sign-in account and lets the user confirm that they want to
 * log in to it or create it. The whole screen comes from a LoginBindInfo passed as the "bindInfo"
 * extra. Its isRegister flag picks the title, hint, button text and tracking page name. Tapping
 * the button logs in with the social token. A risk-check result under request code 102 logs in
 * with the returned token instead. Both paths hand the outcome to a LoginFlowCallback with the
 * account's social type.
 */
package com.global.seller.center.foundation.login.newuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.newuser.model.LoginBindInfo;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginFlowCallback;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import tracking.AnalyticsTracker;

public class LazSnsBindingActivity extends LazLoginBaseActivity {

    public TextView titleView;
    public TUrlImageView logoImage;
    public TextView shopNameView;
    public TextView hintView;
    public TextView phoneView;
    public TextView emailView;
    public TextView nextButton;
    /**
     * Null when the intent carries no bind info; then the button does nothing and the login
     * variants of the page name and spm are used.
     */
    public LoginBindInfo bindInfo;

    @Override
    public String getUTPageName() {
        // Before initData runs, or without bind info, this reports the login page rather than the
        // create page.
        if (bindInfo != null && bindInfo.isRegister) {
            return "Page_loginnew_buyerlogincheck_create";
        }
        return "Page_loginnew_buyerlogincheck_login";
    }

    @Override
    public String getUTSpm() {
        if (bindInfo != null && bindInfo.isRegister) {
            return SpmConstants.SPM_BUYER_LOGIN_CHECK_CREATE;
        }
        return SpmConstants.SPM_BUYER_LOGIN_CHECK_LOGIN;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laz_activity_login_sns_binding);
        setStatusBarTranslucent();
        initView();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs a successful result and bind info; the token and its type come from the risk
        // result, and the login is skipped if that result is missing.
        if (102 == requestCode && RESULT_OK == resultCode && bindInfo != null) {
            JSONObject tokenParams = LazNetUtils.getRiskBizResult(data);
            if (tokenParams != null) {
                String token = tokenParams.getString("token");
                String tokenType = tokenParams.getString("tokenType");
                showLazLoading();
                String snsType = bindInfo.snsType;
                LazNetUtils.loginByToken(snsType, bindInfo.account, tokenType, token, new LoginFlowCallback(
                        this, snsType));
            }
        }
    }

    public final void initData() {
        LoginBindInfo info = getIntent().getParcelableExtra("bindInfo");
        bindInfo = info;
        // the field stays null when no bind info was passed; only the display uses a placeholder
        if (info == null) {
            info = new LoginBindInfo();
        }
        Phenix.instance().load(info.avatarUrl)
                .placeholder(R.drawable.ic_shop_default_logo)
                .error(R.drawable.ic_login_default_shop_logo)
                .into(logoImage, 1.0f);
        shopNameView.setText(TextUtils.isEmpty(info.shopName)
                ? getResources().getString(R.string.laz_login_bind_default_shop_name)
                : info.shopName);
        // With the empty placeholder, isRegister is false, so the screen shows the login texts.
        titleView.setText(info.isRegister ? R.string.laz_login_create_new_account : R.string.laz_login_passwordlogin_login);
        hintView.setText(info.isRegister ? R.string.laz_login_bind_register_hint : R.string.laz_login_bind_login_hint);
        // Each line is hidden when its value is empty, so a bind with only an email shows only the
        // email row.
        phoneView.setVisibility(TextUtils.isEmpty(info.phone) ? View.GONE : View.VISIBLE);
        emailView.setVisibility(TextUtils.isEmpty(info.email) ? View.GONE : View.VISIBLE);
        phoneView.setText(info.phone);
        emailView.setText(info.email);
        nextButton.setText(info.isRegister ? R.string.laz_login_bind_register_action : R.string.laz_login_bind_login_action);
    }

    public final void initView() {
        titleView = findViewById(R.id.laz_activity_login_sns_bind_title);
        logoImage = findViewById(R.id.laz_activity_login_sns_bind_logo);
        shopNameView = findViewById(R.id.laz_activity_login_sns_bind_shop_name);
        hintView = findViewById(R.id.laz_activity_login_sns_bind_hint);
        phoneView = findViewById(R.id.laz_activity_login_sns_bind_phone);
        emailView = findViewById(R.id.laz_activity_login_sns_bind_email);
        nextButton = findViewById(R.id.laz_activity_login_sns_bind_next);
        logoImage.setAutoRelease(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_click_next");
                // The tracking event fires on every tap, even when there is no bind info to log in
                // with.
                if (bindInfo != null) {
                    showLazLoading();
                    LazNetUtils.loginWithSnsParams(bindInfo.account, bindInfo.token, bindInfo.snsType,
                            bindInfo.countryName, bindInfo.languageName, new LoginFlowCallback(LazSnsBindingActivity.this, bindInfo.snsType));
                }
            }
        });
    }

    /**
     * The info goes in as the "bindInfo" extra, which initData reads back as a Parcelable.
     */
    public static void newInstance(Context context, LoginBindInfo bindInfo) {
        Intent intent = new Intent(context, LazSnsBindingActivity.class);
        intent.putExtra("bindInfo", bindInfo);
        context.startActivity(intent);
    }
}
