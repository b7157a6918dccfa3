/*
 * Holds a policy update's title and the address of its page; both are plain strings, null until
 * set, and the address is not checked.
 */
package com.global.seller.center.account.health.model;

import java.io.Serializable;

/**
 * A policy update and the page explaining it.
 */
public class PolicyItem implements Serializable {

    private String title;
    private String actionUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
