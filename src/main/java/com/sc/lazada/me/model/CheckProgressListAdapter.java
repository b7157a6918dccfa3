/*
 * RecyclerView adapter that shows QCProgress entries, one row per entry with its update time,
 * progress and remark. It keeps the caller's list by reference and reads it on every bind. Changes
 * to that list show up only after the caller notifies the adapter.
 */
package com.sc.lazada.me.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lazada.seller.me.res.R;

import java.util.List;

public class CheckProgressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<QCProgress> mDataList;

    public CheckProgressListAdapter(Context mContext, List<QCProgress> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; a null list throws here.
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        QCProgress item = mDataList.get(position);
        itemViewHolder.itemTime.setText(item.updateTime);
        itemViewHolder.itemProgress.setText(item.progress);
        itemViewHolder.itemRemark.setText(item.remark);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, because RecyclerView adds rows itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.dialog_check_progress_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView itemTime;
        private TextView itemProgress;
        private TextView itemRemark;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemTime = itemView.findViewById(R.id.tv_time);
            itemProgress = itemView.findViewById(R.id.tv_progress);
            itemRemark = itemView.findViewById(R.id.tv_remark);
        }
    }
}
