/*
 * Shows a campaign after it has been submitted: it reads the campaign id, main info and type from
 * the launching intent, builds the tab pages inside a view pager, and fills a header with the
 * campaign image and name. The Details and Products tabs are always present, and a free shipping
 * tab is added only when the main info says so. Every page receives the same argument bundle once
 * the pages exist. When the soft keyboard closes, a HideKeyboardEvent is posted on the default
 * EventBus so subscribers can react.
 */
package com.global.seller.center.home.campaign;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.home.campaign.adapter.CampaignContentFragmentAdapter;
import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;
import com.global.seller.center.home.campaign.util.HideKeyboardEvent;
import com.global.seller.center.home.campaign.widget.CampaignDetailHeaderView;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;

import lib.seller.app.module.home.R;
import com.global.seller.center.home.campaign.utils.CampaignArgs;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import org.greenrobot.eventbus.EventBus;

public class CampaignDetailsAfterSubmitActivity extends AbsBaseActivity {

    private ViewPager viewPager;

    private CommonTabLayout tabLayout;

    private List<AbsCampaignContentFragment> contentFragments;

    private CampaignContentFragmentAdapter contentAdapter;

    private CampaignDetailHeaderView headerView;

    private CampaignMainInfoData mainInfo;

    private String campaignId;

    private int campaignType;

    /**
     * Only a closing keyboard posts the event. Opening it does nothing.
     */
    private void listenKeyboardVisibility() {
        KeyboardVisibilityEvent.setEventListener(this, isOpen -> {
            if (!isOpen) {
                EventBus.getDefault().post(new HideKeyboardEvent());
            }
        });
    }

    /**
     * Expects mainInfo to be non-null and headerView to be found already; onCreate checks the
     * first and calls this after initView.
     */
    private void fillHeader() {
        CampaignDetailHeaderView.CampaignHeadData data = new CampaignDetailHeaderView.CampaignHeadData();
        data.head     = mainInfo.imgUrl;
        data.title    = mainInfo.name;
        headerView.setData(data);
    }

    /**
     * Page order must match the titles array built in initView. The free shipping page is added as
     * the third page under the same condition that adds the third title.
     */
    private void initFragments() {
        contentFragments = new ArrayList<>();
        CampaignDetailsFragment detail                   = new CampaignDetailsFragment();
        CampaignDetailProductFragment campaignProduct    = new CampaignDetailProductFragment();
        contentFragments.add(detail);
        contentFragments.add(campaignProduct);
        if (mainInfo != null && mainInfo.isFreeShipping) {
            CampaignDetailFreeshippingFragment freeshipping = new CampaignDetailFreeshippingFragment();
            contentFragments.add(freeshipping);
        }
    }

    private void initData() {
        // A missing type extra leaves campaignType at 0.
        campaignId   = getIntent().getStringExtra(CampaignArgs.KEY_CAMPAIGN_ID);
        mainInfo     = (CampaignMainInfoData) getIntent().getSerializableExtra(CampaignArgs.KEY_MAIN_INFO);
        campaignType = getIntent().getIntExtra(CampaignArgs.KEY_CAMPAIGN_TYPE, 0);
    }

    private void initView() {
        tabLayout    = (CommonTabLayout) findViewById(R.id.campaign_detail_tab);
        viewPager    = (ViewPager) findViewById(R.id.campaign_detail_content_view_pager);
        initFragments();
        contentAdapter = new CampaignContentFragmentAdapter(getSupportFragmentManager(), contentFragments);
        viewPager.setAdapter(contentAdapter);
        // A limit of 3 keeps every page alive, even with three tabs, so swiping never recreates a
        // page and drops its state.
        viewPager.setOffscreenPageLimit(3);
        String[] titles = null;
        // This condition must stay identical to the one in initFragments, or the tab titles and
        // the pages would not line up.
        if (mainInfo != null && mainInfo.isFreeShipping) {
            titles = new String[]{
                    getString(R.string.new_campaign_detail_details),
                    getString(R.string.new_campaign_detail_products),
                    getString(R.string.advisor_top_bar_free_shipping)
            };
        } else {
            titles = new String[]{
                    getString(R.string.new_campaign_detail_details),
                    getString(R.string.new_campaign_detail_products)
            };
        }
        tabLayout.setViewPager(viewPager, titles);
        // Looked up here so that fillHeader, run later in onCreate, can use it.
        headerView = (CampaignDetailHeaderView) findViewById(R.id.campaign_detail_head);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_campaign_detail_after_submit);
        // initData must run before initView, because both initFragments and the title choice read
        // mainInfo.
        initData();
        initView();
        // Without main info, the pages get no arguments and the header stays unfilled.
        if (mainInfo != null) {
            Bundle data = new Bundle();
            data.putString(CampaignArgs.KEY_CAMPAIGN_ID,   campaignId);
            data.putSerializable(CampaignArgs.KEY_MAIN_INFO,   mainInfo);
            data.putString(CampaignArgs.KEY_SOURCE, CampaignArgs.VALUE_SOURCE);
            data.putInt   (CampaignArgs.KEY_CAMPAIGN_TYPE, campaignType);
            // The same Bundle instance is passed to every page, so they all see one id, main info,
            // source and type.
            for (int i=0; i<contentFragments.size(); i++) {
                contentFragments.get(i).setArguments(data);
            }
            fillHeader();
        }
        listenKeyboardVisibility();
    }
}
