/*
 * An item holder that uses a bundled icon resource when one is mapped for the app key, and
 * otherwise loads the icon from its URL.
 */
package com.global.seller.center.home.ae_store_management;

import android.view.View;
import android.widget.ImageView;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;

import lib.core.platform.modules.home.widget.PluginItemHolder;

public class GridLoadIconItem extends PluginItemHolder {
    public GridLoadIconItem(View itemView, WidgetClickListener clickListener) {
        super(itemView, clickListener);
    }

    @Override
    public void loadImage(ImageView iconImg, String iconUrl, String appKey) {
        // If the inherited icon map has an entry for appKey, the local drawable from
        // getIconResource is shown. A null map or an unknown key falls back to the parent's URL
        // loading.
        if (null != iconMap && iconMap.containsKey(appKey)) {
            iconImg.setImageResource(getIconResource(appKey));
        } else {
            super.loadImage(iconImg, iconUrl, appKey);
        }
    }
}
