/*
 * Runs the first wallet-activation step. It requests step "1" data from BasicStepPresenter and
 * shows account type, full name, phone and email, plus links to account settings, user terms and
 * privacy policy. The loaded SellerBaseInfoBean is stored; together with the agreement checkbox it
 * decides whether next is enabled, and it also supplies the link URLs. Next sends THAILAND and
 * PHILIPPINES sellers to an individual or company second step chosen by accountType. Every other
 * country, including an empty one, goes straight to the third step, and the base info is always
 * passed along. A local "close_acvivate_activity" broadcast finishes the screen.
 */
package com.global.seller.center.business.wallet.activate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.global.seller.center.business.wallet.entry.bean.SellerBaseInfoBean;
import com.global.seller.center.business.wallet.view.CommonInfoItemView;
import com.global.seller.center.business.wallet.view.WithDrawalStepView;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.middleware.ui.mvp.IView;
import com.global.seller.center.middleware.ui.mvp.MVPBaseActivity;

import app.seller.core.modules.business.wallet.R;
import lib.seller.app.modules.business.wallet.TrackingPages;
import app.seller.core.modules.business.wallet.presenter.BasicStepPresenter;
import app.locale2.CountryLocale;
import com.global.seller.center.middleware.track.TrackUtil;

import java.util.HashMap;

public class ActivateSellerWalletFirstActivity extends MVPBaseActivity<BasicStepPresenter> implements IView<SellerBaseInfoBean> {

    private CommonInfoItemView accountTypeItem;

    private CommonInfoItemView fullNameItem;

    private CommonInfoItemView mobilePhoneItem;

    private CommonInfoItemView emailItem;

    private TextView gotoAccountSettingText;

    private TextView agreeTermsText;

    private ImageView checkBox;

    private TextView tipsText;

    private TextView nextButton;

    private WithDrawalStepView stepView;

    /**
     * 当前流程步骤
     */
    private final String stepId = "1";

    private SellerBaseInfoBean sellerBaseInfo;
    /**
     * Copied from the loaded data in showSuccessPage; it stays 0 until then, which routes to the
     * company second step.
     */
    private int accountType; // 1 individual, otherwise company

    /**
     * Agreement starts accepted; each checkbox click flips this flag and swaps the checkbox
     * drawable with it.
     */
    private boolean agreed = true;

    @Override
    public BasicStepPresenter createPresenter() {
        return new BasicStepPresenter();
    }

