/*
 * Row of equally wide tabs built from a list of CampaignTab entries. setTabs copies the list and
 * rebuilds one CampaignTabItemView per entry, highlighting the first. Each cell is tagged with its
 * index. onClick reports that index to the listener with null data, then dims every cell and
 * highlights the clicked one. Each rebuild resets the selection to the first tab.
 */
package com.global.seller.center.home.campaign.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.global.seller.center.home.campaign.dto.CampaignTab;

import app.platform.core.base.module.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销活动 Tab View
 */
public class CampaignTabView extends LinearLayout implements View.OnClickListener {

    private LinearLayout tabLayout;
    private List<CampaignTab> tabs;
    private OnItemClickListener listener;

    public CampaignTabView(Context context) {
        this(context, null);
    }

    public CampaignTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CampaignTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_campaign_tab, this);
        tabs = new ArrayList<>();
        // The container comes from the inflated layout; setTabData returns early if it was not
        // found.
        tabLayout =  findViewById(R.id.campaign_tab_layout);
    }

    /**
     *
     * @param data
     * @desc : 设置营销活动 tab 数据
     */
    public void setTabs(List<CampaignTab> data) {
        // Null input keeps the current tabs; an empty list clears them.
        if (null == data) {
            return;
        }
        this.tabs.clear();
        this.tabs.addAll(data);
        setTabData();
    }

    /**
     *
     * @desc : 添加数据到每个 Tab Item View中
     */
    private void setTabData() {
        if (null == this.tabLayout) {
            return ;
        }
        if (tabLayout.getChildCount() > 0) {
            tabLayout.removeAllViews();
        }
        for (int i = 0; i < tabs.size(); i++) {
            CampaignTabItemView tabItemView = new CampaignTabItemView(getContext());
            tabItemView.setData(tabs.get(i));
            // Zero width with weight 1 splits the row equally; for example, three tabs each take a
            // third.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);;
            params.weight = 1.0f;
            tabLayout.addView(tabItemView, params);
            // Only index 0 starts selected; the others stay at the half-opacity default set by the
            // cell itself.
            if (i == 0) {
                tabItemView.setClickStatus();
            }
            tabItemView.setTag(i);
            tabItemView.setOnClickListener(this);
        }
    }

    /**
     *
     * @param v
     * @desc : 点击事件
     */
    @Override
    public void onClick(View v) {
        if (!(v instanceof CampaignTabItemView)) {
            return ;
        }
        CampaignTabItemView tabItemView = (CampaignTabItemView) v;
        try {
            // Reads the Integer tag set during the rebuild; exceptions from a missing tag are
            // swallowed by the catch.
            int position = (int) tabItemView.getTag();
            if (null != listener) {
                // The listener fires before the highlight moves and gets null data, unlike the
                // category row, which passes a status tab.
                listener.clickItem(position, null);
            }
            if (position == -1) {
                return ;
            }
            // All cells are dimmed first and then the clicked one is brightened, so only the
            // clicked cell ends up selected.
            for (int i = 0; i < tabLayout.getChildCount(); i++) {
                ((CampaignTabItemView) tabLayout.getChildAt(i)).setUnClickStatus();
            }
            tabItemView.setClickStatus();
        } catch (Exception e) {
        }
    }

    public void setOnTabClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
