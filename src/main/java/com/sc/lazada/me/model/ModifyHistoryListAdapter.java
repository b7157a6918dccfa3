/*
 * RecyclerView adapter that lists UIBean fields by their label and passes a tapped field back
 * through ModifyHistoryListListener. Each bind shows fieldLabel and sets a fresh click listener
 * that captures that row's UIBean.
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

public class ModifyHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<UIBean> mDataList;
    private ModifyHistoryListListener modifyHistoryListListener;

    public ModifyHistoryListAdapter(Context mContext, List<UIBean> mDataList, ModifyHistoryListListener modifyHistoryListListener) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.modifyHistoryListListener = modifyHistoryListListener;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, or this throws.
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only ItemViewHolder rows.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        UIBean item = mDataList.get(position);
        itemViewHolder.itemName.setText(item.fieldLabel);
        // The listener is replaced on every bind, so a recycled row reports the bean it now shows
        // and not the one it showed before.
        itemViewHolder.itemView.setOnClickListener(v -> {
            // With no listener, taps are ignored.
            if (modifyHistoryListListener != null) {
                modifyHistoryListListener.onItemClick(item);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.modify_history_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * Called with the bean of the tapped row.
     */
    public interface ModifyHistoryListListener {
        public void onItemClick(UIBean data);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView itemName;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.tv_title);
        }
    }
}
