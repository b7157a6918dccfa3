package app.base.core.sdk.kit.ui;

import android.app.Activity;

import com.global.seller.center.middleware.log.AppLogger;

/**
 * Set up for a screen as it is created; it notes the screen in the log.
 */
public class ViewHelper {

    public static void init(Activity activity) {
        AppLogger.debug("ViewHelper", "init " + activity.getClass().getSimpleName());
    }
}
