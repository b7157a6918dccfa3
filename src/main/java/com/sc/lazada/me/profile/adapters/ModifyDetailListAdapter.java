/*
 * Shows ModifyDetail records in a RecyclerView, one row per record with its update time, user
 * name, user email and new value. The constructor stores the list by reference and every count and
 * bind reads it, so it must be non-null. If it changes, the adapter must be notified. There is one
 * row type and no click handling.
 */
package com.sc.lazada.me.profile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.me.model.ModifyDetail;
import com.shop.sellercenter.R;

import java.util.List;

public class ModifyDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<ModifyDetail> detailList;

    public ModifyDetailListAdapter(Context context, List<ModifyDetail> detailList) {
        this.context = context;
        this.detailList = detailList;
    }

    @Override
    public int getItemCount() {
        return detailList.size();
    }

    /**
     * Looks up the four value text views once per row and keeps them for later binds.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView nameView;
        public TextView emailView;
        public TextView newValueView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            nameView = itemView.findViewById(R.id.tv_name_value);
            emailView = itemView.findViewById(R.id.tv_email_value);
            newValueView = itemView.findViewById(R.id.tv_new_value);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Always an ItemViewHolder, since that is the only holder onCreateViewHolder makes.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        ModifyDetail detail = detailList.get(position);
        itemViewHolder.timeView.setText(detail.updateTime);
        itemViewHolder.nameView.setText(detail.userName);
        itemViewHolder.emailView.setText(detail.userEmail);
        itemViewHolder.newValueView.setText(detail.newValue);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type argument is unused; the row is inflated without attaching because
        // RecyclerView attaches it.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.dialog_modify_detail_item, viewGroup, false));
    }
}
