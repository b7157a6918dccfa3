/*
 * Listener that receives fresh, non-null tab info when notifications update.
 */
package com.sc.lazada.notice.api.bean;

import androidx.annotation.NonNull;

public interface INotificationUpdateListener {
    void onNotificationUpdated(@NonNull NotificationTabInfo notificationTabInfo);
}
