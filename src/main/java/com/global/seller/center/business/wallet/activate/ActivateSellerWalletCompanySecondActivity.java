/*
 * Shows the company branch of the second wallet-activation step. On creation it reads the seller
 * base info passed in by the previous step and asks CompanyStepPresenter for step "2" data. The
 * presenter answers through showSuccessPage or showErrorPage, and both hide the progress shown
 * before each request. showSuccessPage fills four info rows whose titles and contents depend on
 * whether the country locale is THAILAND, and enables the next button only when that country's
 * four fields are all non-empty. Next forwards the same base info to the third-step activity, and
 * a local "close_acvivate_activity" broadcast finishes this screen between onCreate and onDestroy.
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
import app.seller.core.modules.business.wallet.presenter.CompanyStepPresenter;
import app.seller.core.modules.business.wallet.model.bean.SellerMoreInfo;
import app.locale2.CountryLocale;
import com.global.seller.center.middleware.track.TrackUtil;

import java.util.HashMap;

public class ActivateSellerWalletCompanySecondActivity extends MVPBaseActivity<CompanyStepPresenter> implements IView<SellerMoreInfo> {

    /**
     * Received from the previous step's intent and only passed on to the third step; stays null if
     * the extra was absent.
     */
    private SellerBaseInfoBean sellerBaseInfo;

    private WithDrawalStepView stepView;

    private CommonInfoItemView firstInfoItem;
    private CommonInfoItemView secondInfoItem;
    private CommonInfoItemView thirdInfoItem;
    private CommonInfoItemView fourthInfoItem;

    private TextView gotoProfileText;

    private TextView nextButton;

    /**
     * 当前流程步骤
     */
    private String stepId = "2";

    @Override
    public CompanyStepPresenter createPresenter() {
        return new CompanyStepPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_seller_wallet_company_second);
        setStatusBarTranslucent();
        // Views must be found before setupProfileLink writes into gotoProfileText, and
        // showProgress precedes the request so the callbacks' hideProgress balances it.
        initViews();
        readIntentExtras();
        setupProfileLink();
        showProgress();
        requestStepInfo();

        // The first step listens for the same action, so one broadcast closes every activation
        // screen still open.
        IntentFilter filter = new IntentFilter();
        filter.addAction("close_acvivate_activity");
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.onPageAppear(this, "Page_Wallet_Activation_step2");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return from a launched activity reloads step data, whatever the request or result
        // code, so the rows reflect edits made elsewhere.
        showProgress();
        requestStepInfo();
    }

    private void readIntentExtras() {
        sellerBaseInfo = (SellerBaseInfoBean) this.getIntent().getSerializableExtra("activate_seller_wallet_extra_seller_base_info");
    }

    /**
     * Builds the hint text with a tappable tail that opens the profile form page through
     * QAPInstance. The span covers only the last key.length() characters, so the localized message
     * must end with the profile wording; for example, a 60-character message and a 7-character key
     * link characters 53 to 60.
     */
    public void setupProfileLink() {
        String longMessage = getString(R.string.lazada_wallet_to_finish_or_change_profile_information_please_go_to_profile);
        String key = getString(R.string.lazada_wallet_profile);
        int keyStartIndex = longMessage.length() - key.length();

        SpannableStringBuilder style = new SpannableStringBuilder(longMessage);
        // LinkMovementMethod routes taps to the ClickableSpan; without it the span is drawn but
        // never receives clicks.
        gotoProfileText.setMovementMethod(LinkMovementMethod.getInstance());

        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                QAPInstance.getInstance().openPageByPath(ActivateSellerWalletCompanySecondActivity.this, "qap:///common-form-page.js?groupId=2");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Drawn as coloured text without an underline.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.qn_00BFC6));
            }
        }, keyStartIndex, longMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        gotoProfileText.setText(style);
        // A fully transparent highlight, so a pressed link shows no background flash.
        gotoProfileText.setHighlightColor(Color.parseColor("#00FFFFFF"));
    }

    private void initViews() {
        stepView = findViewById(R.id.step_view);
        // Only the current step is set here; the total count shown comes from the view's own
        // setup.
        stepView.setCurrentStep(2);
        firstInfoItem = findViewById(R.id.item_info_1);
        secondInfoItem = findViewById(R.id.item_info_2);
        thirdInfoItem = findViewById(R.id.item_info_3);
        fourthInfoItem = findViewById(R.id.item_info_4);
        gotoProfileText = findViewById(R.id.tv_goto_profile);
        nextButton = findViewById(R.id.next);

        // The click does not recheck completeness; it relies on the enabled state that
        // showSuccessPage sets.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("activate_seller_wallet_extra_seller_base_info", sellerBaseInfo);
                intent.setClass(ActivateSellerWalletCompanySecondActivity.this, ActivateSellerWalletThirdActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The presenter answers asynchronously through showSuccessPage or showErrorPage.
     */
    private void requestStepInfo() {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("step", stepId);
        presenter.requestStepData(params);
    }

    /**
     * 校验企业信息是否完整
     * 泰国：纳税人识别号＋营业地址＋授权人身份证件＋登记证书
     * 其他：营业地址＋商业登记证＋营业执照副本／授权书＋公司章程
     */
    private boolean isInfoComplete(SellerMoreInfo data) {
        // Null data counts as incomplete, and so does an empty country, which keeps the next
        // button disabled.
        if (data == null) {
            return false;
        }

        String bizThumb = CountryLocale.getCountry();
        if (TextUtils.isEmpty(bizThumb)) {
            return false;
        }

        // TextUtils.isEmpty treats null and "" alike. THAILAND requires tax payer id, business
        // address, authorized person id and registration certificate. Every other country requires
        // business address, registration certificate, secondary license and articles of
        // incorporation.
        if ("THAILAND".equals(bizThumb)) {
            return !TextUtils.isEmpty(data.getTaxPayerId()) &&
                    !TextUtils.isEmpty(data.getBusinessAddress()) &&
                    !TextUtils.isEmpty(data.getAuthorizedPersonId()) &&
                    !TextUtils.isEmpty(data.getRegistrationCertificate());
        } else {
            return !TextUtils.isEmpty(data.getBusinessAddress())
                    && !TextUtils.isEmpty(data.getRegistrationCertificate())
                    && !TextUtils.isEmpty(data.getSecondaryLicense())
                    && !TextUtils.isEmpty(data.getArticlesOfIncorporation());
        }
    }

    @Override
    public void showSuccessPage(SellerMoreInfo data) {
        hideProgress();
        String bizThumb = CountryLocale.getCountry();
        // With no country the rows stay unfilled and the next button keeps its current state,
        // because the return skips the setEnabled call below.
        if (TextUtils.isEmpty(bizThumb)) {
            return;
        }
        //1、纳税人识别号
        //2、营业地址
        //3、授权人身份证件
        //4、登记证书
        if ("THAILAND".equals(bizThumb)) {
            firstInfoItem.setTitle(getString(R.string.lazada_wallet_tax_payer_id));
            firstInfoItem.setContent(data.getTaxPayerId());

            secondInfoItem.setTitle(getString(R.string.lazada_wallet_business_address));
            secondInfoItem.setContent(data.getBusinessAddress());

            thirdInfoItem.setTitle(getString(R.string.lazada_wallet_id_of_authorized_person_document));
            thirdInfoItem.setContent(data.getAuthorizedPersonId());

            fourthInfoItem.setTitle(getString(R.string.lazada_wallet_registration_certificate_document));
            fourthInfoItem.setContent(data.getRegistrationCertificate());
        } else {
            //1、营业地址
            //2、商业登记证
            //3、营业执照副本／授权书
            //4、公司章程
            firstInfoItem.setTitle(getString(R.string.lazada_wallet_business_address));
            firstInfoItem.setContent(data.getBusinessAddress());

            secondInfoItem.setTitle(getString(R.string.lazada_wallet_business_registration_certificate));
            secondInfoItem.setContent(data.getRegistrationCertificate());

            thirdInfoItem.setTitle(getString(R.string.lazada_wallet_secondary_license_or_certificate_of_authority));
            thirdInfoItem.setContent(data.getSecondaryLicense());

            fourthInfoItem.setTitle(getString(R.string.lazada_wallet_articles_of_incorporation_partnership));
            fourthInfoItem.setContent(data.getArticlesOfIncorporation());
        }
        // Uses the same country split as the rows above, so the button checks exactly the four
        // fields that are shown.
        nextButton.setEnabled(isInfoComplete(data));
    }

    @Override
    public void showErrorPage(Throwable throwable) {
        // On failure only the progress is hidden; rows and button keep whatever they showed
        // before.
        hideProgress();
    }


    /**
     * The same instance must be passed to register and unregister, so this field is never
     * reassigned.
     */
    public CloseActivityBroadCast closeReceiver = new CloseActivityBroadCast();

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, String> props = new HashMap<>(2);
        props.put("type", "company");
        TrackUtil.onPageDisappear(this);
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
