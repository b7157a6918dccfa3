/*
 * Reads the status bar's height from the platform's own dimension resource and, from Lollipop on,
 * paints the bar a given colour; the methods share no state and can be called in any order.
 */
package com.global.seller.center.middleware.ui.utils.statusbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar: its height, and drawing under it in a colour.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        // The resource is looked up by name in the "android" package; when it is missing the id is
        // 0, and the method returns 0 pixels instead of failing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Pages draw under the status bar from KitKat on.
     */
    public static boolean isImmersive() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static void setTranslucent(Activity activity, int color) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status is cleared and system bar backgrounds are enabled so that the
            // window itself paints the bar in the given colour; below Lollipop nothing changes.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
