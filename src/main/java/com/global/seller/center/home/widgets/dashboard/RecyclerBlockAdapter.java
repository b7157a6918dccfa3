/*
 * A block adapter that builds a DashboardItemBlock for every view type and gives each block the
 * adapter's context, item callback and click listener; subclasses override createBlock to get
 * other kinds of cells.
 */
package com.global.seller.center.home.widgets.dashboard;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;

import seller.center.base.module.framework.dynamic.block.RecyclerBlock;
import seller.center.base.module.home.widgets.dashboard.DashboardItemBlock;

public class RecyclerBlockAdapter extends AbsRecyclerAdapter {
    /**
     * This field is private, so subclasses must keep their own reference to the listener.
     */
    private WidgetClickListener clickListener;

    public RecyclerBlockAdapter(Context context, IRecyclerItemCallback callback, WidgetClickListener clickListener) {
        super(context, callback);
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerBlock createBlock(int type) {
        return new DashboardItemBlock(context, callback, clickListener);
    }

}
