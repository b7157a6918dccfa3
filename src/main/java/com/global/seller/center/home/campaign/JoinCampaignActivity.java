/*
 * Shows a free-shipping campaign's main info through an embedded fragment. When the user
 * continues, it confirms the chosen regions and budget through CampaignMainInfoModel and then
 * forwards to the next step. The campaign info, key and biz type are read from the intent once in
 * initData and passed on unchanged to whichever page follows. onCreate must find the fragment
 * before initData runs, because initData gives the fragment its arguments and starts its data
 * load. The confirmation result comes back through confirmInfo, which picks the next page by biz
 * type.
 */
package com.global.seller.center.home.campaign;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;
import com.global.seller.center.home.campaign.model.CampaignMainInfoModel;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import app.toast.ToastUtils2;
import lib.seller.shared.core.home.R;
import com.global.seller.center.home.campaign.utils.CampaignArgs;
import config.NavConfig;

public class JoinCampaignActivity extends AbsBaseActivity implements CampaignMainInfoModel.CampaignMainInfoConfirmListener {
    private TextView continueButton;
    private TextView cancelButton;

    private CampaignMainInfoData campaignInfo;
    private CampaignMainInfoModel infoModel;
    private String campaignKey;
    /**
     * Defaults to 0 when the intent has no biz type extra; confirmInfo uses it to choose the next
     * page.
     */
    private int bizType;
    /**
     * Not created here; onCreate looks it up by id in the inflated layout.
     */
    private CampaignDetailFreeshippingFragment freeShippingFragment;

    /**
     * Hands the campaign info, key and biz type to the draft page, then finishes so this
     * confirmation screen is no longer on the back stack.
     */
    private void openDraftPage() {
        Dragon.navigation(getApplicationContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/campaign/campaign_join_draft")).thenExtra()
                .putSerializable(CampaignArgs.EXTRA_CAMPAIGN_INFO, campaignInfo)
                .putString(CampaignArgs.EXTRA_CAMPAIGN_KEY, campaignKey)
                .putInt(CampaignArgs.EXTRA_BIZ_TYPE, bizType)
                .start();
        finish();
    }

    /**
     * Same hand-off as openDraftPage, aimed at the add-voucher page.
     */
    private void openVoucherPage() {
        Dragon.navigation(getApplicationContext(),
                NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/campaign/campaign_add_voucher"))
                .thenExtra()
                .putSerializable(CampaignArgs.EXTRA_CAMPAIGN_INFO, campaignInfo)
                .putString(CampaignArgs.EXTRA_CAMPAIGN_KEY, campaignKey)
                .putInt(CampaignArgs.EXTRA_BIZ_TYPE, bizType)
                .start();
        finish();
    }

    /**
     * Same hand-off again, aimed at the product selection page.
     */
    private void openSelectProductPage() {
        Dragon.navigation(getApplicationContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/campaign/campaign_select_product")).thenExtra()
                .putSerializable(CampaignArgs.EXTRA_CAMPAIGN_INFO, campaignInfo)
                .putString(CampaignArgs.EXTRA_CAMPAIGN_KEY, campaignKey)
                .putInt(CampaignArgs.EXTRA_BIZ_TYPE, bizType)
                .start();
        finish();
    }

    private void initData() {
        campaignInfo = (CampaignMainInfoData) getIntent().getSerializableExtra(CampaignArgs.EXTRA_CAMPAIGN_INFO);
        campaignKey = getIntent().getStringExtra(CampaignArgs.EXTRA_CAMPAIGN_KEY);
        bizType = getIntent().getIntExtra(CampaignArgs.EXTRA_BIZ_TYPE, 0);
        Bundle bundle = new Bundle();
        bundle.putSerializable(CampaignArgs.EXTRA_CAMPAIGN_INFO, campaignInfo);
        // Marks the fragment as running in the default scene; the draft screen passes the draft
        // scene when it opens product selection.
        bundle.putString(CampaignArgs.EXTRA_SCENE, CampaignArgs.SCENE_DEFAULT);
        // Arguments are set before the fragment's initData call below, so they are already
        // attached when that call runs.
        freeShippingFragment.setArguments(bundle);
        freeShippingFragment.initData();
        infoModel = new CampaignMainInfoModel();
    }

    @Override
    public void confirmInfo(boolean success, String errMsg) {
        if (success) {
            // The checks run in this order, so select-product and pending types share the product
            // selection page. A successful confirm whose type matches no branch leaves the user on
            // this screen.
            if (CampaignArgs.isSelectProductType(bizType) || CampaignArgs.isPendingType(bizType)) {
                openSelectProductPage();
            } else if (CampaignArgs.isDraftType(bizType)) {
                openDraftPage();
            } else if (CampaignArgs.isVoucherType(bizType)) {
                openVoucherPage();
            }
        } else {
            // On failure the model's error message is toasted and the screen stays open, so the
            // user can press continue again.
            ToastUtils2.showShortToast(this, errMsg);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_join_campaign);
        cancelButton = findViewById(R.id.join_campaign_cancel_bt);
        cancelButton.setOnClickListener(v -> finish());
        continueButton = findViewById(R.id.join_campaign_continue_bt);
        FragmentManager fm = getSupportFragmentManager();
        freeShippingFragment = ((CampaignDetailFreeshippingFragment) fm.findFragmentById(R.id.join_campaign_detail_fragment));
        initData();
        continueButton.setOnClickListener(v -> {
            // The budget is validated and sent only when the fragment supports it. Otherwise an
            // empty string is sent in its place.
            if (freeShippingFragment.isBudgetSupported()) {
                if (freeShippingFragment.isBudgetValid()) {
                    // Needs campaignInfo with freeShippingInfo and regionInfo set, since the
                    // mandatory flag is read through them. The outcome comes back through
                    // confirmInfo.
                    infoModel.campaignInfoConfirm(campaignKey, campaignInfo.freeShippingInfo.regionInfo.isMandatory, freeShippingFragment.getSelectedRegionCodes(), freeShippingFragment.getBudgetText(), JoinCampaignActivity.this);
                } else {
                    ToastUtils2.showShortToast(JoinCampaignActivity.this, getString(R.string.new_campaign_budget_check));
                }
            } else {
                infoModel.campaignInfoConfirm(campaignKey, campaignInfo.freeShippingInfo.regionInfo.isMandatory, freeShippingFragment.getSelectedRegionCodes(), "", JoinCampaignActivity.this);
            }
        });
    }
}
