package device;

import android.app.Notification;
import android.content.Context;

/**
 * Shows a notification's unread count on the launcher icon, where the launcher reads it.
 */
public class DeviceNotifier {

    public static void applyNotification(Context context, Notification notification, int count) {
        notification.number = count;
    }
}
