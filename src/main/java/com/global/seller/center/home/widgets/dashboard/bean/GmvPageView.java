package com.global.seller.center.home.widgets.dashboard.bean;

import java.io.Serializable;

/**
 * One metric of the dashboard's GmvData: its value as the server sends it.
 */
public class GmvPageView implements Serializable {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
