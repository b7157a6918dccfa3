/*
 * Supplies the item views of a chart sort choice list by inflating chart_sort_choose_item for each
 * row, leaving the rest of the list behaviour to the chart choose base adapter, with
 * setNeedShowChosen2 turned off when it is built.
 */
package com.global.seller.center.home.advisor.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.advisor.widget.ChartTimeChooseWindow;

import com.global.seller.center.resources.R;

public class ChartSortListAdapter extends ChartTimeChooseWindow.AbsChartChooseListAdapter {

    public ChartSortListAdapter(RecyclerView recyclerView) {

        super(recyclerView);
        setNeedShowChosen2(false);
    }


    @Override
    public View createItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.chart_sort_choose_item, null);
    }
}
