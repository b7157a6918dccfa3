/*
 * Supplies rows for the realtime time chooser list by inflating chart_sort_choose_item, with the
 * chosen2 display turned off; everything else is inherited from AbsChartChooseListAdapter.
 */
package com.global.seller.center.home.advisor.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;

public class RealTimeTimeChooseAdapter extends ChartTimeChooseWindow.AbsChartChooseListAdapter {

    public RealTimeTimeChooseAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        setNeedShowChosen2(false);
    }

    @Override
    public View createItemView(ViewGroup parent) {
        // Because the root is null, the row's XML layout params are not applied at inflation time.
        return LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes2.chart_sort_choose_item, null);
    }


}
