/*
 * Chooses a block for each dashboard grid cell from the item's flags: getItemViewType maps each
 * DataGroup.DataItem to a type, and createBlock builds the matching block. Two adapter-wide
 * switches change how cells look. showActivityItem picks alternate layouts. needBackground,
 * checked after each bind, strips the cell background. Set both before the list is shown, or
 * rebind afterwards.
 */
package com.global.seller.center.home.widgets.dashboard;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.home.widgets.dashboard.model.DataGroup;
import com.global.seller.center.middleware.ui.view.recycler.WidgetVH;

import seller.center.base.module.framework.dynamic.block.RecyclerBlock;
import seller.center.base.module.home.widgets.dashboard.DashboardLastBlock;
import seller.center.base.module.home.widgets.dashboard.DashboardAddBlock;
import seller.center.base.module.home.widgets.dashboard.DashboardGridBlock;
import seller.center.base.module.home.R;

public class DashboardGridAdapter extends RecyclerBlockAdapter {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_LAST = 1;
    public static final int TYPE_ADD = 2;
    public static final int TYPE_LAST_ALT = 3;
    private boolean needBackground = true;
    private boolean showActivityItem;//是否展示活动item

    /**
     * This is the adapter's own copy of the listener, because the parent keeps its copy private
     * and the blocks built here need it.
     */
    private WidgetClickListener clickListener3;

    public DashboardGridAdapter(Context context, WidgetClickListener clickListener) {
        // The parent gets null as its item callback.
        super(context, null, clickListener);
        clickListener3 = clickListener;
    }

    @Override
    public RecyclerBlock createBlock(int type) {
        RecyclerBlock block;
        switch (type) {
            case TYPE_LAST:
                block = new DashboardLastBlock(context, callback, clickListener3);
                ((DashboardLastBlock)block).setShowActivityItem(showActivityItem);
                break;
            case TYPE_ADD:
                block = new DashboardAddBlock(context, callback, clickListener3);
                break;
            case TYPE_LAST_ALT:
                block = new DashboardLastBlock(context, callback, clickListener3){
                    @Override
                    public int getLayoutId() {
                        return R.layout.dashboard_grid_last99;
                    }
                };
                break;
            case TYPE_NORMAL:
            default:
                block = new DashboardGridBlock(context, callback, clickListener3) {
                    @Override
                    public int getLayoutId() {
                        // Unlike the last-cell block, this reads the adapter's current flag each
                        // time the layout id is asked for.
                        return showActivityItem ? R.layout.dashboard_griditem_99 : R.layout.dashboard_griditem;
                    }
                };
        }
        return block;
    }

    @Override
    public void onBindViewHolder(WidgetVH holder, int position) {
        super.onBindViewHolder(holder, position);
        // Clearing runs after the parent bind, so it is the final step applied to the background.
        if(!needBackground){
            holder.itemView.setBackground(null);
        }
    }

    public void setNeedBackground(boolean need){
        needBackground = need;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItems() != null) {
            Object item = getItem(position);
            if (item instanceof DataGroup.DataItem) {
                DataGroup.DataItem dataItem = (DataGroup.DataItem) item;
                // isLast is tested before isAdd, so an item with both flags becomes TYPE_LAST; a
                // null item list or any entry that is not a DataItem falls through to TYPE_NORMAL.
                if (dataItem.isLast) {
                    return TYPE_LAST;
                }
                if (dataItem.isAdd) {
                    return TYPE_ADD;
                }
            }
        }

        return TYPE_NORMAL;
    }

    public void setShowActivityItem(boolean showActivityItem) {
        this.showActivityItem = showActivityItem;
    }
}
