/*
 * Singleton that turns an Intent and an AgooPushMessage into a displayed notification, and also
 * cancels notifications. An optional AgooMessageConvert can rewrite both inputs first.
 * NotificationFactory then decides whether anything should be shown. Display runs later on the
 * main thread, so a true result means the notification was accepted, not that it appeared.
 */
package com.global.seller.center.middleware.agoo.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import app.util.Logger2;

import com.global.seller.center.middleware.agoo.notification.model.AgooPushMessage;
import com.global.seller.center.middleware.log.LogHelper;

import app.context.AppContext2;
import app.notification.BaseNotification;
import app.notification.NotificationFactory;
import app.push.PushTracker;

public class NotificationManger {
    /**
     * Bound to the main looper so performNotify always runs on the UI thread, whichever thread
     * calls showNotification.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public NotificationManager notificationManager;
    public PowerManager powerManager;
    /**
     * Null until setMessageConvert is called. While null, messages pass through unchanged.
     */
    public AgooMessageConvert messageConvert;

    public static class NotificationMangerHolder {
        public static NotificationManger instance = new NotificationManger();

        public static NotificationManger getInstance() {
            return instance;
        }
    }

    public static NotificationManger getInstance() {
        return NotificationMangerHolder.getInstance();
    }

    /**
     * Runs on the first getInstance call, so AppContext2 must already hold the application by
     * then.
     */
    public NotificationManger() {
        notificationManager = (NotificationManager) AppContext2.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        powerManager = (PowerManager) AppContext2.getApplication().getSystemService(Context.POWER_SERVICE);
    }

    /**
     * Zero is treated as "cancel all" rather than as an id. The manager is fetched again if null,
     * and any exception from the system call is only logged.
     */
    public void cancelNotify(int notifyId) {
        Logger2.logDebug("NotificationManger", "cancelNotify NotifyId=" + notifyId + ", mNotifyManager=" + notificationManager);
        if (notificationManager == null) {
            notificationManager = (NotificationManager) AppContext2.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        try {
            if (notifyId == 0) {
                //做一次全体通知隐藏
                notificationManager.cancelAll();
            } else {
                notificationManager.cancel(notifyId);
            }
        } catch (Exception ex) {
            LogHelper.info("NotificationManger", "cacelNotify;" + ex.getMessage());
        }
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    public PowerManager getPowerManager() {
        return powerManager;
    }

    public void setMessageConvert(AgooMessageConvert convert) {
        this.messageConvert = convert;
    }

    /**
     * Returns false when the converter yields a null message or the factory returns no
     * notification. In either case no receive time is stamped and nothing is posted.
     */
    public boolean showNotification(Intent intent, AgooPushMessage pushMessage, Context context) {
        if (messageConvert != null) {
            intent = messageConvert.convertIntent(intent);
            pushMessage = messageConvert.convertMessage(pushMessage);
            if (pushMessage == null) {
                // 防做null的保护
                return false;
            }
        }

        // 通知是否可以显示
        BaseNotification notification = NotificationFactory.create(intent, pushMessage, context.getApplicationContext());
        if (notification == null) {
            return false;
        }

        // The receive time is stamped here, before posting, so it records acceptance rather than
        // display.
        PushTracker.stampReceiveTime(intent);

        // Exceptions thrown during display are caught and logged inside the Runnable, so the
        // caller has already received true and never learns of them.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    notification.performNotify();
                } catch (Throwable ex) {
                    LogHelper.info("NotificationManger", "sendNotify is error,e=" + ex.toString());
                    LogHelper.info("NotificationManger", Log.getStackTraceString(ex));
                }
            }
        });

        return true;
    }

    /**
     * Hook to adjust the intent and message before display. Returning a null message from
     * convertMessage suppresses the notification.
     */
    public interface AgooMessageConvert {
        Intent convertIntent(Intent intent);

        AgooPushMessage convertMessage(AgooPushMessage pushMessage);
    }
}
