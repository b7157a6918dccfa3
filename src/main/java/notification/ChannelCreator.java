/*
 * Creates the app's default notification channel once, on Android 8.0 and later.
 * createDefaultChannel hands the work to Executor2 and skips it when ChannelSettings says the
 * channel already exists. Otherwise it calls createChannel through createChannelOn and stores
 * whether that succeeded.
 */
package notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.shop.sellercenter.R;

import channel.ChannelSettings;
import channel.Executor2;

public class ChannelCreator {

    public static boolean createChannelOn(ChannelCreator channelCreator,Context context, String id, String name, int importance) {
        return channelCreator.createChannel(context, id,name,importance);
    }

    public void createDefaultChannel(final Context context){
        // NotificationChannel exists only from API 26, so older devices do nothing.
        if (Build.VERSION.SDK_INT<26) {
            return ;
        }
        Executor2.execute(new Runnable() {
            @Override
            public void run() {
                if (ChannelSettings.getInstance().isDefaultChannelCreated()){
                    return;
                }
                String info = context.getString(R.string.system_default_channel);
                // An empty resource string falls back to a fixed English label.
                if (TextUtils.isEmpty(info)){
                    info = "System Default Channel";
                }
                boolean ret = createChannelOn(ChannelCreator.this,context, "Heytap PUSH", info, NotificationManager.IMPORTANCE_DEFAULT);
                // Storing the result means a failed attempt (false) is retried on the next call,
                // while a success stops further attempts.
                ChannelSettings.getInstance().setDefaultChannelCreated(ret);
            }
        });
    }
    /**
     * 创建通知通道，只有 Android 8.0 之后才生效
     */
    @TargetApi(Build.VERSION_CODES.O)
    public final boolean createChannel(Context context,String id, String name, int importance) {
        // Returns false without creating anything when there is no context or no notification
        // service, and true only after the channel has been submitted.
        if (context == null) {
            return false;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return false;
        }
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        notificationManager.createNotificationChannel(channel);
        return true;
    }
}
