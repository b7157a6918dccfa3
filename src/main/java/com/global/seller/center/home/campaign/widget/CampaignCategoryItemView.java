/*
 * Inflates a single pill-shaped label and switches it between a selected look (theme-colored
 * background, white text) and an unselected look (white stroked background, grey text). Its text
 * comes either from a plain string or from a status tab's value, and the owning row decides which
 * look applies.
 */
package com.global.seller.center.home.campaign.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;

import app.platform.core.base.module.R;

/**
 * @description 单个分类与状态列表的 Item View
 */
public class CampaignCategoryItemView extends RelativeLayout {

    private TextView category;

    public CampaignCategoryItemView(Context context) {
        this(context, null);
    }

    public CampaignCategoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CampaignCategoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_campaign_category, this);
        initView();
        // Runs after initView because it dereferences category, so each new item starts unselected
        // until its owner calls setClickStatus.
        setUnClickStatus();
    }

    private void initView() {
        category = findViewById(R.id.item_campaign_category_title);
    }

    public void setCategory(String text) {
        category.setText(text);
    }

    public void setClickStatus() {
        category.setBackgroundResource(R.drawable.theme_color_circle_15);
        category.setTextColor(Color.parseColor("#ffffff"));
    }

    public void setUnClickStatus() {
        category.setBackgroundResource(R.drawable.white_circle_with_stroke_15);
        category.setTextColor(Color.parseColor("#666666"));
    }

    /**
     *
     * @param campaignTabData
     * @desc : 设置营销活动状态，与分类展现稍有不同
     */
    public void setStatus(CampaignMainInfoData.CampaignStatusTab campaignTabData) {
        // A null tab leaves the current text unchanged.
        if (null == campaignTabData) {
            return;
        }
        category.setText(campaignTabData.value);
    }


}
