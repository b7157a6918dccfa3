package app.base.core.sdk.framework.nav;

import android.app.Activity;

import com.global.seller.center.middleware.log.AppLogger;

/**
 * Set up for a screen as it is created; it notes the screen in the log.
 */
public class ExposureTracker {

    public static void init(Activity activity) {
        AppLogger.debug("ExposureTracker", "init " + activity.getClass().getSimpleName());
    }
}
