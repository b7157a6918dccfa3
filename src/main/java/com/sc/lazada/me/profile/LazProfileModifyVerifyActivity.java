/*
 * Runs the verification step before a profile email or phone is changed: it shows a bound account,
 * has the code view send and check a one-time code, and returns a token. newInstance puts the OTP
 * options into the intent as JSON. initData parses them, resolveAccount picks the phone or email
 * account, and refreshViews draws the page for the current mode. switchAccount flips between the
 * two accounts when both exist. On success the code view's callback sends back RESULT_OK with the
 * token and the UIBean it received. isEmailVerify and currentAccount are state shared by the
 * views, the tracking names and the send callback.
 */
package com.sc.lazada.me.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.me.model.OtpType;
import com.sc.lazada.me.model.UIBean;
import com.sc.lazada.me.profile.widget.LazProfileItemView;
import com.sc.lazada.me.profile.widget.LazProfileStepView;
import com.sc.lazada.me.profile.widget.LazProfileVerifyCodeView;
import com.shop.sellercenter.R;

import java.util.List;

import profile.ui.SmsCodeCallbackImpl;

import validation.AccountInputValidator;

import tracking.AnalyticsTracker;

/**
 * 修改邮箱/手机号的验证页面
 */
public class LazProfileModifyVerifyActivity extends LazProfileBaseActivity {

    /**
     * Bound in initView; initData and refreshViews use them, so initView must have run before
     * either.
     */
    public LazProfileStepView stepView;
    public LazProfileVerifyCodeView verifyCodeView;
    public LazProfileItemView accountItem;
    public TextView verifyButton;
    public LinearLayout otherWayLayout;
    public TextView otherWayText;
    public ImageView otherWayLogo;

    /**
     * Comes from the "params" extra and is handed back unchanged in the success result.
     */
    public UIBean uiBean;


    /**
     * Filled by resolveAccount. phoneAccount is built as "+", the nation code, a space and the
     * number.
     */
    public String emailAccount;
    public String phoneAccount;
    /**
     * The account that is shown and sent with the code request; isEmailVerify says whether it is
     * the email or the phone one.
     */
    public String currentAccount;
    public boolean isEmailVerify;

    /**
     * Starts the page for a result. A null or empty OTP list returns before anything starts, so
     * the caller gets no result. The list is sent as a JSON string, and the context must be an
     * Activity because it is cast to one.
     */
    public static void newInstance(Context context, int requestCode, String title, List<OtpType> otpTypeList, UIBean params) {
        Intent intent = new Intent(context, LazProfileModifyVerifyActivity.class);
        if (otpTypeList == null || otpTypeList.size() == 0) {
            return;
        }
        intent.putExtra("otpTypeList", JSON.toJSON(otpTypeList).toString());
        intent.putExtra("params", params);
        intent.putExtra("title", title);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.laz_activity_profile_modify_verify;
    }

    @Override
    public String getTitleString() {
        return "";
    }

