/*
 * Adapter for a list of applied booster reward items that share one row layout,
 * item_challenge_reward_booster. setItems replaces the backing list and rebinds, and the row count
 * follows that list.
 */
package com.global.seller.center.home.nsmd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.nsmd.dto.ChallengeRewardAppliedItem;

import lib.shared.app.common.home.R;

import java.util.ArrayList;
import java.util.List;

public class ChallengeRewardBoosterAdapter extends RecyclerView.Adapter<ChallengeRewardBoosterAdapter.BoosterViewHolder> {

    private List<ChallengeRewardAppliedItem> items = new ArrayList<>();

    public static class BoosterViewHolder extends RecyclerView.ViewHolder{

        public BoosterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public BoosterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BoosterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_challenge_reward_booster, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull BoosterViewHolder holder, int position) {

    }


    /**
     * Null keeps the current rows. Otherwise the entries are copied, so later changes to the
     * caller's list are not seen until the next call.
     */
    public void setItems(List<ChallengeRewardAppliedItem> items) {
        if(items == null){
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
}
