/*
 * Builds a title bar icon item from a resource id or a drawable, optionally with a click listener,
 * by passing each argument unchanged to the TitleBarImageItem constructor.
 */
package com.global.seller.center.middleware.ui.view;

import app.titlebar.TitleBarImageItem;

import android.graphics.drawable.Drawable;
import android.view.View;

public class IconItem extends TitleBarImageItem {
    public IconItem(int imageResId) {
        super(imageResId);
    }

    public IconItem(Drawable drawable) {
        super(drawable);
    }

    public IconItem(Drawable drawable, View.OnClickListener listener) {
        super(drawable, listener);
    }
}
