package com.global.seller.center.middleware.ui.view.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The recycler's holder: carries the block that built its view and the item last bound to it.
 */
public class WidgetVH extends RecyclerView.ViewHolder {

    public IBlock block;
    public Object data;

    public WidgetVH(View itemView) {
        super(itemView);
    }
}
