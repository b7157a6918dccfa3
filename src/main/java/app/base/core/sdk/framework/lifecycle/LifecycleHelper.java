package app.base.core.sdk.framework.lifecycle;

import android.app.Activity;

import com.global.seller.center.middleware.log.AppLogger;

/**
 * Set up for a screen as it is created; it notes the screen in the log.
 */
public class LifecycleHelper {

    public static void init(Activity activity) {
        AppLogger.debug("LifecycleHelper", "init " + activity.getClass().getSimpleName());
    }
}
