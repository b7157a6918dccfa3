/*
 * Runs the verification step before a profile change: it shows one account taken from a list of
 * OTP types, lets the user switch between phone and email when both exist, and checks the entered
 * code. The static starters serialize the list into an extra and start the page for a result.
 * initData parses the list back, picks an account, and refreshViews draws the matching mode.
 * switchVerifyWay swaps the shared phoneAccount, emailAccount, currentAccount and isEmailVerify
 * state and redraws. After successful verification the token and the passed params are returned to
 * the caller through setResult.
 */
package com.sc.lazada.me.ui;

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
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.sc.lazada.me.model.OtpType;
import com.sc.lazada.me.model.UIBean;
import com.sc.lazada.me.widget.LazProfileStepView;
import com.sc.lazada.me.widget.LazProfileVerifyCodeView;

import lib.framework.base.common.util.text.validate.EmailValidator;
import com.global.seller.center.middleware.track.TrackUtil;
import config.NavConfig;
import lib.profile.module.main.R;
import lib.profile.module.main.util.ProfileConstants;
import lib.profile.module.main.util.SmsCodeSendListener;

import java.util.List;

/**
 * 修改绑定手机发送验证码界面
 *
 */
public class LazProfileModifyVerifyActivity extends LazProfileBaseActivity {

    /**
     * Extra keys shared by both starters and initData.
     */
    private static final String OTP_TYPE_LIST_KEY = "otpTypeList";
    private static final String TITLE_KEY = "title";
    private static final String PARAMS_KEY = "params";
    private static final String MODIFY_TYPE_KEY = "modify_type";
    private LazProfileItemView accountView;
    private LazProfileVerifyCodeView verifyCodeView;
    private LazProfileStepView stepView;
    private TextView verifyButton;
    private LinearLayout otherWayLayout;
    private TextView otherWayText;
    private ImageView logoView;

    // 当前是否是邮箱验证
    private boolean isEmailVerify;
    /**
     * Formatted as "+" + nation code + " " + phone, for example "+65 91234567".
     */
    private String phoneAccount;
    private String emailAccount;
    /**
     * The account now being verified; it is one of phoneAccount or emailAccount, or null when the
     * list was empty.
     */
    private String currentAccount;
    private UIBean params;
    private String modifyType;

    /**
     * 切换验证方式
     */
    private void switchVerifyWay() {

        TrackUtil.trackEvent(getUTPageName(), getUTPageName() + "_exchange");

        // The current mode is read before it is flipped: while verifying by email, the phone
        // account is chosen, and the reverse.
        currentAccount = isEmailVerify ? phoneAccount : emailAccount;

        isEmailVerify = !isEmailVerify;

        refreshViews();
    }

    private String resolveAccount(List<OtpType> otpTypeList) {
        // With no OTP types the page finishes and null is returned, so initAccounts still runs
        // with a null account.
        if (otpTypeList == null || otpTypeList.size() == 0) {
            finish();
            return null;
        }
        // Entries with missing fields are skipped, and a later entry of the same type overwrites
        // an earlier one.
        for (OtpType type : otpTypeList) {
            // sms类型
            if ("sms".equals(type.type) && !TextUtils.isEmpty(type.nationCode) && !TextUtils.isEmpty(type.phone)) {
                phoneAccount = "+" + type.nationCode + " " + type.phone;
            } else if ("email".equals(type.type) && !TextUtils.isEmpty(type.email)) {
                emailAccount = type.email;
            }
        }
        // Email wins when both accounts exist; the phone is used only when no email was found.
        return TextUtils.isEmpty(emailAccount) ? phoneAccount : emailAccount;
    }

    private void initAccounts(List<OtpType> otpTypeList) {
        currentAccount = resolveAccount(otpTypeList);
        // The mode comes from validating the chosen account as an email, not from the type of the
        // list entry it came from.
        isEmailVerify = new EmailValidator(currentAccount).isValid();
    }

    /**
     * Switching is offered only when both a phone and an email were found.
     */
    private boolean hasBothAccounts() {
        return !TextUtils.isEmpty(phoneAccount) && !TextUtils.isEmpty(emailAccount);
    }

