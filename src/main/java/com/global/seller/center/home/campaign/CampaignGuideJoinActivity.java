/*
 * Guides a seller into joining a campaign. initData reads the campaign id and type and requests
 * the main info, with a loading indicator shown from the start. On success, obtainMainInfo stores
 * the info, loads the top image, hands the info to the embedded CampaignDetailsFragment and hides
 * the join button if CampaignArgs.canJoin rejects it. It then asks whether vouchers or products
 * were already submitted; if some are found, it opens the matching submitted-detail screen and
 * closes the guide. The join button either opens a terms bottom sheet or goes straight to the next
 * joining screen for the campaign type, and agreeing in the sheet routes in a similar way. A
 * failed load shows a dialog that offers retry or quit.
 */
package com.global.seller.center.home.campaign;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.campaign.adapter.CampaignAgreementAdapter;
import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;
import com.global.seller.center.home.campaign.dto.SelectProductData;
import com.global.seller.center.home.campaign.dto.VoucherListData;
import com.global.seller.center.home.campaign.model.CampaignMainInfoModel;
import com.global.seller.center.home.campaign.model.CampaignVoucherModel;
import com.global.seller.center.home.campaign.model.SelectProductModel;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taobao.phenix.intf.Phenix;

import lib.seller.app.module.home.R;
import com.global.seller.center.home.campaign.utils.CampaignArgs;
import config.NavConfig;
import com.global.seller.center.middleware.track.TrackUtil;

public class CampaignGuideJoinActivity extends AbsBaseActivity implements View.OnClickListener, CampaignMainInfoModel.CampaignMainInfoListener {

    private ImageView topImageView, leftArrowView;

    private CampaignMainInfoModel    mainInfoModel;
    private SelectProductModel selectProductModel;
    private CampaignVoucherModel voucherModel;

    private TextView              joinButton;

    private CampaignDetailsFragment detailsFragment;

    private CampaignAgreementAdapter agreementAdapter;

    private CampaignMainInfoData mainInfo;

    private String campaignId;
    private int campaignType;

