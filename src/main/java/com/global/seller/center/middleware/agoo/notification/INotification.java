package com.global.seller.center.middleware.agoo.notification;

/**
 * A push notification that can be shown.
 */
public interface INotification {

    void performNotify();
}
