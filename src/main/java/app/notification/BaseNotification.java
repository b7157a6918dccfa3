/*
 * Base for push notifications built from an Agoo message and its intent. The constructor prepares
 * a Notification.Builder on the application context, and subclasses implement performNotify to
 * show it. Helpers copy the message URL into the intent, report arrival and tracking, and manage
 * one screen wake lock that all instances share through a static field.
 */
package app.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;

import app.message.MessageFilter;
import app.push.AgooNotifyReporter;
import app.push.PushTracker;
import app.util.Logger2;

import com.global.seller.center.middleware.agoo.notification.INotification;
import com.global.seller.center.middleware.agoo.notification.NotificationManger;
import com.global.seller.center.middleware.agoo.notification.model.AgooPushMessage;

import java.util.Random;

/**
 * 通知基类
 */
public abstract class BaseNotification implements INotification {

    public Context context;
    public Notification.Builder builder;
    public AgooPushMessage message;
    public Intent intent;

    /**
     * Unseeded, so the sequence of notification ids differs on every process start.
     */
    public static Random RANDOM = new Random();

    public static long[] VIBRATE_PATTERN = new long[]{0, 140, 80, 140};
    public static PowerManager.WakeLock sWakeLock = null;

    public BaseNotification(Context context, AgooPushMessage message, Intent intent) {
        this.context = context;
        builder = new Notification.Builder(context.getApplicationContext());
        this.message = message;
        this.intent = intent;
    }

    /**
     * Acquires only when no lock is stored, so a call while one exists does nothing; the lock
     * times out after duration milliseconds even if releaseWakeLock is never called.
     */
    public void acquireWakeLock(long duration) {
        Logger2.logMessage("AgooNotification", "---------------------------------开始点亮");
        if (sWakeLock == null) {
            sWakeLock = NotificationManger.getInstance().getPowerManager().newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "AgooNotification");
            sWakeLock.acquire(duration);
        }
    }

    public void releaseWakeLock() {
        Logger2.logMessage("AgooNotification", "---------------------------------取消点亮");
        // The field is cleared whether or not the lock is still held.
        if (sWakeLock != null) {
            if (sWakeLock.isHeld()) {
                sWakeLock.release();
            }
            sWakeLock = null;
        }
    }

    /**
     * A target URL already in the intent wins; the body URL is copied only when that extra is
     * empty and the body URL is not.
     */
    public void applyTargetUrl(AgooPushMessage message, Intent intent) {
        if (message != null) {
            if (intent == null) {
                intent = new Intent();
            }
            if (TextUtils.isEmpty(intent.getStringExtra("notifyContentTargetUrl"))) {
                if (message.getBody() != null && !TextUtils.isEmpty(message.getBody().getUrl())) {
                    intent.putExtra("notifyContentTargetUrl", message.getBody().getUrl());
                }
            }
        }
    }

    public abstract void performNotify();

    /**
     * The agoo_notify event is reported for every message, while push tracking runs only for
     * messages that MessageFilter accepts; intent must be non-null here.
     */
    public void report() {
        AgooNotifyReporter.reportEvent(message, "agoo_notify");
        if (MessageFilter.accept(message)) {
            PushTracker.trackPushReceived(message, intent.getExtras());
        }
    }
}
