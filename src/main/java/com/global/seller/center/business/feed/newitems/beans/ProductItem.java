package com.global.seller.center.business.feed.newitems.beans;

import java.util.List;

/**
 * One page of the new-arrival product list as the gateway answers it: the rows and the cursor
 * (attachInfo) that the next page's request sends back.
 */
public class ProductItem {
    private List<ItemBean> model;
    private String attachInfo;

    public List<ItemBean> getModel() {
        return model;
    }

    public void setModel(List<ItemBean> model) {
        this.model = model;
    }

    public String getAttachInfo() {
        return attachInfo;
    }

    public void setAttachInfo(String attachInfo) {
        this.attachInfo = attachInfo;
    }
}
