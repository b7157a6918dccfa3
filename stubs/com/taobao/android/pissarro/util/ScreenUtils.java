// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): ScreenUtils, with only what the app calls.
package com.taobao.android.pissarro.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class ScreenUtils {
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Closes the page. */
    public static void onPageExit(Activity activity) {
        activity.finish();
    }
}
