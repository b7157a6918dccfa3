package com.sc.lazada.addproduct.view.variation;

/**
 * An adapter whose items a drag can reorder.
 */
public interface ItemTouchHelperAdapter {

    void onItemMoved(int fromPosition, int toPosition);
}
