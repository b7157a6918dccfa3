/*
 * Holds one plugin cell of the store-management grid: bind fills the title, icon and "new" badge
 * from a PluginItemData, and a click hands the bound item to the WidgetClickListener. The icon
 * comes from a local drawable map keyed by app key, a network URL, or both, and the adapter
 * supplies that map before each bind.
 */
package com.global.seller.center.home.widgets.store_management;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import app.util.UrlUtils2;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.shop.sellercenter.R;

import imageprocess.ImageLoadHelper;

public class GridItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	
	public TextView titleView;
	public ImageView iconView;
	public View rootView;
	public Context context;
	public View newBadge;
	public ArrayMap<String,Integer> iconMap;
	public Object item;

	public WidgetClickListener listener;
	
	public GridItemViewHolder(View rootView, WidgetClickListener listner) {
		super(rootView);
		this.listener = listner;
		this.context = rootView.getContext();
		
		this.rootView = rootView;
		this.newBadge = rootView.findViewById(R.id.grid_new);
		this.iconView = (ImageView) rootView.findViewById(R.id.grid_block_image);
		this.titleView = (TextView) rootView.findViewById(R.id.grid_block_text);
		rootView.setOnClickListener(this);
	}

	/**
	 * Returns -1 when no map is set or the key is absent; loadIcon treats any value of 0 or below
	 * as no local icon.
	 */
	public int getIconResId(String appkey){
		if (iconMap != null && iconMap.containsKey(appkey)) {
			return iconMap.get(appkey);
		}
		return -1;
	}
	
	public void loadIcon(ImageView iconView,String iconUrl,String appKey){
		int iconResId = getIconResId(appKey);
		// Normalized to 0, so the no-URL branch passes 0 to setImageResource, which leaves the
		// view with no drawable.
		if(iconResId<=0){
			iconResId = 0;
		}
		if (!TextUtils.isEmpty(iconUrl)) {
			// With a URL the image is loaded at 20dp square; when a local drawable is mapped, it
			// is passed in both placeholder arguments.
			if(iconResId<=0){
				ImageLoadHelper.showImageSized(this.iconView, UrlUtils2.forceHttp(iconUrl),
						DisplayUtils.dpToPxInt(20),DisplayUtils.dpToPxInt(20));
			}else{
				ImageLoadHelper.showSizedImageWithPlaceholder(this.iconView, UrlUtils2.forceHttp(iconUrl),
						DisplayUtils.dpToPxInt(20), DisplayUtils.dpToPxInt(20), iconResId, iconResId);
			}
		}else {
			iconView.setImageResource(iconResId);
		}
	}
	
	public void bind(Object item,int position){
		this.item = item;
		// For other item types, only item is updated for clicks, and the views keep their previous
		// content.
		if(item instanceof PluginData.PluginItemData){
			PluginData.PluginItemData pi = (PluginData.PluginItemData) item;
			titleView.setText(pi.name);
			String iconUrl = pi.iconUrl;
			String appkey = pi.appkey;
			loadIcon(iconView,iconUrl,appkey);
			String tags = pi.tags;
			boolean show_new = false;
			// This is a substring test, so any tag text that contains "new" shows the badge.
			if (!TextUtils.isEmpty(tags) && tags.contains("new")) {
				show_new = true;
			}
			newBadge.setVisibility(show_new ? View.VISIBLE : View.GONE);
		}
	}

	public void setIconMap(ArrayMap<String,Integer> iconMap){
		this.iconMap = iconMap;
	}

	@Override
	public void onClick(View view) {
		if(listener!=null){
			listener.onClick(view,item,6);
		}

	}
}
