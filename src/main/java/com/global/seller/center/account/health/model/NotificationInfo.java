/*
 * Wraps the page's notice list in one serializable object; the list is kept by reference and is
 * null until set.
 */
package com.global.seller.center.account.health.model;

import java.io.Serializable;
import java.util.List;

/**
 * The notices on the account health page.
 */
public class NotificationInfo implements Serializable {

    private List<Notification> notificationList;

    public List<Notification> getNotificationList() {
        return notificationList;
    }

    public void setNotificationList(List<Notification> notificationList) {
        this.notificationList = notificationList;
    }
}
