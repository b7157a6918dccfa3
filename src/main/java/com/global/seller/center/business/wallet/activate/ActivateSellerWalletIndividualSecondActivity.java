/*
 * Shows the individual seller's identity details for activation step 2 and lets the seller
 * continue only when those details are complete. onCreate binds the views, reads the
 * SellerBaseInfoBean from the intent, builds the profile link and asks SellerMoreInfoPresenter for
 * data with step "2". The result comes back through the IView callbacks showSuccessPage or
 * showErrorPage. showSuccessPage fills the rows for the current country and enables the next
 * button when isSellerMoreInfoComplete passes. The next button passes the same bean on to
 * ActivateSellerWalletThirdActivity, and a local broadcast with action "close_acvivate_activity"
 * finishes this screen; the third step sends it after activation succeeds.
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

import shared.seller.platform.core.business.wallet.R;
import lib.seller.app.modules.business.wallet.TrackingPages;
import shared.seller.platform.core.business.wallet.presenter.SellerMoreInfoPresenter;
import shared.seller.platform.core.business.wallet.model.bean.SellerMoreInfo;
import app.locale2.CountryLocale;
import com.global.seller.center.middleware.track.TrackUtil;

import java.util.HashMap;

/**
 * SS2 个人激活信息查看
 */
public class ActivateSellerWalletIndividualSecondActivity extends
        MVPBaseActivity<SellerMoreInfoPresenter> implements IView<SellerMoreInfo>{

    /**
     * Step indicator; initViews fixes it at step 2 for this screen.
     */
    private WithDrawalStepView stepView;
    /**
     * Generic rows whose titles and contents are set per country in showSuccessPage: Thailand uses
     * rows 1 to 4, other countries use all six.
     */
    private CommonInfoItemView itemInfo1;
    private CommonInfoItemView itemInfo2;
    private CommonInfoItemView itemInfo3;
    private CommonInfoItemView itemInfo4;
    private CommonInfoItemView itemInfo5;
    private CommonInfoItemView itemInfo6;
    private TextView nextButton;
    private TextView gotoProfileText;
    /**
     * Bean received from the previous screen and forwarded unchanged to the third screen; null
     * when the intent carries no such extra.
     */
    private SellerBaseInfoBean sellerBaseInfo;
    /**
     * Sent as the "step" request parameter when fetching seller details.
     */
    private String step = "2";
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while this activity
     * exists.
     */
    public CloseActivityBroadCast closeReceiver = new CloseActivityBroadCast();

    private void initViews(){
        stepView = (WithDrawalStepView) findViewById(R.id.step_view);
        stepView.setCurrentStep(2);
        itemInfo1 = (CommonInfoItemView) findViewById(R.id.item_info_1);
        itemInfo2 = (CommonInfoItemView) findViewById(R.id.item_info_2);
        itemInfo3 = (CommonInfoItemView) findViewById(R.id.item_info_3);
        itemInfo4 = (CommonInfoItemView) findViewById(R.id.item_info_4);
        itemInfo5 = (CommonInfoItemView) findViewById(R.id.item_info_5);
        itemInfo6 = (CommonInfoItemView) findViewById(R.id.item_info_6);
        gotoProfileText = (TextView) findViewById(R.id.tv_goto_profile);

        nextButton = (TextView) findViewById(R.id.next);
        // The extra key matches the one the third screen's readSellerBaseInfoFromIntent reads; if
        // sellerBaseInfo is null, the third screen sends no SMS and submits nothing.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("activate_seller_wallet_extra_seller_base_info", sellerBaseInfo);
                intent.setClass(ActivateSellerWalletIndividualSecondActivity.this, ActivateSellerWalletThirdActivity.class);
                startActivity(intent);
            }
        });
    }

    private void readSellerBaseInfoFromIntent(){
        sellerBaseInfo = (SellerBaseInfoBean) getIntent().getSerializableExtra("activate_seller_wallet_extra_seller_base_info");
    }

    /**
     * Null data or an empty country code gives false. Thailand requires four non-empty fields: ID
     * number, birth date, present address and permanent address. Other countries also require ID
     * upload and birth place, six in all. For example, a non-Thailand seller with every field but
     * the upload gets false, so next stays disabled.
     */
    private boolean isSellerMoreInfoComplete(SellerMoreInfo sellerMoreInfo){
        if (sellerMoreInfo != null) {
            String country = CountryLocale.getCountryCode();
            if (TextUtils.isEmpty(country)) {
                return false;
            }
            if (!"THAILAND".equals(country)) {
                return !TextUtils.isEmpty(sellerMoreInfo.getIdNo())
                        && !TextUtils.isEmpty(sellerMoreInfo.getIdUpload())
                        && !TextUtils.isEmpty(sellerMoreInfo.getBirthDate())
                        && !TextUtils.isEmpty(sellerMoreInfo.getBirthPlace())
                        && !TextUtils.isEmpty(sellerMoreInfo.getPresentAddress())
                        && !TextUtils.isEmpty(sellerMoreInfo.getPermanentAddress());
            }else{
                return !TextUtils.isEmpty(sellerMoreInfo.getIdNo())
                        && !TextUtils.isEmpty(sellerMoreInfo.getBirthDate())
                        && !TextUtils.isEmpty(sellerMoreInfo.getPresentAddress())
                        && !TextUtils.isEmpty(sellerMoreInfo.getPermanentAddress());
            }
        }
        return false;
    }

    /**
     * The fetch outcome is handled by showSuccessPage or showErrorPage, this view's IView
     * callbacks.
     */
    private void requestSellerMoreInfo() {
        HashMap<String,String> params = new HashMap<>(1);
        params.put("step", step);
        // presenter is the MVPBaseActivity field built by createPresenter.
        presenter.requestSellerMoreInfo(params);
    }

    @Override
    public SellerMoreInfoPresenter createPresenter() {
        return new SellerMoreInfoPresenter();
    }

    /**
     * Only the tail of the tip is clickable. The span begins at tipsStr.length() minus
     * profileStr.length(): a 50-character tip ending in a 7-character profile word gives the range
     * 43 to 50. This relies on every translation of the tip ending with the profile string.
     */
    public void setupGotoProfileLink(){
        String tipsStr = getString(R.string.lazada_wallet_to_finish_or_change_profile_information_please_go_to_profile);
        String profileStr = getString(R.string.lazada_wallet_profile);
        // 链接文字位于提示文字末尾
        int length = tipsStr.length() - profileStr.length();
        SpannableStringBuilder style=new SpannableStringBuilder(tipsStr);
        // Without LinkMovementMethod the ClickableSpan would draw but never receive taps.
        gotoProfileText.setMovementMethod(LinkMovementMethod.getInstance());
        style.setSpan(new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                // Opens the profile form page by its path through QAPInstance.
                QAPInstance.getInstance().openPageByPath(
                        ActivateSellerWalletIndividualSecondActivity.this,
                        "qap:///common-form-page.js?groupId=2");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link styling first; the two lines after it then
                // override the underline and colour.
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //去除超链接的下划线
                ds.setColor(getResources().getColor(R.color.qn_00BFC6)); //设置文件颜色
            }
        }, length, tipsStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        gotoProfileText.setText(style);
        // Fully transparent highlight, so a tap on the link leaves no coloured selection behind.
        gotoProfileText.setHighlightColor(Color.parseColor("#00FFFFFF"));
    }

    @Override
    public void showSuccessPage(SellerMoreInfo data) {
        // Progress is hidden before the country check, so an empty country code returns with the
        // spinner gone but the rows and next button unchanged.
        hideProgress();
        String country = CountryLocale.getCountryCode();
        if (TextUtils.isEmpty(country)) {
            return;
        }
        if("THAILAND".equals(country)){
            itemInfo1.setTitle(getString(R.string.lazada_wallet_identity_card_number_or_passport_number));
            itemInfo1.setContent(data.getIdNo());
            itemInfo2.setTitle(getString(R.string.lazada_wallet_date_of_birth));
            itemInfo2.setContent(data.getBirthDate());
            itemInfo3.setTitle(getString(R.string.lazada_wallet_present_address));
            itemInfo3.setContent(data.getPresentAddress());
            itemInfo4.setTitle(getString(R.string.lazada_wallet_permanent_address));
            itemInfo4.setContent(data.getPermanentAddress());
        }else{
            itemInfo1.setTitle(getString(R.string.lazada_wallet_id_no_tin_sss_gsis));
            itemInfo1.setContent(data.getIdNo());
            itemInfo2.setTitle(getString(R.string.lazada_wallet_upload_id_no_tin_sss_gsis));
            itemInfo2.setContent(data.getIdUpload());
            // A missing upload still sets the empty content, and adds an inline "not uploaded" tip
            // on row 2.
            if (TextUtils.isEmpty(data.getIdUpload())) {
                itemInfo2.setContentErrorTips(getString(R.string.lazada_wallet_not_uploaded));
            }
            itemInfo3.setTitle(getString(R.string.lazada_wallet_date_of_birth));
            itemInfo3.setContent(data.getBirthDate());
            itemInfo4.setTitle(getString(R.string.lazada_wallet_place_of_birth));
            itemInfo4.setContent(data.getBirthPlace());
            // Rows 5 and 6 are made visible only in this non-Thailand branch.
            itemInfo5.setVisibility(View.VISIBLE);
            itemInfo5.setTitle(getString(R.string.lazada_wallet_present_address));
            itemInfo5.setContent(data.getPresentAddress());
            itemInfo6.setVisibility(View.VISIBLE);
            itemInfo6.setTitle(getString(R.string.lazada_wallet_permanent_address));
            itemInfo6.setContent(data.getPermanentAddress());
        }
        // Recomputed on every load, so a reload after profile edits can enable the button.
        nextButton.setEnabled(isSellerMoreInfoComplete(data));
    }

    @Override
    public void showErrorPage(Throwable throwable) {
        // Only ends the progress; rows and button keep whatever the last success set.
        hideProgress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returning result, whatever its codes, triggers a full reload with progress shown.
        showProgress();
        requestSellerMoreInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_seller_wallet_individual_second);
        setStatusBarTranslucent();

        // initViews must run before setupGotoProfileLink and before any data arrives, because both
        // use the bound views.
        initViews();

        readSellerBaseInfoFromIntent();

        setupGotoProfileLink();

        showProgress();
        requestSellerMoreInfo();

        // Action name must match the one the third screen broadcasts after activation.
        IntentFilter filter = new IntentFilter();
        filter.addAction("close_acvivate_activity");
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver,filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, String> params = new HashMap<>(2);
        params.put("type", "invidual");
        TrackUtil.onPageDisappear(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page name reported to tracking while this screen is visible.
        TrackUtil.onPageAppear(this, "Page_Wallet_Activation_step2");
    }

    /**
     * Finishes the enclosing activity when the third step reports activation done, clearing this
     * step from the back stack.
     */
    public class CloseActivityBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("close_acvivate_activity")){
                ActivateSellerWalletIndividualSecondActivity.this.finish();
            }
        }
    }
}
