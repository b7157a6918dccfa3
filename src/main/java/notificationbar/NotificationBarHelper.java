/*
 * Starts and stops a persistent notification bar service, decides whether the bar is on, and
 * records counts and success or failure rates for these actions. The bar is on only when a remote
 * config switch parses as true and the locally stored user switch equals "1". Both switches
 * default to on when unset. Starting first sets up the notification channel, then hands an
 * optional title, content, button text and redirect URL to the service as intent extras.
 */
package notificationbar;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.middleware.agoo.notification.notificationbar.service.NotificationService;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.taobao.orange.OrangeConfig;

import config.NavConfig;
import prefs.UserPreferences;

import tracking.UTTrackHelper;

public class NotificationBarHelper {
    /**
     * 常驻通知开关次数埋点
     */
    public static void recordSwitchCount(String action) {
        // Adds 1.0 to a counter keyed by the given action, so each call counts one switch event.
        UTTrackHelper.countStatWithArg("im", "pointer_notification_bar_switch_count", action, 1.0D);
    }

    public static void stopNotificationBar(Context context) {
        try {
            Intent intent = new Intent(context, NotificationService.class);
            context.stopService(intent);
            AppMonitor.Alarm.commitSuccess("im", "pointer_notification_bar_cancel_rate");
        } catch (Exception error) {
            // Failures are only reported to the rate metric with the exception message, never
            // rethrown, so callers cannot tell whether the service was stopped.
            AppMonitor.Alarm.commitFail("im", "pointer_notification_bar_cancel_rate", "", error.getMessage());
        }
    }

    public static void openMessageTab(Context context) {
        String schema = NavConfig.getScheme() + "://"
                + NavConfig.getHostName() + "/main?gotomessagetab=true";

        Dragon.goToTargetActivity(context, schema, null);
    }

    public static boolean isNotificationBarEnabled() {
        // The remote switch wins: when it is off, the stored user choice is never read.
        if (!isRemoteSwitchEnabled()) {
            return false;
        }
        // The stored value defaults to "1" when missing, so a user who never toggled the switch
        // sees the bar enabled.
        return TextUtils.equals(UserPreferences.getPreferences().getString(
                "key_notification_bar_switch", "1"), "1");
    }

    public static boolean isRemoteSwitchEnabled() {
        String notificationBarConfig = OrangeConfig.getInstance().getConfig("laz_im_config", "notification_bar",
                "true");

        // Boolean.parseBoolean is true only for "true" in any letter case, so a config value such
        // as "1" or "yes" turns the bar off.
        return Boolean.parseBoolean(notificationBarConfig);
    }

    /**
     * Only the exact value "1" is later read as on; any other string, including "true", reads as
     * off.
     */
    public static void setSwitchValue(String value) {
        UserPreferences.getPreferences().putString("key_notification_bar_switch", value);
    }

    public static void startNotificationBar(Context context) {
        // All four extras are passed as null, leaving the service to show its own default content.
        startNotificationBarWithContent(context, null, null, null, null);
    }

    public static void startNotificationBarWithContent(Context context, String title, String content, String actionName, String redirectUrl) {
        try {
            NotificationManager systemService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is set up before the start. An exception here skips the start and is
            // recorded as an open failure.
            NotificationService.setupNotificationBarChannel(systemService);
            Intent intent = new Intent(context, NotificationService.class);
            intent.putExtra("key_title", title);
            intent.putExtra("key_content", content);
            intent.putExtra("key_button_text", actionName);
            intent.putExtra("key_redirect_url", redirectUrl);

            // On Android O and later a background app must use startForegroundService, and the
            // service then has to enter the foreground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
            AppMonitor.Alarm.commitSuccess("im", "pointer_notification_bar_open_rate");
        } catch (Exception error) {
            AppMonitor.Alarm.commitFail("im", "pointer_notification_bar_open_rate", "", error.getMessage());
        }
    }
}
