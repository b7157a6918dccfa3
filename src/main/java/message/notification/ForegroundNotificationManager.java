package message.notification;

import android.os.Handler;
import android.os.Looper;

import app.context.AppContext2;
import notificationbar.NotificationBarHelper;

/**
 * Keeps the message notification bar (the foreground notification with the unread messages)
 * showing while the user wants it: a check a moment after each request starts it when enabled.
 */
public class ForegroundNotificationManager {

    public static final long CHECK_DELAY_MS = 1000;

    private static final ForegroundNotificationManager INSTANCE = new ForegroundNotificationManager();

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (NotificationBarHelper.isNotificationBarEnabled()) {
                NotificationBarHelper.startNotificationBar(AppContext2.getContext());
            }
        }
    };

    public static ForegroundNotificationManager getInstance() {
        return INSTANCE;
    }

    /** Several requests close together lead to one check. */
    public void scheduleUnreadCheck() {
        handler.removeCallbacks(check);
        handler.postDelayed(check, CHECK_DELAY_MS);
    }
}
