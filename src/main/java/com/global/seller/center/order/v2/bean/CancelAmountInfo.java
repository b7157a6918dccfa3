package com.global.seller.center.order.v2.bean;

import java.io.Serializable;

/**
 * The weekly cancellation notice of the order list: whether it shows and its text.
 */
public class CancelAmountInfo implements Serializable {

    private boolean visible;
    private String info;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
