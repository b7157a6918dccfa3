/*
 * Creates message notifications and owns the app-wide NotificationManager. create picks
 * PushClickNotification or DefaultMessageNotification from a config flag and passes both the
 * shared manager. The first call to getNotificationManager also registers, on Android O and later,
 * the high-importance channel whose id BaseNotification builds against. cancelOtherNotifications
 * clears every active notification except id 1.
 */
package notification2;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.zalnotra.msg.ui.notification.notify.IMessageNotification;
import com.zalnotra.msg.ui.util.MessageConfig;
import com.shop.sellercenter.R;
import com.taobao.message.common.code.Code;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.orm_common.model.MessageModel;

import compat.PushClickNotification;

public class NotificationFactory {
    public static String TAG = "MessageNotificationFactory";
    /**
     * Shared by all notifications; it stays null until getNotificationManager runs, and until then
     * cancelOtherNotifications does nothing.
     */
    public static NotificationManager notificationManager;

    /**
     * 如果是android 6.0以上，就根据状态栏的通知栏中的消息，移除除开id==1的其他所有通知栏消息
     */
    public static void cancelOtherNotifications(){
        // getActiveNotifications exists only from API 23, so older devices keep all their
        // notifications.
        if(notificationManager != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            StatusBarNotification[] notis= notificationManager.getActiveNotifications();
            if(notis!=null && notis.length > 0){
                for (int i = 0; i < notis.length; i++) {
                    int id = notis[i].getId();
                    // Id 1 is the one notification this method always leaves in place.
                    if(id == 1) continue;
                    notificationManager.cancel(id);
                }
            }
        }
    }


    public static IMessageNotification create(Code code,MessageModel message,String tag){
        final Application application = Env.getApplication();
        // The flag is read on every call, so a config change applies to the next notification
        // created.
        return useNewNotification()?new PushClickNotification(code,message,getNotificationManager(application),tag)
                :new DefaultMessageNotification(code,message,getNotificationManager(application),tag);
    }

    /**
     * Synchronized so concurrent first calls create the manager and channel only once. Channel
     * setup lives inside the null check: if it throws, the error is logged, the manager stays
     * cached, and the channel setup is not retried.
     */
    public static synchronized NotificationManager getNotificationManager(Application application) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            try{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String name = application.getResources().getString(R.string.channel_name);
                    String channelId = application.getResources().getString(R.string.channel_id);
                    NotificationChannel mChannel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
                    mChannel.setShowBadge(true);
                    // getIdentifier returns 0 when no such raw resource exists; the channel then
                    // keeps the system default sound.
                    int resid = application.getResources().getIdentifier("im_push_bell", "raw", application.getPackageName());
                    if(resid!=0){
                        String packageName = application.getPackageName();
                        // Builds an android.resource URI from the package name and the numeric
                        // resource id.
                        Uri path = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/" + resid);
                        mChannel.setSound(path, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                    }
                    // Lets the notification show its full content on the lock screen.
                    mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    notificationManager.createNotificationChannel(mChannel);
                }
            }catch (Exception e){
                MessageLog.e(TAG,e);
            }
        }
        return notificationManager;
    }

    public static boolean useNewNotification(){
        return MessageConfig.isChatPushDelegateEnabled();
    }
}
