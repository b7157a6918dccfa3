/*
 * Feeds plugin items into a sectioned RecyclerView adapter that has one section, a hidden header
 * and no footer. setItems replaces the adapter's own copy of the list. setIconMap supplies the map
 * that each item holder receives just before it binds. Item holders are inflated from the
 * ae_grid_item layout and do the actual binding of each item.
 */
package com.global.seller.center.home.ae_store_management;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.middleware.ui.view.sectionedRecyclerView.HeaderViewHolder;
import com.global.seller.center.middleware.ui.view.sectionedRecyclerView.SectionedRecyclerViewAdapter;

import app.resources.ResourceIds.IdRes2;
import app.resources.ResourceIds.LayoutRes2;
import lib.core.platform.modules.home.widget.PluginItemHolder;

import java.util.ArrayList;
import java.util.List;

public class PluginAdapter extends SectionedRecyclerViewAdapter<HeaderViewHolder, PluginItemHolder, RecyclerView.ViewHolder> {

    private Context context;
    private List<PluginData.PluginItemData> items = new ArrayList<>();
    private ArrayMap<String, Integer> iconMap;
    private WidgetClickListener clickListener;
    private boolean showActivityView = false;

    public PluginAdapter(Context context, WidgetClickListener listener) {
        this.context = context;
        this.clickListener = listener;
    }

    /**
     * Clears and copies the given list, then rebinds every visible cell. An empty list leaves the
     * section with no items.
     */
    public void setItems(List<PluginData.PluginItemData> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * No change is notified here, so the new map reaches a cell only when that cell is next bound.
     */
    public void setIconMap(ArrayMap<String, Integer> iconMap) {
        this.iconMap = iconMap;
    }

    public void setShowActivityView(boolean showActivityView) {
        this.showActivityView = showActivityView;
    }

    @Override
    public int getItemCountForSection(int section) {
        // With a single section, every item belongs to section 0, so the full list size is
        // returned for any section index.
        return items.size();
    }

    @Override
    public void onBindItemViewHolder(PluginItemHolder footerViewHolder, int section, int position) {
        // The map is set on every bind, before bind is called, because a recycled holder may last
        // have been bound under a different map.
        footerViewHolder.setIconMap(iconMap);
        // position is the index within the section. With only one section, it is also the index
        // into items.
        PluginData.PluginItemData item = items.get(position);
        footerViewHolder.bind(item, position);
    }

    @Override
    public void onBindSectionHeaderViewHolder(HeaderViewHolder headerViewHolder, int section) {
        // Both the header view and its title are set to GONE, so the header takes no space.
        headerViewHolder.itemView.setVisibility(View.GONE);
        headerViewHolder.getTitleView().setVisibility(View.GONE);
    }

    @Override
    public PluginItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        int resId = LayoutRes2.ae_grid_item;
        View view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
        return resId == LayoutRes2.ae_grid_item ? new PluginItemHolder(view, clickListener) :
                new GridLoadIconItem(view, clickListener);
    }

    @Override
    public HeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.grid_header, parent, false);
        return new HeaderViewHolder(view, IdRes2.grid_header_title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        // No holder is returned, and hasFooterInSection reports false for every section.
        return null;
    }

    @Override
    public void onBindSectionFooterViewHolder(RecyclerView.ViewHolder viewHolder, int sectionIndex) {

    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public boolean hasFooterInSection(int sectionIndex) {
        return false;
    }
}
