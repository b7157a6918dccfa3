package com.zalnotra.msg.ui.notification;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

/**
 * The app's look of message notifications: their icons and sound.
 */
public interface IMessageNotificationDataProvider {

    void assembleSmallAndLargeIcon(NotificationCompat.Builder builder);

    void assembleSound(Notification notification);
}
