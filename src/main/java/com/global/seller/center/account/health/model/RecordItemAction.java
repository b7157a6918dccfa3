package com.global.seller.center.account.health.model;

import java.io.Serializable;

/**
 * An action on a record (such as an appeal): its label, style (active or not) and page.
 */
public class RecordItemAction implements Serializable {

    private String label;
    private String style;
    private String actionUrl;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
