package com.global.seller.center.business.dynamic.framework.base;

/**
 * A widget that follows the scrolling of the list that holds it.
 */
public interface IScrollListener {
    void onScroll(int dx, int dy);
}
