/*
 * Gathers static helpers for the order screens: lenient number parsing, dp-to-pixel conversion
 * over cached display metrics, base URL building per environment, and a scan guide counter kept in
 * UserPreferences. The display and its metrics are held in static fields that every caller shares.
 */
package com.global.seller.center.order.v2;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.global.seller.center.order.v2.widget.OrderScanPlugin;

import prefs.UserPreferences;

import seller.order.cancel.OrderCancelHelper;

public class OrderDisplayHelper {


    /**
     * Filled by getDisplayMetrics. orientation records the rotation the metrics were read for, so
     * a rotation change forces a fresh read.
     */
    public static DisplayMetrics displayMetrics;
    public static Display display;
    public static int orientation;

    /**
     * Returns 0 for null, empty or unparsable input, so a real 0 cannot be told apart from a
     * failed parse.
     */
    public static long parseLong(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Long.valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = getDisplayMetrics(context).density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        final float scale = getDisplayMetrics(context).density;
        return (int) (dp * scale + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        if (display == null) {
            // Taken from the application context, so the cached Display does not keep an activity
            // alive.
            display = ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        }
        int orientation = display.getOrientation();
        if (displayMetrics == null || OrderDisplayHelper.orientation != orientation) {
            OrderDisplayHelper.orientation = orientation;
            displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
        }
        return displayMetrics;
    }


    public static String getBaseUrl(int env) {
        String host = OrderCancelHelper.getSellerCenterHost();
        if (env == 0) {
            return "https://" + host;
        } else if (env == 1) {
            String[] split = host.split("\\.");//按。分开
            // For env 1, the first label gets a -staging suffix and every label other than
            // sellercenter is appended after it, so sellercenter.shop.example becomes
            // sellercenter-staging.shop.example.
            StringBuilder hostBuilder = new StringBuilder(host.split("\\.")[0] + "-staging");
            for (String pa : split) {
                if (!pa.equals("sellercenter")) {
                    hostBuilder.append(".");
                    hostBuilder.append(pa);
                }
            }
            return "https://" + hostBuilder.toString();
        }
        // Any env other than 0 or 1 falls back to a fixed host.
        return "https://sellercenter.marketplace.example";
    }

    public static boolean isEmptyOrNull(String str) {
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str);
    }

    public static void increaseScanGuideTimes() {
        int scannerGuideTimes = UserPreferences.getInstance().getInt("newShowScanGuideTimes", 0);
        UserPreferences.getInstance().putInt("newShowScanGuideTimes", ++scannerGuideTimes);
    }

    public static boolean shouldShowScanGuide() {
        if (!OrderScanPlugin.isBarcodeScanSupported()) {
            return false;
        }

        UserPreferences instance = UserPreferences.getInstance();
        int times = instance.getInt("newShowScanGuideTimes", 0);
        // The guide shows only until increaseScanGuideTimes has run once, since the stored count
        // then reaches 1.
        if (times < 1) {
            return true;
        }
        return false;
    }

}
