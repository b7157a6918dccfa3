/*
 * Supplies the rows for a status filter by reusing the chart choose-window list adapter, inflating
 * one chart sort row per item and turning off setNeedShowChosen2 at construction.
 */
package com.global.seller.center.home.campaign.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.R;
import com.global.seller.center.home.advisor.widget.ChartTimeChooseWindow;

/**
 * 状态过滤器，复用图表的筛选控件
 */

public class CampaignStatusAdapter extends ChartTimeChooseWindow.AbsChartChooseListAdapter {
    public CampaignStatusAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        setNeedShowChosen2(false);
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.chart_sort_choose_item, null);
    }
}
