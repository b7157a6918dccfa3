/*
 * Shows a campaign's agreement entries in a RecyclerView, each row with a label, a value and an
 * optional switch. setItems copies the caller's list into the adapter's own list and redraws every
 * row. onBindViewHolder reads items back by position and decides per row whether the switch
 * appears. No change listener is set on the switch here, so toggling it does not update the item.
 */
package com.global.seller.center.home.campaign.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.R;
import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;

import java.util.ArrayList;
import java.util.List;

public class CampaignAgreementAdapter extends RecyclerView.Adapter<CampaignAgreementAdapter.CampaignAgreementViewHolder> {
    /**
     * Owned by the adapter and never null; starts empty, so getItemCount is 0 before setItems.
     */
    private List<CampaignMainInfoData.CampaignAgreeItem> agreeItems = new ArrayList<>();

    public static class CampaignAgreementViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView contentView;
        private Switch switchView;

        public CampaignAgreementViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_campaign_agreement_title);
            contentView = itemView.findViewById(R.id.item_campaign_agreement_content);
            switchView = itemView.findViewById(R.id.item_campaign_agreement_switch);
        }

        /**
         * Static accessors give the outer adapter the private row views.
         */
        public static TextView getTitleView(CampaignAgreementViewHolder holder) {
            return holder.titleView;
        }

        public static TextView getContentView(CampaignAgreementViewHolder holder) {
            return holder.contentView;
        }

        public static Switch getSwitchView(CampaignAgreementViewHolder holder) {
            return holder.switchView;
        }
    }

    @NonNull
    @Override
    public CampaignAgreementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CampaignAgreementViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_campaign_agreement_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CampaignAgreementViewHolder holder, int position) {
        // The bounds and null checks return early, leaving the row with whatever it showed before.
        if (position < 0 || position >= agreeItems.size()) {
            return;
        }

        CampaignMainInfoData.CampaignAgreeItem agreeItem = agreeItems.get(position);
        if (agreeItem == null) {
            return;
        }

        CampaignAgreementViewHolder.getTitleView(holder).setText(agreeItem.label);
        CampaignAgreementViewHolder.getContentView(holder).setText(agreeItem.value);

        // A null isSelected means the item has no switch; otherwise its Boolean value is unboxed
        // into the checked state. Visibility is set on every bind, so recycled rows never keep a
        // stale switch.
        if (agreeItem.isSelected != null) {
            CampaignAgreementViewHolder.getSwitchView(holder).setVisibility(View.VISIBLE);
            CampaignAgreementViewHolder.getSwitchView(holder).setChecked(agreeItem.isSelected);
        } else {
            CampaignAgreementViewHolder.getSwitchView(holder).setVisibility(View.GONE);
        }
    }

    public void setItems(List<CampaignMainInfoData.CampaignAgreeItem> agreeItems) {
        // A null list is ignored and the current items stay; an empty list clears them.
        if (agreeItems == null) {
            return;
        }

        this.agreeItems.clear();
        this.agreeItems.addAll(agreeItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return agreeItems.size();
    }
}
