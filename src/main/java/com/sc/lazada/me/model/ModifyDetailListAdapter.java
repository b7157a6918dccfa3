/*
 * RecyclerView adapter that lists ModifyDetail records, binding each record's time, user name,
 * email and new value to one row. The caller's list is kept by reference and read on every bind.
 * The caller must notify the adapter after changing that list.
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

public class ModifyDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ModifyDetail> mDataList;

    public ModifyDetailListAdapter(Context mContext, List<ModifyDetail> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    @Override
    public int getItemCount() {
        // A null list throws here; pass an empty list instead.
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only ItemViewHolder rows.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        ModifyDetail item = mDataList.get(position);
        itemViewHolder.itemTime.setText(item.updateTime);
        itemViewHolder.itemName.setText(item.userName);
        itemViewHolder.itemEmail.setText(item.userEmail);
        itemViewHolder.itemNewValue.setText(item.newValue);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.dialog_modify_detail_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView itemTime;
        private TextView itemName;
        private TextView itemEmail;
        private TextView itemNewValue;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // The dialog_modify_detail_item layout must contain all four ids, or the setText calls
            // in onBindViewHolder throw on a null view.
            itemTime = itemView.findViewById(R.id.tv_time);
            itemName = itemView.findViewById(R.id.tv_name_value);
            itemEmail = itemView.findViewById(R.id.tv_email_value);
            itemNewValue = itemView.findViewById(R.id.tv_new_value);
        }
    }
}
