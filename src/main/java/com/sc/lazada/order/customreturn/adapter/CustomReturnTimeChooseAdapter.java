/*
 * Supplies the list rows for the time range popup from the custom_return_time_choose_item layout.
 * It turns off the base adapter's chosen marker through setNeedShowChosen3(false).
 */
package com.sc.lazada.order.customreturn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.ui.view.TimeChoosePopupWindow;

import shop.order.core.module.R;

public class CustomReturnTimeChooseAdapter extends TimeChoosePopupWindow.AbsChartChooseListAdapter {

    public CustomReturnTimeChooseAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        // Called right after super, so the setting applies before any row is bound.
        setNeedShowChosen3(false);
    }

    @Override
    public View createItemView(ViewGroup parent) {
        // Inflated without a parent, so the root's layout parameters from the XML are not applied.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_return_time_choose_item, null);
    }


}
