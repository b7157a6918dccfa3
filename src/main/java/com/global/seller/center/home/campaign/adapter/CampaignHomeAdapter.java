/*
 * Shows campaign cards in a RecyclerView, each a CampaignItemView bound to one CampaignItemData.
 * updateData either replaces the list or adds to its end, then redraws every row. A tap on a card
 * goes through onItemClick to the optional listener with the card's position and data.
 */
package com.global.seller.center.home.campaign.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.campaign.dto.CampaignItemData;
import com.global.seller.center.home.campaign.widget.CampaignItemView;

import java.util.ArrayList;
import java.util.List;

public class CampaignHomeAdapter extends RecyclerView.Adapter<CampaignHomeAdapter.CampaignViewHolder> {
    /**
     * Holds no view references; binding goes straight to the item view.
     */
    public static class CampaignViewHolder extends RecyclerView.ViewHolder {
        public CampaignViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnClickCampaignListener {
        void clickItem(int position, CampaignItemData data);
    }

    /**
     * Public and mutable; only updateData calls notifyDataSetChanged after changing it.
     */
    public List<CampaignItemData> campaigns = new ArrayList<>();
    private OnClickCampaignListener listener;

    private void onItemClick(int position, View view) {
        // Taps are ignored until setListener has been called.
        if (listener != null) {
            listener.clickItem(position, campaigns.get(position));
        }
    }

    @NonNull
    @Override
    public CampaignViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CampaignViewHolder(new CampaignItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull CampaignViewHolder holder, int position) {
        View itemView = holder.itemView;
        if (itemView != null) {
            // The click listener is set again on every bind, replacing the one from the row's
            // previous position.
            itemView.setOnClickListener(v -> onItemClick(position, v));
        }

        // Rows are always created as CampaignItemView, so this check only guards the cast.
        if (holder.itemView instanceof CampaignItemView) {
            ((CampaignItemView)holder.itemView).setData(campaigns.get(position));
        }
    }

    public void setListener(OnClickCampaignListener listener) {
        this.listener = listener;
    }

    public void updateData(List<CampaignItemData> campaignItemData, boolean needAppend) {
        // A null list changes nothing and keeps the current cards; an empty list with needAppend
        // false clears them.
        if (campaignItemData == null) {
            return;
        }

        if (!needAppend) {
            campaigns.clear();
        }

        campaigns.addAll(campaignItemData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return campaigns.size();
    }
}
