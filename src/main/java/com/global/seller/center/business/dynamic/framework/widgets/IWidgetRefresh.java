package com.global.seller.center.business.dynamic.framework.widgets;

/**
 * A widget that redraws itself when the page refreshes.
 */
public interface IWidgetRefresh {
    void refreshView();
}