    /**
     * The same instance must be passed to register and unregister in onDestroy.
     */
    public CloseActivityBroadCast closeReceiver = new CloseActivityBroadCast();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_seller_wallet_first);
        setStatusBarTranslucent();
        initViews();
        // Both link setups write into views, so they must run after initViews.
        setupAccountSettingLink();
        setupAgreementLinks();
        showProgress();
        requestStepInfo();

        IntentFilter filter = new IntentFilter();
        filter.addAction("close_acvivate_activity");
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackUtil.onPageDisappear(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.onPageAppear(this, "Page_Wallet_Activaton_Step1");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 triggers a reload; other results are ignored.
        if (requestCode == 1) {
            requestStepInfo();
        }
    }

    /**
     * Links the tail of the message to account settings; the span covers the last key.length()
     * characters, so the localized message must end with the account-setting wording.
     */
    public void setupAccountSettingLink() {
        String longMessage = getString(R.string.lazada_wallet_to_change_information_please_go_to_account_setting);
        String key = getString(R.string.lazada_wallet_account_setting);
        int keyStartIndex = longMessage.length() - key.length();

        SpannableStringBuilder style = new SpannableStringBuilder(longMessage);
        gotoAccountSettingText.setMovementMethod(LinkMovementMethod.getInstance());
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openAccountSetting(ActivateSellerWalletFirstActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.qn_00BFC6));
            }
        }, keyStartIndex, longMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        gotoAccountSettingText.setText(style);
        gotoAccountSettingText.setHighlightColor(Color.parseColor("#00FFFFFF"));
    }

    /**
     * Opens the account-settings form page and records a click on the step-1 page.
     */
    private void openAccountSetting(Context context) {
        QAPInstance.getInstance().openPageByPath(this, "qap:///common-form-page.js?groupId=1");
        TrackUtil.trackClick("Page_Wallet_Activaton_Step1", "account_setting");
    }

    /**
     * Unlike the account-setting link, this one locates each key with indexOf, so the keys may sit
     * anywhere, but both must occur in the message. Only the first occurrence of each key is
     * linked.
     */
    private void setupAgreementLinks() {
        String longMessage = getString(R.string.lazada_wallet_i_agree_to_the_user_terms_and_privacy_policy);
        String key = getString(R.string.lazada_wallet_user_terms);
        String key2 = getString(R.string.lazada_wallet_privacy_policy);

        int keyStartIndex = longMessage.indexOf(key);
        int keyEndIndex = keyStartIndex + key.length();

        int key2StartIndex = longMessage.indexOf(key2);
        int key2EndIndex = key2StartIndex + key2.length();

        SpannableStringBuilder style = new SpannableStringBuilder(longMessage);
        agreeTermsText.setMovementMethod(LinkMovementMethod.getInstance());
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The URL is read at tap time, so these links only act once showSuccessPage has
                // stored base info with a non-empty URL; earlier taps do nothing.
                if (sellerBaseInfo != null && !TextUtils.isEmpty(sellerBaseInfo.getUserTermUrl())) {
                    //要求跳转到一个url。
                    QAPInstance.getInstance().openUrl(ActivateSellerWalletFirstActivity.this,
                            sellerBaseInfo.getUserTermUrl());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.qn_00BFC6));
            }
        }, keyStartIndex, keyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (sellerBaseInfo != null && !TextUtils.isEmpty(sellerBaseInfo.getPolicyUrl())) {
                    //要求跳转到一个url。
                    QAPInstance.getInstance().openUrl(ActivateSellerWalletFirstActivity.this,
                            sellerBaseInfo.getPolicyUrl());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.qn_00BFC6));
            }
        }, key2StartIndex, key2EndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreeTermsText.setText(style);
        agreeTermsText.setHighlightColor(Color.parseColor("#00FFFFFF"));
    }

    private void initViews() {
        stepView = findViewById(R.id.step_view);
        accountTypeItem = findViewById(R.id.item_account_type);
        fullNameItem = findViewById(R.id.item_full_name);
        mobilePhoneItem = findViewById(R.id.item_mobile_phone);
        emailItem = findViewById(R.id.item_email);
        gotoAccountSettingText = findViewById(R.id.tv_goto_account_setting);
        agreeTermsText = findViewById(R.id.tv_goto_agree_user_team);
        checkBox = findViewById(R.id.iv_check);
        tipsText = findViewById(R.id.tv_step1_tips);
        nextButton = findViewById(R.id.next);

        // Defaults to two steps with the confirm-information tip. THAILAND and PHILIPPINES get
        // three steps and the basic-information tip, matching the extra second step the next
        // button routes them to.
        stepView.setStepCounts(2);
        String bizType = CountryLocale.getCountry();
        tipsText.setText(getString(R.string.lazada_wallet_step1_confirm_information));

        if (!TextUtils.isEmpty(bizType)) {
            if ("THAILAND".equals(bizType) || "PHILIPPINES".equals(bizType)) {
                stepView.setStepCounts(3);
                tipsText.setText(getString(R.string.lazada_wallet_step1_basic_information));
            }
        }
        stepView.setCurrentStep(1);


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackClick("Page_Wallet_Activaton_Step1", "next");
                // The country is read again at click time rather than reused from initViews.
                String bizThumb = CountryLocale.getCountry();
                if (TextUtils.isEmpty(bizThumb)) {
                    // 默认进入第三步
                    proceedToThirdStep();
                    return;
                }

                //如果是泰国/菲律宾的话进入第二步
                if ("THAILAND".equals(bizThumb) || "PHILIPPINES".equals(bizThumb)) {
                    Intent intent = new Intent();
                    intent.putExtra("activate_seller_wallet_extra_seller_base_info", sellerBaseInfo);

                    // Account type 1 selects the individual second step; any other value,
                    // including the unloaded 0, selects the company one.
                    if (accountType == 1) {
                        intent.setClass(ActivateSellerWalletFirstActivity.this, ActivateSellerWalletIndividualSecondActivity.class);
                    } else {
                        intent.setClass(ActivateSellerWalletFirstActivity.this, ActivateSellerWalletCompanySecondActivity.class);
                    }
                    startActivity(intent);
                } else {
                    proceedToThirdStep();
                }
            }
        });

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed) {
                    checkBox.setBackgroundResource(R.drawable.ic_wallet_unckeck);
                    agreed = false;
                } else {
                    agreed = true;
                    checkBox.setBackgroundResource(R.drawable.ic_wallet_checked);
                }
                // The button is re-evaluated on every toggle, so unchecking disables next even
                // after the data has loaded.
                boolean canEnter = checkFormValid();
                nextButton.setEnabled(canEnter);
                nextButton.setClickable(canEnter);
                nextButton.setFocusable(canEnter);
            }
        });
    }

    /**
     * 进入第三步
     */
    private void proceedToThirdStep() {
        Intent intent = new Intent();
        intent.putExtra("activate_seller_wallet_extra_seller_base_info", sellerBaseInfo);
        intent.setClass(ActivateSellerWalletFirstActivity.this, ActivateSellerWalletThirdActivity.class);
        startActivity(intent);
    }


    /**
     * The account type check always passes, because appending "" to the value yields a non-empty
     * string, such as 0 becoming "0". Next is therefore gated by loaded data, email, full name,
     * phone and agreement.
     */
    private boolean checkFormValid() {
        return sellerBaseInfo != null &&
                !TextUtils.isEmpty(sellerBaseInfo.getAccountType() + "") &&
                !TextUtils.isEmpty(sellerBaseInfo.getEmail()) &&
                !TextUtils.isEmpty(sellerBaseInfo.getFullName()) &&
                !TextUtils.isEmpty(sellerBaseInfo.getPhone()) &&
                agreed;
    }

    private void requestStepInfo() {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("step", stepId);
        presenter.requestStepData(params);
    }

    @Override
    public void showSuccessPage(SellerBaseInfoBean data) {
        hideProgress();
        // Stored even when null, which makes checkFormValid false and leaves the link taps inert.
        sellerBaseInfo = data;

        if (data != null) {
            accountTypeItem.setTitle(getString(R.string.lazada_wallet_account_type));
            accountType = data.getAccountType();
            if (accountType == 1) {
                accountTypeItem.setContent(getString(R.string.lazada_wallet_individual));
            } else {
                accountTypeItem.setContent(getString(R.string.lazada_wallet_company));
            }

            fullNameItem.setTitle(getString(R.string.lazada_wallet_full_name));
            fullNameItem.setContent(data.getFullName());
            mobilePhoneItem.setTitle(getString(R.string.lazada_wallet_mobile_phone));
            // Shown as plus sign, nation code, space and phone; nation code 66 and phone 812345678
            // display "+66 812345678". An empty phone shows an empty row.
            if (!TextUtils.isEmpty(data.getPhone())) {
                mobilePhoneItem.setContent("+" + data.getNationCode() + " " + data.getPhone());
            } else {
                mobilePhoneItem.setContent("");
            }

            emailItem.setTitle(getString(R.string.lazada_wallet_email));
            emailItem.setContent(data.getEmail());
        }

        // Enabled, clickable and focusable are set together so the button's look and its reaction
        // to taps stay consistent.
        boolean canEnter = checkFormValid();
        nextButton.setEnabled(canEnter);
        nextButton.setClickable(canEnter);
        nextButton.setFocusable(canEnter);
    }

    @Override
    public void showErrorPage(Throwable throwable) {
        // On failure only the progress is hidden; the button keeps its current state.
        hideProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
    }

    public class CloseActivityBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes only this activity.
            if (intent.getAction().equals("close_acvivate_activity")) {
                finish();
            }
        }
    }
}
