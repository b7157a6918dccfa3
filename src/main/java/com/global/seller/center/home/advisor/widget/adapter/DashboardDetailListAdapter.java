/*
 * Shows dashboard metric items in a RecyclerView, where each item's clicked flag decides how it
 * looks: an unclicked item is drawn as a MetricsCard and a clicked one as a MetricsClickedCard.
 * setData4 loads the items. A tap on any row tells the listener first, then clears every item's
 * clicked flag, marks the tapped item and redraws all rows, so after a tap exactly one item is in
 * the clicked state. The flags live on the DashboardData objects themselves, so the caller's
 * objects show the same changes.
 */
package com.global.seller.center.home.advisor.widget.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.advisor.data.DashboardCategorySubItem;
import com.global.seller.center.home.advisor.data.DashboardData;
import com.global.seller.center.home.advisor.widget.MetricsCard;
import com.global.seller.center.home.advisor.widget.MetricsClickedCard;
import com.global.seller.center.home.advisor.widget.model.MetricCardValueType;

import java.util.ArrayList;
import java.util.List;

//数据的适配器，负责数据提供与界面布局
public class DashboardDetailListAdapter extends RecyclerView.Adapter<DashboardDetailListAdapter.AbsDashboardViewHolder> {

    public static final int VIEW_TYPE_TITLE = 0x9;

    /**
     * Type for an unclicked metric row; onCreateViewHolder builds the clicked card for any other
     * type it is asked for.
     */
    public static final int VIEW_TYPE_ITEM = 0xa;

    public static final int VIEW_TYPE_ITEM_CLICKED = 0xb;

    /**
     * Holds the caller's DashboardData objects by reference rather than copies, because addAll
     * only copies references.
     */
    private List<DashboardData> dashboardItems = new ArrayList<DashboardData>();

    private DashboardItemClickListener itemClickListener;

    private void clearClickedState() {
        for (int i = 0; i < dashboardItems.size(); i++) {
            dashboardItems.get(i).clicked = false;
        }
    }

    /**
     * The listener runs before the flags change, so inside clickItem every item still has its old
     * clicked state; notifyDataSetChanged then rebinds all rows, and the tapped row comes back
     * with the clicked view type.
     */
    private void onItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.clickItem(dashboardItems.get(position), position);
        }

        clearClickedState();

        dashboardItems.get(position).clicked = true;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull DashboardDetailListAdapter.AbsDashboardViewHolder tempHolder, int position) {
        // Every row, clicked or not, gets a tap handler tied to the position it is bound at.
        tempHolder.itemView.setOnClickListener((view) -> {
            onItemClick(position, view);
        });

        //判断子项的UI
        if (tempHolder instanceof DashboardDetailListAdapter.DashboardItemViewHolder) {
            DashboardCategorySubItem target = dashboardItems.get(position).originalSubItemData;

            //空的检查
            if (target == null) {
                return;
            }

            View itemView = tempHolder.itemView;

            if (!(itemView instanceof MetricsCard)) {
                return;
            }

            MetricsCard metricsCard = (MetricsCard) itemView;

            metricsCard.setImage(target.imgUrl);

            // A null or unknown numberType is shown like a plain number.
            metricsCard.setValue(target.value, MetricCardValueType.parse(target.numberType, MetricCardValueType.Double));

            metricsCard.setTitle(target.label);

            // A null comparison is written back into the item as "0", so the card shows 0 percent;
            // "12.5" shows 12.5, while text that Double.parseDouble cannot read, such as "abc",
            // throws and hides the percent view.
            try {
                if (target.comparison == null) {
                    target.comparison = "0";
                }

                metricsCard.setPercentValue(Double.parseDouble(target.comparison));
                metricsCard.showPercentView(true);
            } catch (Exception e) {
                metricsCard.showPercentView(false);
            }
            //子项的UI
        } else if (tempHolder instanceof DashboardItemClickedViewHolder) {
            //空的检查
            if (dashboardItems.get(position).originalSubItemData == null) {
                return;
            }

            View itemView = tempHolder.itemView;

            if (!(itemView instanceof MetricsClickedCard)) {
                return;
            }

            MetricsClickedCard metricsCard = (MetricsClickedCard) itemView;

            // The clicked card receives the whole DashboardData item, not only its sub-item.
            metricsCard.setData(dashboardItems.get(position));
        }
    }

    @NonNull
    @Override
    public DashboardDetailListAdapter.AbsDashboardViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        //子类创建
        if (viewType == VIEW_TYPE_ITEM) {
            return new DashboardDetailListAdapter.DashboardItemViewHolder(new MetricsCard(viewGroup.getContext()));
        } else { //子项被点击UI
            return new DashboardDetailListAdapter.DashboardItemClickedViewHolder(new MetricsClickedCard(viewGroup.getContext()));
        }
    }

    /**
     * Replaces the items with the new list, keeping any clicked flags they already carry; null is
     * ignored.
     */
    public void setData4(List<DashboardData> newItems) {

        //判断数据的有效性
        if (newItems == null) {
            return;
        }

        //更新数据
        dashboardItems.clear();
        dashboardItems.addAll(newItems);

        //通知界面更新
        notifyDataSetChanged();
    }

    public void setItemClickListener(DashboardDetailListAdapter.DashboardItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return dashboardItems.size();
    }

    /**
     * Out-of-range positions fall back to the unclicked type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= dashboardItems.size()) {
            return VIEW_TYPE_ITEM;
        }

        if (dashboardItems.get(position).clicked) {
            return VIEW_TYPE_ITEM_CLICKED;
        }

        return VIEW_TYPE_ITEM;
    }


    public static final class DashboardItemViewHolder extends DashboardDetailListAdapter.AbsDashboardViewHolder {

        public DashboardItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static final class DashboardItemClickedViewHolder extends DashboardDetailListAdapter.AbsDashboardViewHolder {

        public DashboardItemClickedViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Told of a tap with the tapped item and its position, before the adapter moves the clicked
     * state.
     */
    public interface DashboardItemClickListener {
        void clickItem(DashboardData target, int position);
    }

    //抽象的条目UI，分为子条目和被点击的子条目
    public static abstract class AbsDashboardViewHolder extends RecyclerView.ViewHolder {
        public AbsDashboardViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
