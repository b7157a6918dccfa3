/*
 * Shows an Agoo push message as a standard system notification and passes its business data on to
 * system message listeners. createChannels sets up the two channels on Android 8.0 and later
 * through createChannel. performNotify then builds the notification on the second channel with a
 * random id and honours the user's sound preference, and afterwards it reports the message and
 * dispatches it. Any failure inside performNotify is caught and logged instead of thrown.
 */
package app.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import prefs.UserPreferences;
import app.message.MessageFilter;
import app.push.AgooNotifyReporter;
import app.util.Logger2;
import app.util.ViewUtils2;

import com.global.seller.center.middleware.agoo.dispatcher.SystemMessageDispatcher;
import com.global.seller.center.middleware.agoo.notification.NotificationManger;
import com.global.seller.center.middleware.agoo.notification.model.AgooPushMessage;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LogHelper;
import com.shop.sellercenter.R;

import java.util.List;

public class DefaultNotification extends BaseNotification {
    private static final String TAG = "AgooNotification";

    public DefaultNotification(Context context, AgooPushMessage message, Intent intent) {
        super(context, message, intent);
    }

    public static void createChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = context.getString(R.string.channel_id);
            String channelName = context.getString(R.string.channel_name);
            // getIdentifier returns 0 when the raw resource is absent, and createChannel then
            // leaves the channel's default sound.
            int soundId = context.getResources().getIdentifier("im_push_bell", "raw", context.getPackageName());
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            createChannel(context, notificationManager, channelId, channelName, soundId, NotificationManager.IMPORTANCE_HIGH);

            // This channel id is the one performNotify assigns, so its settings govern the
            // messages shown; passing 0 keeps the system sound.
            createChannel(context, notificationManager, "message channel", context.getString(R.string.notification_title), 0, NotificationManager.IMPORTANCE_HIGH);

        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void createChannel(Context context, NotificationManager notificationManager, String channelId, String channelName, int soundId, int importance) {
        LogHelper.debug(TAG, "createNotificationChannel, channelId: " + channelId + ", channelName: " + channelName + ", importance: " + importance);

        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);

        if (soundId != 0) {
            // Builds an android.resource URI from the package name and the numeric resource id, a
            // form Android accepts for a raw resource.
            Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId);

            notificationChannel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        }
        notificationManager.createNotificationChannel(notificationChannel);
    }

    @Override
    public void performNotify() {
        try {

            // Each call draws a new id, so a notification normally stands alone instead of
            // replacing an earlier one; the same id is passed to the intents attached below.
            int mCurrentNotificationId = RANDOM.nextInt();

            LogHelper.debug(TAG, "onNotification clickIntent=message_readed");

            applyTargetUrl(message, intent);
            // A null intent or message throws here and ends in the catch block, so nothing is
            // shown or reported.
            intent.putExtra("AliAgooMsgID", message.getMessageId());
            AgooNotifyReporter.attachIntents(builder, context, intent.getExtras(), mCurrentNotificationId);
            if (message.getBody() != null) {
                Logger2.logDebug(TAG, "notify- onDataReceived: " + message.getBody().toString());
                String title = message.getBody().getTitle();
                String text = message.getBody().getText();
                // Only a message with a title or a text is displayed; when both are empty, it is
                // still reported and dispatched below.
                if (StringUtils2.isNotEmpty(title) || StringUtils2.isNotEmpty(text)) {
                    initBuilder();
                    builder.setContentTitle(title)
                            .setContentText(text)
                            .setTicker(title)
                            .setAutoCancel(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // notification channels are only supported from android 8.0
                        builder.setChannelId("message channel");
                    }
                    Notification notification = builder.build();
                    // The preference defaults to true, so sound and vibration are added unless the
                    // user turned them off; the defaults are set on the built notification before
                    // notify.
                    if (UserPreferences.getPreferences().getBoolean("k_need_sound", true)) {
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                    }
                    NotificationManager notificationManager = NotificationManger.getInstance().getNotificationManager();
                    notificationManager.notify(mCurrentNotificationId, notification);
                }
                // These run for every message with a body, whether or not a notification was
                // shown.
                report();
                dispatchSystemMessages();
            }
        } catch (Throwable t) {
            LogHelper.info(TAG, "onNotification error,t=" + t);
            LogHelper.info(TAG, Log.getStackTraceString(t));
        }
    }

    /**
     * Called after the body null check in performNotify, so getBody is non-null here; each
     * listener receives the same business JSON, and only for messages that MessageFilter accepts.
     */
    public final void dispatchSystemMessages() {
        if (MessageFilter.accept(message)) {
            List<SystemMessageDispatcher.SystemMessageDataListener> listeners = SystemMessageDispatcher.getInstance().getListeners();
            if (listeners != null) {
                for (SystemMessageDispatcher.SystemMessageDataListener l : listeners) {
                    l.onMessage(message.getBody().getBizJson());
                }
            }
        }
    }

    public final void initBuilder() {
        ViewUtils2.setNotifyIcon(builder, context);
    }

}
