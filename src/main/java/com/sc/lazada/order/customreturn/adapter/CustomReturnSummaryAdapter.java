/*
 * Binds the summary cards, one SummaryData per item, with a title, a value and a tip icon. Tip
 * taps go to the SummaryActionListener. Card taps change selection only when the current tab is
 * "Closed". The selected flag is stored on the data objects themselves. Tapping the selected card
 * clears it; tapping any other card selects that card alone. Both cases report to the base class
 * clickListener and redraw the whole list.
 */
package com.sc.lazada.order.customreturn.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.sc.lazada.order.customreturn.dto.SummaryData;

import shop.order.core.module.R;

public class CustomReturnSummaryAdapter extends AbsListAdapter<SummaryData> {

    /**
     * Receives tip icon taps. When it is null, tip taps are ignored.
     */
    private SummaryActionListener actionListener;
    /**
     * Gates selection. Only the exact string "Closed" allows card taps to change state.
     */
    private String currentTab;

    public CustomReturnSummaryAdapter(Context context) {
        super(context);
    }

    private void onTipClick(SummaryData summaryData, View v) {
        if (actionListener != null) {
            actionListener.clickTip(summaryData);
        }
    }

    /**
     * Example: three cards, none selected. Tapping index 1 sets the flags to false, true, false
     * and reports index 1. Tapping index 1 again sets them all to false and reports the same, now
     * unselected, item.
     */
    private void onItemClick(SummaryData summaryData, BaseViewHolder viewHolder, View v) {
        if (!TextUtils.equals(currentTab, "Closed")) {
            return;
        }
        // Deselecting touches only this item. At most one card can already be selected, because
        // selecting always goes through selectOnly.
        if (summaryData.selected) {
            summaryData.selected = false;
            if (clickListener != null) {
                clickListener.clickItem(viewHolder.getBindPosition(), summaryData);
            }
            notifyDataSetChanged();
            return;
        }
        // Clears every other card's flag, so a single selection holds across the list.
        selectOnly(viewHolder.getBindPosition());
        if (clickListener != null) {
            clickListener.clickItem(viewHolder.getBindPosition(), summaryData);
        }
        // Redraws every card, since the card that lost selection may be at any position.
        notifyDataSetChanged();
    }

    /**
     * Sets each flag by comparing its index with pos. A pos outside the list leaves every card
     * unselected.
     */
    private void selectOnly(int pos) {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).selected = i == pos;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_return_summary_item;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void convertItem(BaseViewHolder baseViewHolder, SummaryData summaryData) {
        // A null item keeps whatever the recycled view last showed.
        if (summaryData == null) {
            return;
        }
        baseViewHolder.setText2(R.id.summary_item_title, summaryData.itemName);
        baseViewHolder.setText2(R.id.summary_item_value, summaryData.value);
        baseViewHolder.setOnClickListener2(R.id.summary_item_tip, v -> onTipClick(summaryData, v));

        TextView titleTv = (TextView) baseViewHolder.findView(R.id.summary_item_title);
        TextView valueTv = (TextView) baseViewHolder.findView(R.id.summary_item_value);
        // Both states set the background and the text colours, so a recycled view never keeps the
        // other state's style.
        if (summaryData.selected) {
            ((RecyclerView.ViewHolder) baseViewHolder).itemView.setBackgroundResource(R.drawable.blue_round_corner_rectangle_10);
            titleTv.setTextColor(Color.WHITE);
            valueTv.setTextColor(Color.WHITE);
        } else {
            ((RecyclerView.ViewHolder) baseViewHolder).itemView.setBackgroundResource(R.drawable.white_round_corner_rectangle_10_with_stroke_cd);
            titleTv.setTextColor(Color.parseColor("#80000000"));
            valueTv.setTextColor(Color.parseColor("#E5000000"));
        }
        ((RecyclerView.ViewHolder) baseViewHolder).itemView.setOnClickListener(v -> onItemClick(summaryData, baseViewHolder, v));
    }

    public void setActionListener(SummaryActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The value is compared with "Closed" at tap time, so a change applies to the next tap without
     * a redraw.
     */
    public void setCurrentTab(String currentTab) {
        this.currentTab = currentTab;
    }

    @Override
    public View createCustomView() {
        return null;
    }

    @Override
    public boolean useCustomView() {
        return false;
    }
}
