package com.global.seller.center.home.popup;

import java.io.Serializable;

/**
 * The "accountHealth" popup's model: the floating button's style ("error", "warning" or other),
 * title and link.
 */
public class AccountHealthPopUpBean implements Serializable {

    private String style;
    private String title;
    private String href;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
