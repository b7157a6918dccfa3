/*
 * Shows a list of DashboardData entries as metric cards and lets the user tap one of them. setData
 * copies the entries into the adapter's own list. getItemViewType returns VIEW_TYPE_CLICKED for an
 * entry whose clicked flag is set, and onCreateViewHolder builds a RealtimeMetricsClickCard for it
 * and a RealtimeMetricsCard for the others. onBindViewHolder fills both card kinds from the
 * entry's originalSubItemData. A tap tells the listener, leaves only the tapped entry flagged and
 * rebinds every row, so the flagged row is recreated with the clicked card.
 */
package com.global.seller.center.home.advisor.widget.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.advisor.data.DashboardCategorySubItem;
import com.global.seller.center.home.advisor.data.DashboardData;
import com.global.seller.center.home.advisor.widget.RealtimeMetricsCard;
import com.global.seller.center.home.advisor.widget.RealtimeMetricsClickCard;
import com.global.seller.center.home.advisor.widget.model.MetricCardValueType;

import java.util.ArrayList;
import java.util.List;

public class RealtimeDetailListAdapter extends RecyclerView.Adapter<RealtimeDetailListAdapter.AbsRealtimeViewHolder> {

    /**
     * Owned by the adapter, so later changes to the caller's list do not show until setData runs
     * again. The DashboardData objects are shared, though, so the clicked flags written here
     * change the caller's objects too.
     */
    private List<DashboardData> dataList = new ArrayList<>();

    public static final int VIEW_TYPE_PLACEHOLDER = 0x9;
    /**
     * These are the types getItemViewType returns. onCreateViewHolder checks only for
     * VIEW_TYPE_ITEM.
     */
    public static final int VIEW_TYPE_ITEM = 0xa;
    public static final int VIEW_TYPE_CLICKED = 0xb;

    private RealtimeItemClickListener itemClickListener;


    /**
     * Clears the flag on every entry, including any that came in already flagged through setData.
     */
    private void clearClickedState() {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).clicked = false;
        }
    }

    /**
     * The listener runs before the flags change, so it still sees the tapped entry's old clicked
     * state. A full notifyDataSetChanged is used because two rows change view type: the one that
     * was flagged before and the tapped one.
     */
    private void onItemClicked(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.clickItem(dataList.get(position), position);
        }
        clearClickedState();
        dataList.get(position).clicked = true;
        this.notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull AbsRealtimeViewHolder holder, int position) {
        // The position is captured at bind time. This holds because every tap triggers
        // notifyDataSetChanged, which rebinds each row with its current position.
        holder.itemView.setOnClickListener(v -> onItemClicked(position, v));
        if (holder instanceof RealtimeItemViewHolder) {
            RealtimeMetricsCard view;
            DashboardData item = dataList.get(position);
            DashboardCategorySubItem subItem = item.originalSubItemData;
            // A row with no sub item returns early and keeps whatever content its recycled card
            // already showed.
            if (subItem == null) {
                return;
            }
            if (holder.itemView instanceof RealtimeMetricsCard) {
                view = (RealtimeMetricsCard) holder.itemView;
            } else {
                return;
            }
            view.setImage(subItem.imgUrl);
            // numberType is matched against "Percentage", "Integer" or "Double" ignoring case; any
            // other name or null is shown as Double.
            view.setValue(subItem.value, parseValueType(subItem.numberType));
            view.setTitle(subItem.label);
        } else if (holder instanceof RealtimeClickedViewHolder) {
            RealtimeMetricsClickCard view;
            DashboardData item = dataList.get(position);
            DashboardCategorySubItem subItem = item.originalSubItemData;
            if (subItem == null) {
                return;
            }
            if (holder.itemView instanceof RealtimeMetricsClickCard) {
                view = (RealtimeMetricsClickCard) holder.itemView;
            } else {
                return;
            }
            view.setImage(subItem.imgUrl);
            view.setValue(subItem.value, parseValueType(subItem.numberType));
            view.setTitle(subItem.label);
        }
    }

    /**
     * The name is trimmed before the case-insensitive match, so " percentage " gives Percentage.
     * Unlike MetricCardValueType.parse, this needs no exact case and no exception handling.
     */
    private static MetricCardValueType parseValueType(String numberType) {
        if (numberType != null) {
            for (MetricCardValueType type : MetricCardValueType.values()) {
                if (type.name().equalsIgnoreCase(numberType.trim())) {
                    return type;
                }
            }
        }
        return MetricCardValueType.Double;
    }

    @NonNull
    @Override
    public AbsRealtimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every other view type, including VIEW_TYPE_CLICKED, gets the click card.
        if (viewType == VIEW_TYPE_ITEM) {
            return new RealtimeItemViewHolder(new RealtimeMetricsCard(parent.getContext()));
        } else {
            return new RealtimeClickedViewHolder(new RealtimeMetricsClickCard(parent.getContext()));
        }
    }

    public void setData(List<DashboardData> list) {
        // A null list is ignored and the current rows stay. An empty list clears all rows.
        if (list == null) {
            return;
        }
        this.dataList.clear();
        this.dataList.addAll(list);
        this.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position falls back to VIEW_TYPE_ITEM instead of throwing.
        if (position >= 0 && position < dataList.size()) {
            if (dataList.get(position).clicked) {
                return VIEW_TYPE_CLICKED;
            }
            return VIEW_TYPE_ITEM;
        }
        return VIEW_TYPE_ITEM;
    }

    public void setItemClickListener(RealtimeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static abstract class AbsRealtimeViewHolder extends RecyclerView.ViewHolder {
        public AbsRealtimeViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface RealtimeItemClickListener {
        void clickItem(DashboardData item, int position);
    }

    public static final class RealtimeItemViewHolder extends AbsRealtimeViewHolder {
        public RealtimeItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static final class RealtimeClickedViewHolder extends AbsRealtimeViewHolder {
        public RealtimeClickedViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
