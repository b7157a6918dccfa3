/*
 * Display helpers for picker screens: the screen's size in pixels, taken from the resources'
 * display metrics, and a finish with no transition animation.
 */
package lib.media.picker.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public final class ActivityUtil {

    private ActivityUtil() {
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** A closing picker screen leaves without an exit animation. */
    public static void onFinish(Activity activity) {
        if (activity != null) {
            // Passing 0 for both animations turns the transition off. The call only works if it
            // comes right after finish().
            activity.overridePendingTransition(0, 0);
        }
    }
}
