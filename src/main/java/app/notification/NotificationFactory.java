/*
 * Turns an incoming push intent and message into a notification object and returns null when it
 * cannot; every message with a body becomes a DefaultNotification.
 */
package app.notification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.push.AgooNotifyReporter;

import com.global.seller.center.middleware.agoo.notification.model.AgooPushMessage;
import com.global.seller.center.middleware.agoo.notification.model.AgooPushMessageBody;
import com.global.seller.center.middleware.log.LogHelper;

public class NotificationFactory {
    public static BaseNotification create(Intent intent, AgooPushMessage message, Context context) {
        BaseNotification notification = null;
        BaseNotification bussinessNotification = null;
        // A null intent returns before anything is reported; message must be non-null, since
        // getBody runs outside the try.
        if (intent == null) {
            LogHelper.info("NotificationFactory", "showNotificationMsg intent==null");
            return null;

        }
        AgooPushMessageBody body = message.getBody();
        // Arrival is reported before the body check, so a message without a body is counted but
        // yields null.
        AgooNotifyReporter.reportAction(intent.getExtras(), "agoo_arrive");
        if (body == null) {
            return null;
        }
        try {

            // The view type is only logged; it does not change which notification class is built.
            String type = body.getViewType();
            LogHelper.warn("NotificationFactory", "createNotification view_type=" + body.getViewType());

            LogHelper.debug("NotificationFactory", "系统通知...");

            bussinessNotification = new DefaultNotification(context, message, intent);

        } catch (Throwable t) {
            LogHelper.info("NotificationFactory", "createNotification error,e=" + t.toString());
            LogHelper.info("NotificationFactory", Log.getStackTraceString(t));
        }
        if (bussinessNotification != null) {
            notification = bussinessNotification;
        }
        return notification;
    }
}
