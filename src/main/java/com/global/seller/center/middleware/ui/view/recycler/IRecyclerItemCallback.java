package com.global.seller.center.middleware.ui.view.recycler;

/**
 * Asked to redraw the row at a position after its item changed.
 */
public interface IRecyclerItemCallback {
    void invalidate(int position);
}
