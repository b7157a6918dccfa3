/*
 * Adapter for a list of reward types with one row layout, where a row tap reports the position and
 * entry to a RewardItemClickListener. The listener has to be set before rows are bound, because
 * onBindViewHolder attaches the click handler only when a listener is present and onItemClick
 * relies on that. setItems replaces the rows and rebinds them.
 */
package com.global.seller.center.home.nsmd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.nsmd.dto.ChallengeRewardTypeItem;

import lib.shared.app.common.home.R;

import java.util.ArrayList;
import java.util.List;

public class ChallengeRewardsAdapter extends RecyclerView.Adapter<ChallengeRewardsAdapter.RewardsViewHolder> {

    private List<ChallengeRewardTypeItem> items = new ArrayList<>();

    private RewardItemClickListener clickListener;

    /**
     * Ignores positions outside the current list, such as a tap on a row bound before setItems
     * shrank it.
     */
    private void onItemClick(int position, View view) {
        if (position < 0 || position >= items.size()) {
            return;
        }

        clickListener.clickRewardType(position, items.get(position));
    }

    @NonNull
    @Override
    public RewardsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RewardsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_challenge_reward_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RewardsViewHolder holder, int position) {
        // Rows bound while no listener is set get no click handler until they are bound again.
        if (holder == null || holder.itemView == null || clickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }


    public void setClickListener(RewardItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Null keeps the current rows. Otherwise the entries are copied in and every row is rebound.
     */
    public void setItems(List<ChallengeRewardTypeItem> items) {
        if (items == null) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RewardsViewHolder extends RecyclerView.ViewHolder {

        public RewardsViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface RewardItemClickListener {
        void clickRewardType(int position, ChallengeRewardTypeItem type);
    }

}
