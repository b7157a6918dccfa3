/*
 * Reads sizes from a context's or the system's display metrics and converts dp to whole pixels;
 * the bar helper switches a decor view between plainly visible bars and hidden, sticky-immersive
 * bars.
 */
package com.zalnotra.android.videosdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * Screen sizes, dp to pixels, and showing or hiding the system bars for the video screens.
 */
public class UiUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 before the cast so positive values round to nearest: 10 dp at density 2.625 is
        // 26.25, plus 0.5 is 26.75, cast to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        // Uses the system resources, so no context is needed.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void setSystemBarsVisibility(View decorView, boolean visible) {
        if (visible) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
