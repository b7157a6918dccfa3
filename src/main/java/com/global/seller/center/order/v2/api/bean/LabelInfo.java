package com.global.seller.center.order.v2.api.bean;

import java.io.Serializable;

/**
 * A label shown on an order: its title, an icon address, and whether it is the new-cancellation label.
 */
public class LabelInfo implements Serializable {

    private String title;
    private String url;
    private boolean newCancellation;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isNewCancellation() {
        return newCancellation;
    }

    public void setNewCancellation(boolean newCancellation) {
        this.newCancellation = newCancellation;
    }
}
