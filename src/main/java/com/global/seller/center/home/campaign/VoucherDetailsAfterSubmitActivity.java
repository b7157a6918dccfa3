/*
 * Shows a submitted voucher campaign with a header and two swipeable tabs: campaign details and
 * its voucher list. onCreate reads the campaign id, info and type from the launching Intent, then
 * builds both fragments and the pager. Only when campaign info is present does it hand one shared
 * Bundle to each fragment as arguments and fill the header. The fragment list is shared by
 * reference with CampaignContentFragmentAdapter, and its order must match the tab labels.
 */
package com.global.seller.center.home.campaign;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.home.R;
import com.global.seller.center.home.campaign.adapter.CampaignContentFragmentAdapter;
import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;
import com.global.seller.center.home.campaign.widget.CampaignVoucherHeadView;
import com.global.seller.center.home.campaign.utils.CampaignArgs;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券详情页面
 */
public class VoucherDetailsAfterSubmitActivity extends AbsBaseActivity {
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private List<AbsCampaignContentFragment> fragments;
    private CampaignContentFragmentAdapter pagerAdapter;
    private CampaignVoucherHeadView headView;

    private String campaignId;
    private CampaignMainInfoData campaignInfo;
    private int type;

    private void updateHeadView() {
        if (campaignInfo == null) {
            return;
        }

        headView.setData(campaignInfo);
        // Shows the header in its non-cover form; no cover data is supplied.
        headView.setIsCover(false, null);
    }

    private void createFragments() {
        // Order matters: index 0 is the details page and index 1 the voucher list, matching
        // tabTexts below.
        fragments = new ArrayList<>();

        AbsCampaignContentFragment detailFragment = new CampaignDetailsFragment();
        AbsCampaignContentFragment voucherFragment = new VoucherDetailListFragment();
        fragments.add(detailFragment);
        fragments.add(voucherFragment);
    }

    private void initData() {
        campaignId = getIntent().getStringExtra(CampaignArgs.KEY_CAMPAIGN_ID);
        campaignInfo = (CampaignMainInfoData) getIntent().getSerializableExtra(CampaignArgs.KEY_CAMPAIGN_INFO);
        // Defaults to 0 when the extra is absent.
        type = getIntent().getIntExtra(CampaignArgs.KEY_TYPE, 0);
    }

    private void initView() {
        tabLayout = findViewById(R.id.campaign_detail_tab);
        viewPager = findViewById(R.id.campaign_detail_content_view_pager);

        createFragments();
        pagerAdapter = new CampaignContentFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 exceeds the two pages, so neither fragment is torn down when the user swaps
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        String[] tabTexts = new String[] {
                getString(R.string.new_campaign_detail_details),
                getString(R.string.new_campaign_detail_vouchers)
        };

        // Labels are tied to pages by position.
        tabLayout.setViewPager(viewPager, tabTexts);
        headView = findViewById(R.id.campaign_detail_head);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_voucher_detail_after_submit);

        initData();
        initView();

        if (campaignInfo != null) {
            // The same Bundle instance goes to both fragments, so each reads the same id, info,
            // source and type.
            Bundle bundle = new Bundle();
            bundle.putString(CampaignArgs.KEY_CAMPAIGN_ID, campaignId);
            bundle.putSerializable(CampaignArgs.KEY_CAMPAIGN_INFO, campaignInfo);
            bundle.putSerializable(CampaignArgs.KEY_CAMPAIGN_INFO, campaignInfo);
            bundle.putString(CampaignArgs.KEY_SOURCE, CampaignArgs.SOURCE_VOUCHER_DETAIL);
            bundle.putInt(CampaignArgs.KEY_TYPE, type);
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).setArguments(bundle);
            }

            updateHeadView();
        }
    }
}
