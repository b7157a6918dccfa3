package com.global.seller.center.account.health.model;

import java.io.Serializable;

/**
 * A notice on the account health page: how it is shown, its text and the page it opens.
 */
public class Notification implements Serializable {

    private Status style;
    private String content;
    private String actionUrl;

    public Status getStyle() {
        return style;
    }

    public void setStyle(Status style) {
        this.style = style;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
