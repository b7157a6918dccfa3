package deviceutils;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

/** The system navigation bar: whether the device has one on screen, its height, and whether a page hid it. */
public final class NavigationBarUtils {
    private static volatile boolean sHidden;

    private NavigationBarUtils() {
    }

    /** True when the device has hardware menu and back keys, so no navigation bar is drawn on screen. */
    public static boolean hasPhysicalNavigationBar(Context context) {
        return ViewConfiguration.get(context).hasPermanentMenuKey() && KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    /** Records that a page hid (true) or showed (false) the navigation bar. */
    public static void setHideNavigationBar(boolean hide) {
        sHidden = hide;
    }

    /** Whether an on-screen navigation bar shows: the device draws one and no page hid it. */
    public static boolean isNavigationBarShowing(Context context) {
        if (sHidden || hasPhysicalNavigationBar(context)) {
            return false;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id == 0 || res.getBoolean(id);
    }

    /** The navigation bar's height in pixels, from the system's dimension; 0 when the system has none. */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
