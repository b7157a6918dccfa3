/*
 * Shows seller tools as a grid of cells, each with an icon, a name and an optional badge. The
 * adapter keeps its own list, and setItems replaces that list wholesale before asking the view to
 * rebind. onCreateViewHolder inflates a cell and caches its three child views in the holder, and
 * onBindViewHolder fills them from the item at that position. A tap on a cell goes to the shared
 * WidgetClickListener together with the bound item.
 */
package com.global.seller.center.home.ae_store_management;

import com.global.seller.center.home.widgets.store_management.PluginData;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.taobao.phenix.intf.Phenix;

import app.resources.ResourceIds.IdRes2;
import app.resources.ResourceIds.LayoutRes2;

import java.util.ArrayList;
import java.util.List;

public class AESellerToolsAdapter extends RecyclerView.Adapter<AESellerToolsAdapter.ViewHolder> {

    private Context context;
    /**
     * This is the adapter's own copy. setItems replaces its contents, so later changes to the
     * caller's list do not reach the adapter.
     */
    private List<PluginData.PluginItemData> items = new ArrayList<>();
    private WidgetClickListener clickListener;

    public AESellerToolsAdapter(Context context, WidgetClickListener listener) {
        this.context = context;
        this.clickListener = listener;
    }

    private void handleClick(PluginData.PluginItemData item, View view) {
        // The listener receives the tapped view, the bound item and the fixed value 6.
        clickListener.onClick(view, item, 6);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PluginData.PluginItemData item = items.get(position);
        Phenix.instance().load(item.iconUrl).into(holder.icon);
        // The badge shows only when the tags string contains the substring "new" anywhere, so null
        // or empty tags hide it. GONE is used so a hidden badge keeps no space in the cell.
        boolean isNewItem = !TextUtils.isEmpty(item.tags) && item.tags.contains("new");
        holder.newBadge.setVisibility(isNewItem ? View.VISIBLE : View.GONE);
        holder.name.setText(item.name);
        // The listener is set again on each bind so that a recycled cell reports the item it shows
        // now, not the one it showed before.
        holder.itemView.setOnClickListener(v -> handleClick(item, v));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.ae_seller_tools_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.icon = (ImageView) view.findViewById(IdRes2.ae_seller_tool_icon);
        viewHolder.newBadge = (ImageView) view.findViewById(IdRes2.new_icon);
        viewHolder.name = (TextView) view.findViewById(IdRes2.ae_seller_tool_name);
        return viewHolder;
    }

    /**
     * An empty list clears the grid, while a null list fails inside addAll. notifyDataSetChanged
     * then rebinds every visible cell.
     */
    public void setItems(List<PluginData.PluginItemData> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public ImageView newBadge;
        /**
         * These views are filled in by onCreateViewHolder right after construction, not by the
         * constructor.
         */
        public TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
