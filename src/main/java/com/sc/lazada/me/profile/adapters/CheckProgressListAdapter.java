/*
 * Shows QCProgress entries in a RecyclerView, one row per entry with its update time, progress
 * text and remark. The list is kept by reference and read on every count and bind, so it must be
 * non-null and must not change without the adapter being notified.
 */
package com.sc.lazada.me.profile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.me.model.QCProgress;
import com.shop.sellercenter.R;

import java.util.List;

public class CheckProgressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<QCProgress> progressList;

    public CheckProgressListAdapter(Context context, List<QCProgress> progressList) {
        this.context = context;
        this.progressList = progressList;
    }

    @Override
    public int getItemCount() {
        return progressList.size();
    }

    /**
     * Keeps the row's three text views so that binding needs no view lookups.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView progressView;
        public TextView remarkView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            progressView = itemView.findViewById(R.id.tv_progress);
            remarkView = itemView.findViewById(R.id.tv_remark);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder rows.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        QCProgress progress = progressList.get(position);
        itemViewHolder.timeView.setText(progress.updateTime);
        itemViewHolder.progressView.setText(progress.progress);
        itemViewHolder.remarkView.setText(progress.remark);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type is ignored because there is only one row layout; attachToRoot is false
        // because RecyclerView adds the row itself.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.dialog_check_progress_item, viewGroup, false));
    }
}
