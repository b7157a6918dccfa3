package com.global.seller.center.business.dynamic.framework.basewidgets.tablayout;

/**
 * A widget shown on a tab page of TabLayoutWidget, told which tab it sits on.
 */
public interface ITabWidgetConfig {
    void setTabPosition(int position);
}