    /**
     * 启动otp的入口，修改手机号、邮箱
     *
     * @param context       上下文
     * @param requestCode   过验证后相应的修改modifyType请求码
     * @param realTitle     标题名称
     * @param modifyType    修改手机或邮箱时为 modify_phone/modify_email
     * @param optTypeList   otp信息列表
     * @param presetContent 验证通过后随结果返回的参数
     */
    public static void startVerifyWithType(Context context, int requestCode, String realTitle, String modifyType,
            List<OtpType> optTypeList, UIBean presetContent) {
        Intent intent = new Intent(context, LazProfileModifyVerifyActivity.class);
        // An empty or null list returns without starting anything, so the caller never gets a
        // result. The context must be an Activity because of the cast below.
        if (optTypeList == null || optTypeList.size() == 0) {
            return;
        }
        // The list is passed as a JSON string and rebuilt with JSON.parseArray in initData.
        intent.putExtra(OTP_TYPE_LIST_KEY, JSON.toJSON(optTypeList).toString());
        intent.putExtra(PARAMS_KEY, presetContent);
        intent.putExtra(TITLE_KEY, realTitle);
        intent.putExtra(MODIFY_TYPE_KEY, modifyType);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 启动otp的入口，只是过验证,过后返回token值
     *
     * @param context     上下文
     * @param requestCode 过验证后相应的修改modifyType请求码
     * @param realTitle   标题名称
     * @param optTypeList otp信息列表
     */
    public static void startVerify(Context context, int requestCode, String realTitle, List<OtpType> optTypeList,
            UIBean presetContent) {

        Intent intent = new Intent(context, LazProfileModifyVerifyActivity.class);
        if (optTypeList == null || optTypeList.size() == 0) {
            return;
        }
        intent.putExtra(OTP_TYPE_LIST_KEY, JSON.toJSON(optTypeList).toString());
        intent.putExtra(PARAMS_KEY, presetContent);
        intent.putExtra(TITLE_KEY, realTitle);
        ((Activity) context).startActivityForResult(intent, requestCode);

    }

    private String buildVerifyTarget() {
        return currentAccount + "&" + (isEmailVerify ? "user_auth_email" : "user_auth_sms");
    }

    /**
     * Redraws everything that depends on the mode; the switch text and logo describe the other
     * method, the one the user can switch to.
     */
    private void refreshViews() {
        accountView.init(false, true, true,
                isEmailVerify ? R.string.ssu_profile_login_email_address : R.string.ssu_profile_phone_num,
                currentAccount);

        verifyCodeView.init(getUTPageName(), null);

        otherWayLayout.setVisibility(hasBothAccounts() ? View.VISIBLE : View.GONE);
        otherWayText.setText(
                isEmailVerify ? R.string.ssu_profile_verify_by_phone : R.string.ssu_profile_verify_by_email);
        logoView.setImageDrawable(ContextCompat.getDrawable(this, isEmailVerify ? R.drawable.profile_verify_phone : R.drawable.profile_verify_email));
    }

    @Override
    public void initData() {
        String optTypesStr = getIntent().getStringExtra(OTP_TYPE_LIST_KEY);
        String realTitle = getIntent().getStringExtra(TITLE_KEY);
        List<OtpType> optTypeList = JSON.parseArray(optTypesStr, OtpType.class);
        params = (UIBean) getIntent().getSerializableExtra(PARAMS_KEY);
        modifyType = getIntent().getStringExtra(MODIFY_TYPE_KEY);
        // Accounts must be resolved before refreshViews and before tracking, because getUTPageName
        // depends on isEmailVerify.
        initAccounts(optTypeList);
        getTitleBar().setTitle(realTitle);
        refreshViews();

        otherWayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchVerifyWay();
            }
        });

        verifyCodeView.init(getUTPageName(), null);
        // The change type is set only by startVerifyWithType; a page started through startVerify
        // has null here.
        verifyCodeView.setChangeType(modifyType);
        verifyCodeView.setSmsCodeSendListener(new SmsCodeSendListener(this) {

            @Override
            public String beforeSendRequireAccount() {
                return buildVerifyTarget();
            }

            @Override
            public void onUpdateDone() {
                //携带目的地到验证通过页面
                NavUri navUri = NavUri.get()
                        .scheme(NavConfig.getScheme())
                        .host(NavConfig.getHost())
                        .path("/profile/verify_success");
                Dragon.navigation(getApplicationContext(), navUri).start();
            }

            @Override
            public void onVerifySuccess(String token) {
                super.onVerifySuccess(token);
                // The caller reads the "token" and "params" extras in its result handling; params
                // is the UIBean passed in at launch.
                Intent intent = new Intent();
                intent.putExtra("token", token);
                intent.putExtra("params", params);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public String getUTPageName() {
        // Page name and spm follow the current mode, so switching the method also changes the
        // tracking names.
        return isEmailVerify ? "Page_modify_email_verify" : "Page_modify_phone_verify";
    }

    @Override
    public String getUTSpm() {
        return isEmailVerify ? ProfileConstants.SPM_EMAIL_VERIFY : ProfileConstants.SPM_PHONE_VERIFY;
    }

    @Override
    public String getTitleText() {
        // Left empty because initData sets the title from the title extra.
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.laz_activity_profile_modify_verify;
    }

    @Override
    public void initView() {
        accountView = findViewById(R.id.profile_modify_verify_account);
        verifyCodeView = findViewById(R.id.profile_modify_verify_code);
        verifyButton = findViewById(R.id.profile_modify_verify_btn);
        otherWayLayout = findViewById(R.id.profile_modify_verify_other_way_layout);
        otherWayText = findViewById(R.id.profile_modify_verify_other_way_text);
        logoView = findViewById(R.id.profile_modify_verify_other_way_logo);
        stepView = (LazProfileStepView) findViewById(R.id.profile_modify_verify_step);
        // Marks this screen as step 1 of the step indicator.
        stepView.init(1);

        verifyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                verifyCodeView.verify(1);
            }
        });
    }
}
