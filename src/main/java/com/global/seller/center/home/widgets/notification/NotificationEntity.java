package com.global.seller.center.home.widgets.notification;

import java.io.Serializable;

/**
 * One message of the home notification card: when it came, who sent it, its title, its category
 * (which picks the icon) and the page it opens.
 */
public class NotificationEntity implements Serializable {
    private String time;
    private String displayName;
    private String title;
    private String categoryId;
    private String appLink;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }
}
