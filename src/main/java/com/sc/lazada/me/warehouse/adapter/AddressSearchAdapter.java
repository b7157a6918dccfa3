/*
 * A RecyclerView adapter that shows address search tips as rows with a title and a description. A
 * tap on a row passes the row view and its tip to the registered click listener. Tips are replaced
 * as a whole through setTips, which redraws every row.
 */
package com.sc.lazada.me.warehouse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.me.warehouse.bean.AddressSearchTip;
import com.shop.sellercenter.R;

import java.util.List;

public class AddressSearchAdapter extends RecyclerView.Adapter<AddressSearchAdapter.SearchTipViewHolder>{
    /**
     * Stays null until setTips receives a non-null list, and getItemCount reads its size, so tips
     * must be set before the adapter is attached.
     */
    public List<AddressSearchTip> tips;
    public OnRecyclerViewItemClickListener<AddressSearchTip> itemClickListener;

    @NonNull
    @Override
    public SearchTipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_warehouse_search_tip,parent,false);
        return new SearchTipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchTipViewHolder holder, int position) {
        AddressSearchTip tip = tips.get(position);
        holder.getTitleText().setText(tip.getAddressTitle());
        holder.getDescText().setText(tip.getAddressDesc());
        // The click handler captures the tip bound at this position, and each rebind of a recycled
        // holder replaces it with the new row's tip.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, tip);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener<AddressSearchTip> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setTips(List<AddressSearchTip> tips) {
        // A null list is ignored, leaving the current tips and rows unchanged.
        if (tips == null) {
            return;
        }
        this.tips = tips;
        notifyDataSetChanged();
    }

    public static class SearchTipViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView descText;
        public SearchTipViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_search_title);
            descText = itemView.findViewById(R.id.tv_search_desc);
        }

        public TextView getTitleText() {
            return titleText;
        }

        public TextView getDescText() {
            return descText;
        }
    }
}
