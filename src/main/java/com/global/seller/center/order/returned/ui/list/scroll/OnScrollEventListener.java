package com.global.seller.center.order.returned.ui.list.scroll;

/**
 * Told when the return list scrolls down, or back to its top.
 */
public interface OnScrollEventListener {

    void scrollDown();

    void scrollToTop();
}
