/*
 * Template for an Android message notification that shares one NotificationCompat builder and the
 * title and content fields across a fixed sequence of steps. showNotification runs icons,
 * auto-cancel, style, actions, ticker and content, click intent, extras and finally posting, so a
 * later step can overwrite what an earlier one set. Subclasses must supply fillIntent and
 * getNotificationId and may override the empty hooks or the text step. The builder is created in
 * the constructor, so each instance is meant for one notification.
 */
package notification2;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zalnotra.msg.ui.notification.MessageNotificationManager;
import com.zalnotra.msg.ui.notification.notify.IMessageNotification;
import com.shop.sellercenter.R;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.Random;

public abstract class BaseNotification implements IMessageNotification {
    /** Request codes of the notifications' pending intents. */
    public static final java.util.Random random = new java.util.Random();

    /**
     * This generator supplies the random PendingIntent request codes in buildContentIntent.
     */
    public static Random Random = new Random();
    public NotificationCompat.Builder builder;
    /**
     * They start empty and stay empty unless assembleTickerAndContent finds an Application to load
     * the default strings from.
     */
    public String title = "", content = "";
    public String tag;
    public NotificationManager manager;

    public BaseNotification(NotificationManager manager, String tag) {
        this.manager = manager;
        this.tag = tag;
        // From Android O a notification needs a channel; the channel_id resource is the same one
        // NotificationFactory uses to register the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(Env.getApplication(), Env.getApplication().getString(R.string.channel_id));
        } else {
            builder = new NotificationCompat.Builder(Env.getApplication());
        }
    }

    public void assembleActions() {
    }

    public void assembleStyle() {
    }

    public void assembleExtras() {
    }

    public void autoCancel() {
        builder.setAutoCancel(true);
    }

    /**
     * Sets the target of the intent opened on click.
     */
    public abstract void fillIntent(Intent intent);

    public void buildContentIntent() {
        final Application app = Env.getApplication();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setPackage(app.getApplicationInfo().packageName);
        // Subclasses add data and extras here; the package set above keeps the intent inside this
        // app.
        fillIntent(intent);
        // setFlags replaces all flags, so any flags added in fillIntent are discarded here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code falls in 999900..1999899. Intent equality ignores extras, so a fixed
        // code with FLAG_UPDATE_CURRENT would make notifications share one PendingIntent carrying
        // only the latest extras. FLAG_IMMUTABLE is added from API 23.
        PendingIntent pendingIntent = PendingIntent.getActivity(app
                , 999900 + Random.nextInt(1000000), intent
                , Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
    }

    public void assembleIcons() {
        MessageNotificationManager.getInstance().getDataProvider()
                .assembleSmallAndLargeIcon(builder);
    }


    public void assembleTickerAndContent() {
        final Application app = Env.getApplication();
        if (app != null) {
            title = app.getResources().getString(com.shop.sellercenter.R.string.global_im_notification_default_title);
            content = app.getResources().getString(com.shop.sellercenter.R.string.global_im_notification_default_content);
        }
        // Ticker, text and title all take the defaults; subclasses call this first and then
        // overwrite what they can.
        builder.setTicker(content);
        builder.setContentText(content);
        builder.setContentTitle(title);
    }

    public void postNotification() {
        int id = getNotificationId();
        try {
            // Sound is attached to the built Notification rather than the builder; any failure
            // while building or posting is logged and the notification is not shown.
            Notification notification = builder.build();
            MessageNotificationManager.getInstance().getDataProvider()
                    .assembleSound(notification);
            // Posting again with an id that is already shown replaces that notification.
            manager.notify(id, notification);
        } catch (Exception e) {
            MessageLog.e("MsgCenterNotification", e, "msgNotifyError:");
        }
    }

    public abstract int getNotificationId();

    @Override
    public void showNotification(MessageModel message) {
        assembleIcons();
        autoCancel();
        assembleStyle();
        assembleActions();
        assembleTickerAndContent();
        buildContentIntent();
        assembleExtras();
        postNotification();
    }
}
