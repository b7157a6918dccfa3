/*
 * A plain bean that holds how the status is styled, plus its title and tip text; each field is
 * null until set.
 */
package com.global.seller.center.account.health.model;

import java.io.Serializable;

/**
 * The account's health status: how it is shown, its title and tips.
 */
public class AccountStatusInfo implements Serializable {

    /**
     * Notification also holds a Status as its style.
     */
    private Status style;
    private String title;
    private String tips;

    public Status getStyle() {
        return style;
    }

    public void setStyle(Status style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
