/*
 * Feeds a list of LiveItem objects into a RecyclerView. Each row is inflated from one layout, and
 * onBindViewHolder hands it the item at its position through LiveInfoVH.bind. The list is held by
 * reference in a public field, so the adapter reads whatever that list holds at bind time.
 */
package com.zalnotra.live.anchor.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.live.anchor.model.LiveItem;
import com.zalnotra.live.anchor.view.LiveInfoVH;

import lib.live.anchor.AppResourceIds;

import java.util.List;

public class LiveInfosAdapter extends RecyclerView.Adapter<LiveInfoVH>{
    public List<LiveItem> items;
    public LiveInfosAdapter(List<LiveItem> items){
        this.items = items;
    }

    @Override
    public void onBindViewHolder(LiveInfoVH holder, int position) {
        // Positions outside the list are ignored, and so are null holders or items, so such a row
        // keeps whatever it showed before.
        if (position < 0 || items.size() <= position) {
            return;
        }
        LiveItem item = items.get(position);
        if (holder == null || item == null) {
            return;
        }
        holder.bind(item);
    }

    @Override
    public LiveInfoVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new LiveInfoVH(LayoutInflater.from(parent.getContext()).inflate(AppResourceIds.LayoutIds.laz_anchor_live_info_item,parent,false));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never asks onBindViewHolder to index into
        // it.
        if (items != null){
            return items.size();
        } else {
            return 0;
        }
    }
}
