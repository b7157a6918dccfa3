/*
 * Feeds the store-management grid as a sectioned RecyclerView adapter with exactly one section: a
 * header titled with the manage-store string, then one GridItemViewHolder per entry in items, and
 * no footer. setData replaces the list and redraws it. setIconMap and setLargeTitle only store
 * values, which take effect on the next bind, so callers follow them with a notify call, as the
 * skin listener in StoreManagementWidget does.
 */
package com.global.seller.center.home.widgets.store_management;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.middleware.ui.view.sectionedRecyclerView.HeaderViewHolder;
import com.global.seller.center.middleware.ui.view.sectionedRecyclerView.SectionedRecyclerViewAdapter;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class PluginAdapter extends SectionedRecyclerViewAdapter<HeaderViewHolder, GridItemViewHolder, RecyclerView.ViewHolder> {
	public WidgetClickListener listener;
	public Context context;
	/**
	 * Owned by the adapter; setData copies entries in, so later changes to the caller's list do
	 * not show until the next setData.
	 */
	public List<PluginData.PluginItemData> items = new ArrayList<>();
	public boolean useLargeTitle = false;
	public ArrayMap<String,Integer> iconMap;

	public PluginAdapter(Context context, WidgetClickListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	public void setIconMap(ArrayMap<String,Integer> iconMap){
		this.iconMap = iconMap;
	}

	public void setLargeTitle(boolean useLargeTitle) {
		this.useLargeTitle = useLargeTitle;
	}

	@Override
	public int getSectionCount() {
		return 1;
	}

	
	@Override
	public int getSectionItemCount(int section) {
		// Includes any empty padding items the caller appended to fill the last row.
		return items.size();
	}
	
	public void setData(List<PluginData.PluginItemData> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	@Override
	public GridItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		final View v = layoutInflater.inflate(R.layout.grid_item, parent, false);
		return new GridItemViewHolder(v,listener);
	}
	
	@Override
	public void onBindItemViewHolder(GridItemViewHolder holder, int section, int relativePosition ) {
		// relativePosition is the index within the only section, so it maps straight into items.
		PluginData.PluginItemData pluginData = items.get(relativePosition);
		// Set on every bind so that a map swapped in by setIconMap also reaches recycled holders.
		holder.setIconMap(iconMap);
		holder.bind(pluginData,relativePosition);
	}
	
	
	@Override
	public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		final View v = layoutInflater.inflate(R.layout.grid_header, parent, false);
		return new HeaderViewHolder(v, R.id.grid_header_title);
	}
	
	@Override
	public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int section) {
		viewHolder.setTitle(context.getString(R.string.lazada_workbench_managestore));
		// Both branches make the title bold; they differ only in the text-size dimension, read in
		// pixels, and the color resource.
		if (useLargeTitle) {
			viewHolder.titleView.getPaint().setFakeBoldText(true);
			viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					context.getResources().getDimensionPixelSize(R.dimen.dashboard_title_textsize_99));
			viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.dashboard_title_99));
		}
		else {
			viewHolder.titleView.getPaint().setFakeBoldText(true);
			viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					context.getResources().getDimensionPixelSize(R.dimen.dashboard_title_textsize));
			viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.dashboard_title));
		}
	}
	
	@Override
	public boolean hasFooter(int section) {
		return false;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
		return null;
	}
	
	@Override
	public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
		
	}
}
