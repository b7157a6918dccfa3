/*
 * Grid cell holder that shows the mapped local drawable whenever the app key is in the icon map,
 * ignoring any URL, and otherwise falls back to the parent's URL or empty-icon loading.
 */
package com.global.seller.center.home.widgets.store_management;

import android.view.View;
import android.widget.ImageView;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;

public class GridLoadIconItem extends GridItemViewHolder {


    public GridLoadIconItem(View rootView,WidgetClickListener listener) {
        super(rootView,listener);
    }

    @Override
    public void loadIcon(ImageView iconView, String iconUrl, String appKey){
        if (iconMap != null && iconMap.containsKey(appKey)) {
            int iconResId = getIconResId(appKey);
            iconView.setImageResource(iconResId);
        }else{
            super.loadIcon(iconView,iconUrl,appKey);
        }

    }

}
