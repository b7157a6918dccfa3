package systemutil;

import android.app.Activity;
import android.content.res.Resources;

/**
 * The navigation bar as the system info reports it: a device without an on-screen bar has physical
 * keys; with one, the bar shows unless the page set gesture navigation (updateNavigationMode).
 */
public final class NavigationBarUtils {

    private static volatile boolean gestureNavigation;

    private NavigationBarUtils() {
    }

    public static boolean hasPhysicalNavigationBar(Activity activity) {
        return !com.global.seller.center.foundation.miniapp.utils.NavigationBarUtils.hasNavigationBar(activity);
    }

    public static void updateNavigationMode(boolean gesture) {
        gestureNavigation = gesture;
    }

    public static boolean isNavigationBarShowing(Activity activity) {
        return !gestureNavigation && !hasPhysicalNavigationBar(activity);
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