    @Override
    public void initView() {
        accountItem = findViewById(R.id.profile_modify_verify_account);
        verifyCodeView = findViewById(R.id.profile_modify_verify_code);
        verifyButton = findViewById(R.id.profile_modify_verify_btn);
        otherWayLayout = findViewById(R.id.profile_modify_verify_other_way_layout);
        otherWayText = findViewById(R.id.profile_modify_verify_other_way_text);
        otherWayLogo = findViewById(R.id.profile_modify_verify_other_way_logo);

        stepView = findViewById(R.id.profile_modify_verify_step);
        stepView.init(1);

        // The button only starts the code view's check; success comes back through the listener
        // set in initData.
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCodeView.verify();
            }
        });
    }

    public final void switchAccount() {
        // The event uses the page name of the mode being left, because it is sent before
        // isEmailVerify flips.
        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_exchange");
        // Example: in phone mode currentAccount becomes emailAccount and the mode then turns to
        // email.
        currentAccount = isEmailVerify ? phoneAccount : emailAccount;
        isEmailVerify = !isEmailVerify;
        refreshViews();
    }

    /**
     * Scans every entry, and a later entry of the same type overwrites an earlier one. Example:
     * sms with nation code 65 and phone 91234567 gives "+65 91234567". The phone wins when both
     * exist, and null is returned when neither does. A null or empty list finishes the activity.
     */
    public final String resolveAccount(List<OtpType> otpTypeList) {
        // This local shadows the field; initData copies the result into the field.
        String currentAccount = null;
        if (otpTypeList == null || otpTypeList.size() == 0) {
            finish();
            return null;
        }


        for (OtpType type : otpTypeList) {
            if ("sms".equals(type.type) && !TextUtils.isEmpty(type.nationCode) && !TextUtils.isEmpty(type.phone)) {
                phoneAccount = "+" + type.nationCode + " " + type.phone;
            }
            if ("email".equals(type.type) && !TextUtils.isEmpty(type.email)) {
                emailAccount = type.email;
            }
        }

        if (!TextUtils.isEmpty(phoneAccount)) {
            currentAccount = phoneAccount;

        } else if (!TextUtils.isEmpty(emailAccount)) {
            currentAccount = emailAccount;
        }
        return currentAccount;
    }

    /**
     * 返回是否同时有邮箱和手机号
     */
    public final boolean hasBothAccounts() {
        // Decides whether the switch row is shown.
        return !TextUtils.isEmpty(phoneAccount) && !TextUtils.isEmpty(emailAccount);
    }

    public final void refreshViews() {
        accountItem.init(false, true, true, isEmailVerify ? R.string.laz_profile_account_setting_email : R.string.laz_profile_phone_number, currentAccount);
        // Re-initialised so the code view picks up the page name of the current mode.
        verifyCodeView.init(getUTPageName(), null);
        // 没有同时绑定手机和邮箱时，隐藏切换验证方式的按钮
        otherWayLayout.setVisibility(hasBothAccounts() ? View.VISIBLE : View.GONE);
        otherWayText.setText(isEmailVerify ? R.string.laz_profile_verify_by_phone : R.string.laz_profile_verify_by_email);
        otherWayLogo.setImageDrawable(ContextCompat.getDrawable(this, isEmailVerify ? R.drawable.profile_verify_phone : R.drawable.profile_verify_email));
    }

    @Override
    public void initData() {
        String otpList = getIntent().getStringExtra("otpTypeList");
        String labelName = getIntent().getStringExtra("title");
        List<OtpType> otpTypeList = JSON.parseArray(otpList, OtpType.class);
        uiBean = (UIBean) getIntent().getSerializableExtra("params");
        String currentAccount = resolveAccount(otpTypeList);
        AccountInputValidator validator = new AccountInputValidator(currentAccount);
        // The validator's result on the resolved account sets the starting mode.
        isEmailVerify = validator.isValid();

        // Must be set before refreshViews, which shows this account in accountItem.
        this.currentAccount = currentAccount;
        getTitleBar().setTitle(labelName);
        refreshViews();

        otherWayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchAccount();
            }
        });
        verifyCodeView.init(getUTPageName(), null);
        verifyCodeView.setSmsCodeSendListener(new SmsCodeCallbackImpl(this) {
            @Override
            public String beforeSendRequireAccount() {
                // The account and the channel are joined with "&". Example: "+65
                // 91234567&user_auth_sms" in phone mode.
                return LazProfileModifyVerifyActivity.this.currentAccount + "&" + (isEmailVerify ? "user_auth_email" : "user_auth_sms");
            }
            @Override
            public void onVerifySuccess(String token) {
                super.onVerifySuccess(token);
                // Returns the token and the UIBean to the page that called newInstance, then
                // closes.
                Intent intent = new Intent();
                intent.putExtra("token", token);
                intent.putExtra("params", uiBean);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }


    @Override
    public String getUTPageName() {
        // Both tracking names follow the current mode, so they change after switchAccount.
        return isEmailVerify ? "Page_modify_email_verify" : "Page_modify_phone_verify";
    }
    @Override
    public String getUTSpm() {
        return isEmailVerify ? ProfileSpm.modifyEmailVerify : ProfileSpm.modifyPhoneVerify;
    }

}
