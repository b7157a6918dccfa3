/*
 * Grid adapter built on RecyclerBlockAdapter that picks a block per view type. getItemViewType
 * maps a DataItem flagged isLast to VIEW_TYPE_LAST, one flagged isAdd to VIEW_TYPE_ADD, and
 * anything else to VIEW_TYPE_NORMAL. createBlock then builds a GridLastBlock, a GridAddBlock or a
 * GridItemBlock. showActivityItem switches normal items to the _99 layout and is handed to each
 * GridLastBlock as it is created. When showBackground is false, each item's background is removed
 * after binding. Both flags are read when blocks are created or bound, so set them before the grid
 * is laid out.
 */
package com.global.seller.center.home.ae_dashboard;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.home.widgets.dashboard.RecyclerBlockAdapter;
import com.global.seller.center.home.widgets.dashboard.model.DataGroup;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;
import com.global.seller.center.middleware.ui.view.recycler.WidgetVH;

import lib.seller.center.common.business.dynamic.block.BaseBlock;
import lib.seller.center.common.home.dashboard.GridItemBlock;
import lib.seller.center.common.home.dashboard.GridLastBlock;
import lib.seller.center.common.home.widgets.grid.GridAddBlock;
import app.resources.ResourceIds;

public class DashboardGridAdapter extends RecyclerBlockAdapter {

    @Override
    public BaseBlock createBlock(int viewType) {
        BaseBlock block;
        switch (viewType) {
            // The activity flag is copied into the block when it is created, so a later
            // setActivityItemShown call does not reach last blocks that already exist.
            case VIEW_TYPE_LAST:{
                GridLastBlock lastBlock = new GridLastBlock(context, iRecyclerItemCallback, clickListener2);
                block = lastBlock;
                lastBlock.setShowActivityItem(showActivityItem);
                break;
            }
            case VIEW_TYPE_ADD:
                block = new GridAddBlock(context, iRecyclerItemCallback, clickListener2);
                break;
            case VIEW_TYPE_GRID:
                block = new GridLastBlock(context, iRecyclerItemCallback, clickListener2) {
                    @Override
                    public int getLayoutId() {
                        return ResourceIds.LayoutRes2.dashboard_grid_last99;
                    }
                };
                break;
            default:
                // The layout is chosen when getLayoutId is called, from the adapter's flag at that
                // moment.
                block = new GridItemBlock(context, iRecyclerItemCallback, clickListener2) {
                    @Override
                    public int getLayoutId() {
                        if (isActivityItemShown(DashboardGridAdapter.this)){
                            return ResourceIds.LayoutRes2.dashboard_griditem_99;
                        }
                        return ResourceIds.LayoutRes2.dashboard_griditem;
                    }
                };
                break;
        }
        return block;
    }

    @Override
    public void onBindViewHolder(WidgetVH holder, int position) {
        // super runs first so the block can bind, then its background is removed.
        super.onBindViewHolder(holder, position);
        if(!showBackground) {
            holder.itemView.setBackground(null);
        }
    }

    public void setBackgroundEnabled(boolean enabled) {
        showBackground = enabled;
    }

    /**
     * This is the same listener passed to super, kept here for the blocks that createBlock builds.
     */
    private WidgetClickListener clickListener2;
    public DashboardGridAdapter(Context context, IRecyclerItemCallback iRecyclerItemCallback, WidgetClickListener clickListener) {
        super(context, iRecyclerItemCallback, clickListener);
        clickListener2 = clickListener;
    }


    @Override
    public int getItemViewType(int position){
        // isLast is checked before isAdd, so an item with both flags gets VIEW_TYPE_LAST. A null
        // item list, or an item that is not a DataItem, gives VIEW_TYPE_NORMAL.
        if (getItems() != null){
            Object object = getItem(position);
            if (object instanceof DataGroup.DataItem){
                DataGroup.DataItem dataItem = (DataGroup.DataItem) object;
                if (dataItem.isLast){
                    return VIEW_TYPE_LAST;
                }else{
                    if(dataItem.isAdd){
                        return VIEW_TYPE_ADD;
                    }
                }
            }
        }

        return VIEW_TYPE_NORMAL;
    }


    public void setActivityItemShown(boolean shown) {
        showActivityItem = shown;
    }

    private boolean showActivityItem;

    public static boolean isActivityItemShown(DashboardGridAdapter adapter) {
        return adapter.showActivityItem;
    }

    private boolean showBackground = true;

    /**
     * These are the values passed from getItemViewType to createBlock. Any type not matched there
     * falls to the normal item block.
     */
    public static final int VIEW_TYPE_NORMAL = 0;
    public static final  int VIEW_TYPE_LAST = 1;
    public static final int VIEW_TYPE_ADD = 2;
    public static final  int VIEW_TYPE_GRID = 3;
}
