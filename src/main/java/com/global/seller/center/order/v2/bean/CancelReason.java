package com.global.seller.center.order.v2.bean;

import java.io.Serializable;

/**
 * A reason for cancelling an order: its value (the id sent) and label.
 */
public class CancelReason implements Serializable {

    private String value;
    private String label;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
