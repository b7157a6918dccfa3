/*
 * A RecyclerView adapter that shows job items as rows of name, weight or volume, and remaining
 * quantity. setData copies the given items into the adapter's own list and redraws everything.
 */
package com.global.seller.center.rssseller.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.rssseller.beans.JobItem;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class OutOfStockItemListAdapter extends RecyclerView.Adapter<OutOfStockItemListAdapter.ItemViewHolder> {

    /**
     * The adapter owns this list. setData replaces its contents, so later changes to the caller's
     * list are not seen until setData is called again.
     */
    public final List<JobItem> items = new ArrayList<>();

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_oos_item_view, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        JobItem jobItem = items.get(position);
        holder.bind(jobItem);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(List<JobItem> jobItemList) {
        items.clear();
        // Null or empty input leaves the list empty, but notifyDataSetChanged still runs so that
        // old rows are cleared.
        if (jobItemList != null && !jobItemList.isEmpty()) {
            items.addAll(jobItemList);
        }
        notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameText;
        public final TextView skuInfoText;
        public final TextView qtyText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_job_item_name);
            skuInfoText = itemView.findViewById(R.id.tv_job_item_sku_info);
            qtyText = itemView.findViewById(R.id.tv_job_item_sku_qty);
        }

        public void bind(JobItem dataItem) {
            // A null item skips binding, so a recycled row keeps the text from its previous bind.
            if (dataItem != null) {
                Context context = itemView.getContext();
                nameText.setText(dataItem.name);
                skuInfoText.setText(dataItem.weightOrVolume);

                // Remaining quantity is ordered minus fulfilled; for example, qty 5 with 2
                // fulfilled shows 3. There is no clamping, so the result can be zero or negative.
                int count = dataItem.qty - dataItem.qtyFulfilled;
                qtyText.setText(context.getString(R.string.global_rssseller_job_item_items_count, count));
            }
        }
    }
}
