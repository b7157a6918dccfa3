package com.zalnotra.msg.ui.view.refresh;

/**
 * The edge a list is pulled from to refresh it.
 */
public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
