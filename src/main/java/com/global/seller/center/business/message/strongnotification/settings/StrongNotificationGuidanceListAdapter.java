/*
 * Backs a horizontal guidance carousel in which each row is one TUrlImageView given a URL string.
 * Callers pass a list or an array of URLs, which replaces the adapter's own copy and redraws every
 * row.
 */
package com.global.seller.center.business.message.strongnotification.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StrongNotificationGuidanceListAdapter extends RecyclerView.Adapter<StrongNotificationGuidanceListAdapter.GuidanceViewHolder> {

    @NonNull
    public final List<String> items = new ArrayList<>();

    /**
     * The incoming list is copied into the adapter's own list, so later changes to the caller's
     * list do not affect the rows. Null or empty input leaves zero rows.
     */
    public void setData(List<String> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GuidanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuidanceViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_strong_notification_guidance_item, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull GuidanceViewHolder holder, int position) {
        holder.bind(this.items.get(position));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setDataArray(String[] imageUrls) {
        // A null or zero-length array is turned into null, so setData clears the rows instead of
        // wrapping an empty array.
        this.setData(imageUrls != null && imageUrls.length > 0 ? Arrays.asList(imageUrls) : null);
    }

    public static class GuidanceViewHolder extends RecyclerView.ViewHolder {

        public TUrlImageView image;

        public GuidanceViewHolder(@NonNull View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.iv_guidance);
        }

        public void bind(String url) {
            this.image.setImageUrl(url);
        }
    }
}
