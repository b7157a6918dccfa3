package com.global.seller.center.order.v2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The order list's tabs as the server lists them.
 */
public class TabInfo implements Serializable {

    private List<TabItem> mobileOrderTabs;

    public List<TabItem> getMobileOrderTabs() {
        return mobileOrderTabs;
    }

    public void setMobileOrderTabs(List<TabItem> mobileOrderTabs) {
        this.mobileOrderTabs = mobileOrderTabs;
    }
}
