/*
 * Shows a voucher's details for the user to confirm, then submits the voucher as pending and, on
 * success, opens the voucher submit page. Every input comes from the intent: a map of voucher
 * details, the voucher item, status, campaign key, voucher code, biz type and campaign info.
 * initView must run before initData, because initData binds the head view and fills the info
 * layout. The submit click calls the voucher model, and its saveVoucher callback either tracks the
 * event and navigates, or shows the error.
 */
package com.global.seller.center.home.campaign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;
import com.global.seller.center.home.campaign.dto.VoucherItemDto;
import com.global.seller.center.home.campaign.dto.VoucherSaveResponse;
import com.global.seller.center.home.campaign.model.CampaignVoucherModel;
import com.global.seller.center.home.campaign.widget.CampaignVoucherHeadView;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import app.toast.ToastUtils2;
import lib.seller.shared.core.home.R;
import com.global.seller.center.home.campaign.utils.CampaignArgs;
import config.NavConfig;
import com.global.seller.center.middleware.track.TrackUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VoucherConfirmActivity extends AbsBaseActivity implements
        View.OnClickListener, CampaignVoucherModel.VoucherSaveListener {
    private String campaignKey;

    private VoucherItemDto voucherItem;
    /**
     * Copy of the details map from the intent, filled in initData only when that extra is present.
     */
    private HashMap<String, String> voucherInfo;

    private String voucherCode;
    /**
     * -1 when the intent carries no status. It is passed to the head view as-is.
     */
    private int status;
    private TextView submitButton;
    private CampaignMainInfoData campaignInfo;
    private CampaignVoucherModel voucherModel;
    private CampaignVoucherHeadView headView;
    private LinearLayout infoLayout;
    /**
     * Ordered list of detail keys. Only map entries under these keys are shown, and they appear in
     * this list's order, not the map's.
     */
    private List<String> infoKeys = new ArrayList<>();
    private int bizType;

    /**
     * Without campaign info the head view is left unbound. The detail rows can still be shown.
     */
    private void bindHeadView() {
        if (campaignInfo == null) {
            return;
        }
        headView.setData(campaignInfo);
        headView.setIsCover(false, voucherItem);
        headView.setStatus(status);
    }

    /**
     * Builds one title/value row for each listed key that the map contains. For example, a map
     * holding only INFO_KEY_2 and INFO_KEY_5 gives two rows in that order, each titled with the
     * key followed by " : ".
     */
    private void showVoucherInfo(HashMap<String, String> voucherInfo) {
        initInfoKeys();
        for (int i = 0; i < infoKeys.size(); i++) {
            if (voucherInfo.containsKey(infoKeys.get(i))) {
                // Inflated with no parent, so the layout params are supplied when the row is added
                // below.
                View view = LayoutInflater.from(this).inflate(R.layout.item_voucher_confirm_info, null);
                String value = voucherInfo.get(infoKeys.get(i));
                TextView title = (TextView) view.findViewById(R.id.item_voucher_info_title);
                TextView valueTv = (TextView) view.findViewById(R.id.item_voucher_info_value);
                title.setText(infoKeys.get(i) + " : ");
                valueTv.setText(value);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Leaves a 10dp gap below each row.
                param.bottomMargin = DisplayUtils.dpToPxInt(10);
                infoLayout.addView(view, param);
            }
        }
    }

    /**
     * Appends the nine CampaignArgs info keys in display order. It is called from showVoucherInfo.
     */
    private void initInfoKeys() {
        infoKeys.add(CampaignArgs.INFO_KEY_1);
        infoKeys.add(CampaignArgs.INFO_KEY_2);
        infoKeys.add(CampaignArgs.INFO_KEY_3);
        infoKeys.add(CampaignArgs.INFO_KEY_4);
        infoKeys.add(CampaignArgs.INFO_KEY_5);
        infoKeys.add(CampaignArgs.INFO_KEY_6);
        infoKeys.add(CampaignArgs.INFO_KEY_7);
        infoKeys.add(CampaignArgs.INFO_KEY_8);
        infoKeys.add(CampaignArgs.INFO_KEY_9);
    }

    @Override
    public void saveVoucher(boolean success, VoucherSaveResponse saveResponse, String errMsg, boolean isDraft, boolean isEdit) {
        if (success) {
            TrackUtil.trackEvent("Page_Campaign", "Campaign_Voucher_Submit");
            openDetailSubmitPage();
        } else {
            ToastUtils2.showShortToast(VoucherConfirmActivity.this, errMsg);
        }
    }

    private void initData() {
        voucherModel = new CampaignVoucherModel();
        voucherInfo = new HashMap<>();
        // When this extra is missing, the head view is still bound below, but no detail rows are
        // added.
        HashMap<String, String> voucherKeyValues = (HashMap<String, String>)getIntent().getSerializableExtra(CampaignArgs.EXTRA_VOUCHER_INFO);
        voucherItem = (VoucherItemDto) getIntent().getSerializableExtra(CampaignArgs.EXTRA_VOUCHER_ITEM);
        status = getIntent().getIntExtra(CampaignArgs.EXTRA_STATUS, -1);
        campaignKey = getIntent().getStringExtra(CampaignArgs.EXTRA_CAMPAIGN_KEY);
        voucherCode = getIntent().getStringExtra(CampaignArgs.EXTRA_VOUCHER_CODE);
        bizType = getIntent().getIntExtra(CampaignArgs.EXTRA_BIZ_TYPE, 0);
        campaignInfo = (CampaignMainInfoData) getIntent().getSerializableExtra(CampaignArgs.EXTRA_CAMPAIGN_INFO);
        // Bound before the null check on the map, so the head shows even when there are no
        // details.
        bindHeadView();
        if (voucherKeyValues == null) {
            return;
        }
        voucherInfo.putAll(voucherKeyValues);
        showVoucherInfo(voucherKeyValues);
    }

    private void initView() {
        headView = (CampaignVoucherHeadView) findViewById(R.id.campaign_voucher_head);
        infoLayout = (LinearLayout) findViewById(R.id.campaign_voucher_info_layout);
        submitButton = (TextView) findViewById(R.id.add_voucher_submit_bt);
        submitButton.setOnClickListener(VoucherConfirmActivity.this);
    }

    public void openDetailSubmitPage() {
        Dragon.navigation(getApplicationContext(),
                NavUri.get().scheme(NavConfig.getScheme())
                        .host(NavConfig.getHost())
                        .path("/campaign/voucher_detail_submit"))
                .thenExtra()
                .putSerializable(CampaignArgs.EXTRA_CAMPAIGN_INFO, campaignInfo)
                .putString(CampaignArgs.EXTRA_CAMPAIGN_KEY, campaignKey)
                .putInt(CampaignArgs.EXTRA_BIZ_TYPE, bizType)
                .start();

        // Sets a submitted result code for the launching screen before closing, so it can tell the
        // voucher went through.
        setResult(CampaignArgs.RESULT_SUBMITTED);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the submit button registers this listener; the check keeps other views from
        // submitting.
        if (submitButton == v) {
            // Submits the voucher code as pending under the campaign key. The result returns
            // through saveVoucher.
            voucherModel.pendingVoucher(campaignKey, voucherCode, this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_confirm_voucher);
        initView();
        initData();
    }
}
