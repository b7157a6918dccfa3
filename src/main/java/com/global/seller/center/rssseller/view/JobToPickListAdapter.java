package com.global.seller.center.rssseller.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.global.seller.center.rssseller.beans.JobItem;
import com.shop.sellercenter.R;

import holder.JobItemHolder;

/**
 * The items of a job still to pick, one item row each.
 */
public class JobToPickListAdapter extends BaseAdapter<JobItem> {

    @NonNull
    @Override
    public JobItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new JobItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_job_details_item_view, parent, false));
    }
}