    /**
     * Nothing is shown once the activity is finishing or destroyed, since a dialog needs a live
     * window. The dialog cannot be cancelled, so the user must choose retry or quit.
     */
    private void showErrorDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.ssu_login_oops))
                .setMessage(R.string.login_system_error_msg_default)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.state_try_again), (dialog, which) -> {
                    //  try to reload
                    onRetryClicked(dialog,which);
                }).setNegativeButton(getString(R.string.lazada_setting_dialog_quit), (dialog, which) -> {
            onQuitClicked(dialog,which);
        }).create().show();
    }

    private void onQuitClicked(DialogInterface dialog, int which){
        finish();
    }

    /**
     * A retry sends the request again and shows the loading indicator. The indicator is hidden
     * again on the failure path of obtainMainInfo or when the follow-up check ends.
     */
    private void onRetryClicked(DialogInterface dialog, int which) {
        loadMainInfoById();
        showLazLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires on every resume, so returning to the screen counts as another exposure.
        TrackUtil.trackEvent("Page_Campaign", "Campaign_Exposed");
    }

    /**
     * The next screen gets the same three extras: main info, id and type. The guide is then
     * closed, so back does not return to it.
     */
    private void navigateToAddVoucher() {
        Dragon.navigation(getApplicationContext(), NavUri.get()
                .scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/campaign/campaign_add_voucher")).thenExtra()
                .putSerializable(CampaignArgs.KEY_MAIN_INFO, mainInfo)
                .putString(CampaignArgs.KEY_CAMPAIGN_ID, campaignId)
                .putInt(CampaignArgs.KEY_CAMPAIGN_TYPE, campaignType)
                .start();
        finish();
    }

    /**
     * Same extras as the other routes, and the guide is closed after starting the draft screen.
     */
    private void navigateToDraft() {
        Dragon.navigation(getApplicationContext(), NavUri.get()
                .scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/campaign/campaign_join_draft")).thenExtra()
                .putSerializable(CampaignArgs.KEY_MAIN_INFO, mainInfo)
                .putString(CampaignArgs.KEY_CAMPAIGN_ID, campaignId)
                .putInt(CampaignArgs.KEY_CAMPAIGN_TYPE, campaignType)
                .start();
        finish();
    }

    /**
     * Every early exit hides the loading indicator, because initData or a retry turned it on. The
     * first status tab's code is used as the filter. Any non-empty voucher list counts as already
     * submitted; a failed or empty result leaves the guide open.
     */
    private void checkVouchers() {
        if (mainInfo == null) {
            hideLazLoading();
            return;
        }
        if (mainInfo.statusTabList == null || mainInfo.statusTabList.isEmpty()) {
            hideLazLoading();
            return;
        }
        CampaignMainInfoData.CampaignStatusTab statusTab = mainInfo.statusTabList.get(0);
        if (statusTab == null) {
            hideLazLoading();
            return;
        }
        voucherModel.obtainVoucherList(campaignId, statusTab.code, 0, 20, new CampaignVoucherModel.VoucherListener() {
            @Override
            public void obtainVoucherList(boolean state, VoucherListData data, String msg, boolean empty) {
                hideLazLoading();
                // Vouchers were already submitted: skip the guide
                if (state && data != null && data.listData != null && !data.listData.isEmpty()) {
                    goToVoucherDetailSubmit(CampaignGuideJoinActivity.this);
                    finish();
                }
            }
        }, false);
    }

    /**
     * Unlike the voucher and draft routes, this one does not finish, so back returns to the guide.
     */
    private void navigateToSelectProduct() {
        Dragon.navigation(getApplicationContext(), NavUri.get()
                .scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/campaign/campaign_select_product")).thenExtra()
                .putSerializable(CampaignArgs.KEY_MAIN_INFO, mainInfo)
                .putString(CampaignArgs.KEY_CAMPAIGN_ID, campaignId)
                .putInt(CampaignArgs.KEY_CAMPAIGN_TYPE, campaignType)
                .start();
    }

    /**
     * Needs a non-empty statusTabList, like checkVouchers, even though the status code here is not
     * taken from that list.
     */
    private void checkJoinedProducts() {
        if (mainInfo == null) {
            hideLazLoading();
            return;
        }
        if (mainInfo.statusTabList == null || mainInfo.statusTabList.isEmpty()) {
            hideLazLoading();
            return;
        }
        // The filter code depends only on the campaign type: product and special product types use
        // "all", draft types use "40", and every other type uses "-1".
        CampaignMainInfoData.CampaignStatusTab statusTab = null;
        if(CampaignArgs.isProductType(campaignType)||CampaignArgs.isSpecialProductType(campaignType)){
            statusTab = new CampaignMainInfoData.CampaignStatusTab();
            statusTab.code= "all";
        }
        else if(CampaignArgs.isDraftType(campaignType)){
            statusTab = new CampaignMainInfoData.CampaignStatusTab();
            statusTab.code= "40";
        }
        else {
            statusTab = new CampaignMainInfoData.CampaignStatusTab();
            statusTab.code= "-1";
        }
        selectProductModel.obtainJoinedProducts(campaignType, campaignId, statusTab.code, 0, 20, new SelectProductModel.SelectProductModelListener() {
            @Override
            public void searchProducts(boolean success, SelectProductData selectProductData, String msg, boolean need) {
                hideLazLoading();
                // Products were already submitted: skip the guide
                if (success && selectProductData != null && selectProductData.listData != null && !selectProductData.listData.isEmpty()) {
                    goToDetailSubmit(CampaignGuideJoinActivity.this);
                    finish();

                }
            }
        }, false);
    }

    /**
     * The loading indicator goes on first, and each path below ends in hideLazLoading. The models
     * are created before the request that uses them.
     */
    private void initData() {
        showLazLoading();
        mainInfoModel = new CampaignMainInfoModel();
        selectProductModel = new SelectProductModel();
        voucherModel = new CampaignVoucherModel();

        campaignId = this.getIntent().getStringExtra(CampaignArgs.KEY_CAMPAIGN_ID);
        this.campaignType = this.getIntent().getIntExtra(CampaignArgs.KEY_CAMPAIGN_TYPE,0);
        // If the type was stored as a string, getIntExtra returns the default 0, so the string
        // extra is parsed instead. For example, "3" becomes 3. A missing or non-numeric string
        // leaves the type at 0.
        if(this.campaignType==0){
            // The type may also arrive as a string extra
            String objString = this.getIntent().getStringExtra(CampaignArgs.KEY_CAMPAIGN_TYPE);
            try {
                this.campaignType = Integer.parseInt(objString);
            }
            catch (Exception ignore){

            }
        }
        // Without an id nothing is requested, mainInfo stays null, and join clicks return early.
        if (!TextUtils.isEmpty(campaignId)) {
            loadMainInfoById();
        } else {
            hideLazLoading();
        }
        agreementAdapter = new CampaignAgreementAdapter();
    }

    /**
     * The details fragment is taken from the layout by id and must be present there, because
     * obtainMainInfo writes its arguments.
     */
    private void initView() {
        joinButton = (TextView) findViewById(R.id.campaign_guide_join_button);
        joinButton.setOnClickListener(this);
        topImageView = (ImageView) findViewById(R.id.campaign_guide_join_top_img);
        leftArrowView = (ImageView) findViewById(R.id.campaign_guide_join_left_arrow);
        detailsFragment = (CampaignDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.campaign_detail_fragment);
        leftArrowView.setOnClickListener(v -> finish());
    }

    /**
     * Agree dismisses the sheet and then routes. Close and disagree only dismiss it. The agreement
     * list is filled only when one is present. The info text reads agreementInfo directly; onClick
     * opens the sheet only after confirming that agreementInfo is set.
     */
    private void setupAgreementDialog(View rootView, BottomSheetDialog dialog) {
        if (rootView == null) {
            return;
        }
        TextView disAgreeButton = rootView.findViewById(R.id.term_of_agreement_disagree_bt);
        TextView agreeButton = rootView.findViewById(R.id.term_of_agreement_agree_bt);
        agreeButton.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            onAgreementAgreed(v);
        });
        rootView.findViewById(R.id.campaign_agreement_main_close).setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        disAgreeButton.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = rootView.findViewById(R.id.campaign_agreement_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(CampaignGuideJoinActivity.this));
        recyclerView.setAdapter(agreementAdapter);
        if (mainInfo != null && mainInfo.agreementInfo != null && mainInfo.agreementInfo.agreeList != null) {
            agreementAdapter.setItems(mainInfo.agreementInfo.agreeList);
        }

        TextView infoTextView = rootView.findViewById(R.id.campaign_agreement_main_info);
        infoTextView.setText(mainInfo.agreementInfo.textForSeller);
    }

    /**
     * Forwards to the instance's navigation without finishing. Callers finish afterwards.
     */
    public static void goToVoucherDetailSubmit(CampaignGuideJoinActivity activity) {
        activity.navigateToVoucherSubmit();
    }

    private void navigateToVoucherSubmit() {
        Dragon.navigation(getApplicationContext(), NavUri.get()
                .scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/campaign/voucher_detail_submit")).thenExtra()
                .putSerializable(CampaignArgs.KEY_MAIN_INFO, mainInfo)
                .putString(CampaignArgs.KEY_CAMPAIGN_ID, campaignId)
                .putInt(CampaignArgs.KEY_CAMPAIGN_TYPE, campaignType)
                .start();
    }

    public static void goToDetailSubmit(CampaignGuideJoinActivity activity) {
        activity.navigateToDetailSubmit();
    }

    private void navigateToDetailSubmit() {
        Dragon.navigation(getApplicationContext(), NavUri.get()
                .scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/campaign/campaign_detail_submit")).thenExtra()
                .putSerializable(CampaignArgs.KEY_MAIN_INFO, mainInfo)
                .putString(CampaignArgs.KEY_CAMPAIGN_ID, campaignId)
                .putInt(CampaignArgs.KEY_CAMPAIGN_TYPE, campaignType)
                .start();

    }

    /**
     * Free shipping is checked first, whatever the type. Then come draft and voucher types, and
     * every remaining type, including unknown ones, goes to product selection. Only the free
     * shipping, draft and voucher routes close the guide.
     */
    private void onAgreementAgreed(View v) {
        if (mainInfo.isFreeShipping) {
            //Free shipping join.
            Dragon.navigation(getApplicationContext(), NavUri.get()
                    .scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/campaign/campaign_join_page")).thenExtra()
                    .putSerializable(CampaignArgs.KEY_MAIN_INFO, mainInfo)
                    .putString(CampaignArgs.KEY_CAMPAIGN_ID, campaignId)
                    .putInt(CampaignArgs.KEY_CAMPAIGN_TYPE, campaignType)
                    .start();
            finish();
        } else if (CampaignArgs.isDraftType(campaignType)) {
            navigateToDraft();
        }else if (CampaignArgs.isVoucherType(campaignType)) {
            navigateToAddVoucher();
        }
        else {
            navigateToSelectProduct();
        }
    }

    public void showAgreementDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        // Inflated with no parent because the bottom sheet supplies the container.
        @SuppressLint("InflateParams") View rootView = getLayoutInflater().inflate(R.layout.layout_terms_of_agreement_dialog, null);
        setupAgreementDialog(rootView, dialog);
        dialog.setContentView(rootView);
        // The sheet's own frame is made transparent so the inflated layout's background is what
        // shows. This lookup works only after setContentView.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void obtainMainInfo(boolean success, CampaignMainInfoData data, String msg) {
        // A failed call or a null result hides the indicator and shows the retry dialog.
        if (!success || data == null) {
            hideLazLoading();
            showErrorDialog();
            return;
        }
        mainInfo = data;
        Phenix.instance().load(data.imgUrl).into(topImageView);
        Bundle detailsBundle = new Bundle();
        detailsBundle.putSerializable(CampaignArgs.KEY_MAIN_INFO, data);
        detailsBundle.putString(CampaignArgs.KEY_CAMPAIGN_ID, campaignId);
        // The details fragment's arguments are replaced and refreshFragment is called so it
        // rebinds the new info immediately.
        detailsFragment.setArguments(detailsBundle);
        detailsFragment.refreshFragment();
        updateJoinButtonVisibility();
        // The indicator stays on until the voucher or product check finishes.
        if (CampaignArgs.isVoucherType(campaignType)) {

            checkVouchers();

        } else {
            checkJoinedProducts();
        }
    }

    private void loadMainInfoById() {
        mainInfoModel.obtainMainInfo(campaignId, this);
    }

    private void updateJoinButtonVisibility() {
        // This only hides the button and never makes it visible again.
        if (!CampaignArgs.canJoin(mainInfo)) {
            joinButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before the main info has arrived are ignored.
        if (v == joinButton) {
            if (mainInfo == null) {
                return;
            }
            if (mainInfo.agreementInfo != null && mainInfo.agreementInfo.isShow) {
                showAgreementDialog();
            } else {
                // Free shipping is checked first, then product, draft, special product and voucher
                // types. Any other type does nothing here.
                if (mainInfo.isFreeShipping) {
                    //Free shipping join.
                    Dragon.navigation(getApplicationContext(), NavUri.get()
                            .scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/campaign/campaign_join_page")).thenExtra()
                            .putSerializable(CampaignArgs.KEY_MAIN_INFO, mainInfo)
                            .putString(CampaignArgs.KEY_CAMPAIGN_ID, campaignId)
                            .putInt(CampaignArgs.KEY_CAMPAIGN_TYPE, campaignType)
                            .start();
                    finish();
                } else if (CampaignArgs.isProductType(campaignType)) {
                    navigateToSelectProduct();
                } else if (CampaignArgs.isDraftType(campaignType)) {
                    navigateToDraft();
                } else if (CampaignArgs.isSpecialProductType(campaignType)) {
                    navigateToSelectProduct();
                } else if (CampaignArgs.isVoucherType(campaignType)) {
                    navigateToAddVoucher();
                }
            }
            // Recorded for every join click that has main info, whether the sheet opens or
            // navigation starts.
            TrackUtil.trackEvent("Page_Campaign", "Campaign_TC_AGREE");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        setContentView(R.layout.activity_campaign_guide_join);
        // initView must come first, so the views and the details fragment exist before any main
        // info is bound.
        initView();
        initData();
    }
}
