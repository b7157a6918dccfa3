/*
 * One tab cell: inflates an icon, a title and a point indicator, and shows selection through
 * opacity, full for the selected tab and half for the others. setData picks the icon from the
 * tab's code and uses the tab's value as the title. New cells start unselected.
 */
package com.global.seller.center.home.campaign.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.seller.center.home.campaign.dto.CampaignTab;
import com.global.seller.center.middleware.ui.view.CircleImageView;

import app.platform.core.base.module.R;

/**
 * 营销活动 Tab 单个 Item View
 */
public class CampaignTabItemView extends RelativeLayout {

    /**
     * Tab codes compared against CampaignTab.tabCode in obtainTabImgByCode.
     */
    public static final String TAB_CODE_AVAILABLE = "available";
    public static final String TAB_CODE_INELIGIBLE = "ineligibleCampaigns";
    public static final String TAB_CODE_MY = "myCampaigns";
    private ImageView tabImg;
    private TextView tabTitle;
    private CircleImageView tabPoint;

    public CampaignTabItemView(Context context) {
        this(context, null);
    }

    public CampaignTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CampaignTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.campaign_tab_item, this);
        initView();
    }

    private void initView() {
        tabImg = findViewById(R.id.campaign_tab_item_img);
        tabTitle = findViewById(R.id.campaign_tab_item_title);
        tabPoint = findViewById(R.id.campaign_tab_item_point);
        // Must run after the lookups above, since it sets alpha on all three views.
        setUnClickStatus();
    }

    public void setClickStatus() {
        tabImg.setAlpha(1.0f);
        tabTitle.setAlpha(1.0f);
        tabPoint.setAlpha(1.0f);
    }

    public void setUnClickStatus() {
        tabImg.setAlpha(0.5f);
        tabTitle.setAlpha(0.5f);
        tabPoint.setAlpha(0.5f);
    }

    /**
     * @param campaignTab
     * @desc : 设置营销活动 Tab
     */
    public void setData(CampaignTab campaignTab) {
        if (null == campaignTab) {
            return;
        }
        // The icon is chosen from the code; the title text comes straight from value.
        tabImg.setImageResource(obtainTabImgByCode(campaignTab));
        tabTitle.setText(campaignTab.value);
    }

    /**
     *
     * @param campaignTab
     * @return
     * @desc : 每个 Tab 需要类型对应不同的 icon
     */
    private int obtainTabImgByCode(CampaignTab campaignTab) {
        // Codes other than the three constants fall back to the same icon as available.
        switch (campaignTab.tabCode) {
            case TAB_CODE_AVAILABLE:
                return R.drawable.campaign_tab_1;
            case TAB_CODE_MY:
                return R.drawable.campaign_tab_3;
            case TAB_CODE_INELIGIBLE:
                return R.drawable.campaign_tab_4;
            default:
                return R.drawable.campaign_tab_1;
        }
    }
}
