/*
 * Foreground service that keeps an ongoing notification on the "bar_notification" channel.
 * setupNotification builds that notification and stores it in a shared static field. onCreate then
 * passes it to startForeground using default texts, and onStartCommand does the same with texts
 * taken from intent extras. Blank inputs fall back to string resources and a default deep link
 * into the message tab. If setup or promotion throws, the service calls stopForeground(true).
 */
package com.global.seller.center.middleware.agoo.notification.notificationbar.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import app.util.ViewUtils2;

import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.log.LogHelper;
import com.shop.sellercenter.R;

import config.NavConfig;

import tracking.AnalyticsTracker;

import app.context.AppContext2;

public class NotificationService extends Service {
    /**
     * Non-zero id required by startForeground. Every call reuses it, so each update replaces the
     * same notification.
     */
    public final int notificationId = 1;
    /**
     * Written by setupNotification and read right after by startForeground. If the builder throws,
     * the field keeps the previous notification, or stays null on the first run.
     */
    public static Notification notification;

    public static void setupNotification(Context context, String title, String content, String buttonText, String url) {
        // Android O 必须设置一个渠道才能显示通知
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Created before the builder uses the same channel id, so the notification can be shown on
        // Android O and later.
        setupNotificationBarChannel(manager);

        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.lazada_im_foreground_notification_default_title);
        }

        if (TextUtils.isEmpty(content)) {
            content = context.getString(R.string.lazada_im_foreground_notification_default_content);
        }

        if (TextUtils.isEmpty(url)) {
            // Default target when no URL is given: the main page with the message tab selected,
            // tagged with its source.
            url = NavConfig.getScheme() + "://" + NavConfig.getHost() + "/main?gotomessagetab=true&from=foreground_notification";
        }

        // A null intent is tolerated: the notification is then built without a tap target or
        // action button.
        Intent intent = Dragon.goToTargetActivityIntentNoView(context, url, null, NavConfig.getSourceName(), NavConfig.getSourceTag());

        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent.
        // FLAG_IMMUTABLE is added on M and later, and newer Android releases require a mutability
        // flag.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }

        try {
            PendingIntent pendingIntent = null;
            if (intent != null) {
                // The request code comes from the current time truncated to int, so each rebuild
                // gets its own PendingIntent.
                pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, flags);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "bar_notification");
            ViewUtils2.setNotifyIconCompat(builder, context);
            // Ongoing, with auto-cancel off, so the user cannot swipe it away. setOnlyAlertOnce
            // keeps repeated rebuilds from alerting again.
            builder.setWhen(System.currentTimeMillis())
                    .setOngoing(true)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setTicker(context.getString(R.string.lazada_me_notificaion_bar_ticker))
                    .setGroup("Permanent")
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setShowWhen(false)
                    .setAutoCancel(false)
                    .setOnlyAlertOnce(true);
            if (pendingIntent != null) {
                builder.setContentIntent(pendingIntent);
                // The action button appears only when there is both a tap target and non-empty
                // button text, and it opens the same PendingIntent.
                if (!TextUtils.isEmpty(buttonText)) {
                    builder.addAction(new NotificationCompat.Action(0, buttonText, pendingIntent));
                }
            }

            notification = builder.build();
        } catch (Exception e) {
            LogHelper.error("NotificationService", e);
            e.printStackTrace();
        }
    }

    /**
     * An existing channel is left alone, so lights, vibration and badge are set only when the
     * channel is first created.
     */
    public static void setupNotificationBarChannel(@NonNull NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = notificationManager.getNotificationChannel("bar_notification");
            if (channel != null) {
                return;
            }

            NotificationChannel chatMsgChannel = new NotificationChannel("bar_notification", "Permanent Notification", NotificationManager.IMPORTANCE_DEFAULT);
            chatMsgChannel.enableLights(false);
            chatMsgChannel.enableVibration(false);
            chatMsgChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(chatMsgChannel);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Context context = AppContext2.getContext();
        if (context == null) {
            context = getApplicationContext();
        }

        try {
            setupNotification(context, null, null, null, null);
            // API 29 and later receive the data-sync foreground type explicitly; older versions
            // use the two-argument overload.
            if (Build.VERSION.SDK_INT >= 29) {
                startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(notificationId, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopForeground(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context context = AppContext2.getContext();
        if (context == null) {
            context = getApplicationContext();
        }

        final String PARAM_TITLE = "key_title";
        final String PARAM_CONTENT = "key_content";
        final String PARAM_BUTTON_TEXT = "key_button_text";
        final String PARAM_URL = "key_redirect_url";

        String title = null;
        String content = null;
        String buttonText = null;
        String url = null;
        if (intent != null) {
            title = intent.getStringExtra(PARAM_TITLE);
            content = intent.getStringExtra(PARAM_CONTENT);
            buttonText = intent.getStringExtra(PARAM_BUTTON_TEXT);
            url = intent.getStringExtra(PARAM_URL);
        }

        try {
            setupNotification(context, title, content, buttonText, url);
            if (Build.VERSION.SDK_INT >= 29) {
                startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(notificationId, notification);
            }
            // Sent only after startForeground succeeds, because a failure skips to the catch
            // block.
            AnalyticsTracker.sendExposureEvent("Page_ForegroundNotification", "foreground_service_notification_exposure");
        } catch (Exception e) {
            e.printStackTrace();
            stopForeground(true);
        }

        return START_STICKY;
    }

    /**
     * Binding is not supported; the service is only started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
