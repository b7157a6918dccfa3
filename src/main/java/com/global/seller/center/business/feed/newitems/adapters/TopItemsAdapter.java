/*
 * Shows only the image of each item from the given list in a compact row layout, with no selection
 * or click handling. The list is kept by reference and there is no setter, so a caller that
 * changes the list must also call notifyDataSetChanged.
 */
package com.global.seller.center.business.feed.newitems.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.feed.newitems.beans.ItemBean;
import com.shop.sellercenter.R;

import java.util.List;

import imageprocess.ImageLoadHelper;

public class TopItemsAdapter extends RecyclerView.Adapter<TopItemsAdapter.ViewHolder> {

    public List<ItemBean> items;
    public Context context;

    public TopItemsAdapter(List<ItemBean> items, Context context) {
        this.items = items;
        this.context = context;
    }


    @NonNull
    @Override
    public TopItemsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.top_item_selected_layout_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Binds only the image; price, title and the rest of the bean are not shown in this
        // layout.
        ImageLoadHelper.loadImageWithDefaults(holder.iconView, items.get(position).getImageUrl(), 1f);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.top_item_icon);
        }
    }
}
