/*
 * Adapter for a challenge history list that mixes two row kinds, time-title rows and challenge
 * rows, chosen per item by the isTimeTitle flag. getItemViewType reports the kind and
 * onCreateViewHolder inflates the matching layout and holder class. setHistoryItems replaces the
 * backing list and asks the RecyclerView to rebind everything.
 */
package com.global.seller.center.home.nsmd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.nsmd.dto.ChallengeHistoryData;

import lib.shared.app.common.home.R;

import java.util.ArrayList;
import java.util.List;

public class ChallengeHistoryAdapter extends RecyclerView.Adapter<ChallengeHistoryAdapter.BaseChallengeHistoryViewHolder> {

    private static final int VIEW_TYPE_CHALLENGE = 0;
    private static final int VIEW_TYPE_TITLE = 1;

    /**
     * Adapter-owned list. Callers' entries are copied in, so later changes to the caller's list do
     * not show until setHistoryItems is called again.
     */
    private List<ChallengeHistoryData> historyItems = new ArrayList<>();

    @NonNull
    @Override
    public BaseChallengeHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_TITLE) {

            return new ChallengeHistoryTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_title, parent, false));
        }
        return new ChallengeHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_challenge, parent, false));
    }

    /**
     * A null argument is ignored and keeps the current rows, while an empty list clears them.
     */
    public void setHistoryItems(List<ChallengeHistoryData> historyItems) {
        if (historyItems == null) {
            return;
        }
        this.historyItems.clear();
        this.historyItems.addAll(historyItems);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseChallengeHistoryViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return historyItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, an entry with isTimeTitle true gets VIEW_TYPE_TITLE, and onCreateViewHolder
        // then inflates item_history_title for it.
        ChallengeHistoryData data = historyItems.get(position);
        if (data.isTimeTitle) {
            return VIEW_TYPE_TITLE;
        }
        return VIEW_TYPE_CHALLENGE;
    }


    /**
     * Common base so that onCreateViewHolder can return either holder type.
     */
    public abstract static class BaseChallengeHistoryViewHolder extends RecyclerView.ViewHolder {
        public BaseChallengeHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    public static class ChallengeHistoryViewHolder extends BaseChallengeHistoryViewHolder {

        public ChallengeHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class ChallengeHistoryTitleViewHolder extends BaseChallengeHistoryViewHolder {

        public ChallengeHistoryTitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
