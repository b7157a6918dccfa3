package app.base.core.sdk.kit.activity;

import android.app.Activity;

import com.global.seller.center.middleware.log.AppLogger;

/**
 * Set up for a screen as it is created; it notes the screen in the log.
 */
public class ActivityHelper {

    public static void init(Activity activity) {
        AppLogger.debug("ActivityHelper", "init " + activity.getClass().getSimpleName());
    }
}
