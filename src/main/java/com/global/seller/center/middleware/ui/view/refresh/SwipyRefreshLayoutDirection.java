package com.global.seller.center.middleware.ui.view.refresh;

/**
 * Where a refresh can be pulled from: the top (refresh), the bottom (load more) or both.
 */
public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
