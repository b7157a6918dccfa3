/*
 * Signs in or registers a seller who arrives with a third-party identity taken from the intent. It
 * first posts an OAuth login with the user id and token as type FACEBOOK. Success passes the
 * response to LoginListener and opens the main launcher in a fresh task. One specific error code
 * loads a registration form instead. LoginHelper builds that form, which is prefilled with the
 * intent's email and country code and wired so the verification code view follows the phone
 * number. Sign-up collects the fields by entity name and adds the same third-party id and token. A
 * response carrying sellerInfo logs in the same way as the OAuth path.
 */
package com.global.seller.center.foundation.login.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.login.IInputItem;
import com.global.seller.center.foundation.login.LoginHelper;
import com.global.seller.center.foundation.login.OnChangeListener;
import com.global.seller.center.foundation.login.main.mtop.LoginListener;
import com.global.seller.center.foundation.login.view.PhoneNumberInputItem;
import com.global.seller.center.foundation.login.view.VerificationCodeView;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.TitleBar;

import service.ServiceLocator;
import app.resources.ResourceIds;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import app.locale2.CountryLocale;
import app.toast.ToastUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdPartyAccountRegisterActivity extends AbsBaseActivity implements View.OnClickListener, OnChangeListener {
    /**
     * Holds the field views built from the server form. Each child must be an IInputItem for
     * onClick's cast.
     */
    private LinearLayout container;
    private List<RegisterLayoutEntity> layoutEntities;
    private ImageView facebookButton;
    private ImageView instagramButton;
    private TextView signUpButton;
    private String userName;
    private String email;
    private String countryCode;
    /**
     * Set only while the form is built, when fields named phone and verificationCode appear; both
     * are null before the form loads.
     */
    private PhoneNumberInputItem phoneInput;
    private VerificationCodeView verificationCodeView;
    /**
     * Intent extras, sent as authorizationCode and oauthOpenId in the OAuth call and again as
     * authCode and openId on submit.
     */
    private String token;
    private String userId;

    /**
     * The intent extras are read before authorizeThirdParty, because that request sends userId and
     * token straight away.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.third_party_account_register_activity_layout);
        setStatusBarTranslucent();
        TitleBar titleBar = findViewById(ResourceIds.id.title_bar);
        titleBar.setBackgroundColor(Color.WHITE);
        userName = getIntent().getStringExtra("name");
        email = getIntent().getStringExtra("email");
        countryCode = getIntent().getStringExtra("countryCode");
        userId = getIntent().getStringExtra("userId");
        token = getIntent().getStringExtra("token");
        container = findViewById(ResourceIds.id.view_container);
        instagramButton = findViewById(ResourceIds.id.instagram_btn);
        facebookButton = findViewById(ResourceIds.id.facebook_btn);
        signUpButton = findViewById(ResourceIds.id.sign_up_btn);
        signUpButton.setOnClickListener(this);
        authorizeThirdParty();
    }

    /**
     * The request always uses oauthType FACEBOOK. A success means the identity already has an
     * account, so the seller is logged in without seeing the form.
     */
    private void authorizeThirdParty(){
        Map<String, String> params = new HashMap<>();
        params.put("oauthOpenId", userId);
        params.put("authorizationCode", token);
        params.put("oauthType", "FACEBOOK");
        NetUtil.postMtop("mtop.lazada.lsms.user.thirdplatform.oauth", params,
                new DegradeMtopListener() {
                    @Override public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                        runOnUiThread(() -> {
                            // This local countryCode shadows the field, so LoginListener gets the
                            // locale's country code, not the intent's extra.
                            String countryCode = CountryLocale.getCountryCode();
                            String siteCode = CountryLocale.getStoredLanguageName();
                            new LoginListener(countryCode, siteCode).onResponseSuccess(retCode, retMsg, data);
                            // CLEAR_TASK together with NEW_TASK starts the main launcher as the
                            // only activity of a new task. The finish call then ends this activity
                            // as well.
                            ServiceLocator.getInstance().build(
                                    "/launcher/main")
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .navigation(ThirdPartyAccountRegisterActivity.this);
                            finish();
                        });
                    }

                    @Override public void onResponseError(String retCode, String retMsg, JSONObject data) {
                        runOnUiThread(() -> {
                            // Only this code loads the registration form. Any other error shows
                            // its message in a toast.
                            if ("LSMS_LZD_THRID_PARTY_LOGIN_E0001".equals(retCode)) {
                                loadRegistrationForm();
                            } else {
                                ToastUtils2.showShortToast(ThirdPartyAccountRegisterActivity.this, retMsg);
                            }
                        });
                    }
                });
    }

    /**
     * Same init request as the password fragment, plus platform=FACEBOOK. On error only the
     * progress is hidden and no fields appear.
     */
    private void loadRegistrationForm(){
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("from", "APP");
        params.put("platform", "FACEBOOK");
        NetUtil.postMtop("mtop.global.merchant.onboard.registration.init", params,
                new DegradeMtopListener() {
                    @Override public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                        hideProgress();
                        String jsonStr = data.optString("data");
                        layoutEntities = JSON.parseArray(jsonStr, RegisterLayoutEntity.class);
                        // Building and prefilling run on the UI thread. hideProgress and the
                        // parsing above run in the callback's own thread.
                        runOnUiThread(() -> {
                            LoginHelper.buildRegisterFields(ThirdPartyAccountRegisterActivity.this, layoutEntities, container, ThirdPartyAccountRegisterActivity.this);
                            int count = container.getChildCount();
                            for (int i = 0; i < count; i++) {
                                IInputItem item = (IInputItem) container.getChildAt(i);
                                RegisterLayoutEntity entity = item.getEntity();
                                // Only email gets the intent's value. shopName is left for the
                                // user. Phone gets the intent's country code.
                                if ("email".equals(entity.name)) {
                                    item.setStringContent(email);
                                } else if (!"shopName".equals(entity.name)) {
                                    if ("phone".equals(entity.name)) {
                                        phoneInput = (PhoneNumberInputItem) item;
                                        phoneInput.setCountryCode(countryCode);
                                        // Keep the verification code view in sync with the entered phone number
                                        phoneInput.setOnChangeListener(() -> {
                                            // verificationCodeView is read when the user edits the
                                            // phone, after this loop has finished. By then it is
                                            // set even if the verificationCode field comes after
                                            // phone in the form.
                                            verificationCodeView.setPhoneNumber(phoneInput.getStringContent(), countryCode);
                                            LoginHelper.updateNextButtonState(container, signUpButton);
                                        });
                                    } else if ("verificationCode".equals(entity.name)) {
                                        verificationCodeView = (VerificationCodeView) item;
                                    }
                                }
                            }
                        });
                    }

                    @Override public void onResponseError(String retCode, String retMsg, JSONObject data) {
                        hideProgress();
                    }
                });
    }

    @Override public void onChanged() {
        LoginHelper.updateNextButtonState(container, signUpButton);
    }

    /**
     * Unlike the password fragment, there is no password check here. Phone and verification code
     * come from the form, not from a stored object.
     */
    @Override public void onClick(View v) {
        if(v == signUpButton){
            int count = container.getChildCount();
            if(count == 0){
                return;
            }
            // Progress is shown before the fields are read, and only a callback hides it again.
            showProgress();
            JSONArray agreements = new JSONArray();
            Map<String, String> params = new HashMap<>();
            for(int i=0; i<count; i++){
                // Same name-to-key mapping as the fragment. Agreement rows again contribute their
                // entity's int value to a JSON array string.
                IInputItem item = (IInputItem) container.getChildAt(i);
                String type = item.getEntity().name;
                if("email".equals(type)){
                    params.put("email", item.getStringContent());
                } else if("shopName".equals(type)){
                    params.put("shopName", item.getStringContent());
                } else if("phone".equals(type)){
                    params.put("phone", item.getStringContent());
                } else if("verificationCode".equals(type)){
                    params.put("verificationCode", item.getStringContent());
                } else if("agreement".equals(type)){
                    agreements.put(item.getEntity().value);
                } else if("sellerType".equals(type)){
                    params.put("sellerType", item.getStringContent());
                }
            }
            params.put("agreement", agreements.toString());
            params.put("basedCountry", CountryLocale.getCountry().toUpperCase());
            // nationalCode is the intent's country code, the same value given to the phone input.
            params.put("nationalCode", countryCode);
            // The same user id and token used for the OAuth call are sent again, as openId and
            // authCode with type FACEBOOK.
            params.put("type", "FACEBOOK");
            params.put("openId", userId);
            params.put("authCode", token);

            NetUtil.postMtop("mtop.global.merchant.onboard.registration.app.submit", params,
                    new DegradeMtopListener() {
                        @Override public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                            AppContextHolder.runOnMainThread(() -> {
                                hideProgress();
                                // 提交完成之后直接登录，跳转首页
                                JSONObject session = data.optJSONObject("sellerInfo");
                                // Success is judged only by a sellerInfo object in the response.
                                // Only that object, not the whole data, goes to LoginListener,
                                // while the OAuth path passes data as received.
                                if (session != null) {
                                    String countryCode = CountryLocale.getCountryCode();
                                    String siteCode = CountryLocale.getStoredLanguageName();
                                    new LoginListener(countryCode, siteCode).onResponseSuccess(retCode, retMsg, session);
                                    ServiceLocator.getInstance().build(
                                            "/launcher/main")
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            .navigation(ThirdPartyAccountRegisterActivity.this);

                                    finish();
                                } else {
                                    // A successful call whose response lacks sellerInfo shows the
                                    // same fixed failure text as an error.
                                    ToastUtils2.showShortToast(ThirdPartyAccountRegisterActivity.this, "register failed");
                                }
                            });

                        }

                        @Override public void onResponseError(String retCode, String retMsg, JSONObject data) {
                            AppContextHolder.runOnMainThread(() -> {
                                hideProgress();
                                // The error path ignores retMsg and shows a fixed text. The OAuth
                                // error path, by contrast, shows retMsg.
                                ToastUtils2.showShortToast(ThirdPartyAccountRegisterActivity.this, "register failed");
                            });
                        }
                    });
        }
    }

}
