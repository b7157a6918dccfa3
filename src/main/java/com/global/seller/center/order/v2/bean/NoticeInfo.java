package com.global.seller.center.order.v2.bean;

import java.io.Serializable;

/**
 * The announcement above the order list: whether it shows and its text.
 */
public class NoticeInfo implements Serializable {

    private boolean visible;
    private String content;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
