/*
 * Static helpers for hosting mini apps: building keys from parts, comparing dotted version
 * strings, detecting tall screens, reading a remote config switch, and parsing integers leniently.
 * The version comparison relies on parseIntOrDefault. isLongScreen keeps its answer in the two
 * static flags, so only its first call measures the display.
 */
package com.global.seller.center.foundation.miniapp.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.global.seller.center.middleware.log.LogHelper;
import app.locale2.CountryLocale;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class MiniAppUtils {
    /**
     * Set once isLongScreen has run; after that, longScreen is returned without measuring again.
     */
    public static volatile boolean longScreenChecked;
    public static volatile boolean longScreen;

    /**
     * Plain concatenation with no separator; a null part appears as the text "null".
     */
    public static String getUUID(String umid,String appnick){
        return umid + appnick;
    }

    public static String getPreLoadKey() {
        return "preLoad_" + CountryLocale.getCountryCode();
    }

    /**
     * Compares part by part after splitting on dots; the first differing part decides, parsed as
     * ints with non-numbers counted as 0. If every part of first matches and second has fewer
     * parts, first wins: "1.2.1" vs "1.2" gives true, "1.10" vs "1.9" gives true, and equal
     * strings give false. Non-String arguments and any thrown error give false.
     */
    public static boolean isVersionGreaterThan(Object first, Object second) {
        try {
            if (!(first instanceof String) || !(second instanceof String)) {
                return false;
            }
            String firstVersion = ((String)first).trim();
            String secondVersion = ((String)second).trim();
            LogHelper.debug("VersionUtils", "version value greaterThan compare: " + firstVersion + "  " + secondVersion);
            String[] firstParts = firstVersion.split("\\.");
            String[] secondParts = secondVersion.split("\\.");

            for(int i = 0; i < firstParts.length; ++i) {
                if (i >= secondParts.length) {
                    return true;
                }

                if (!firstParts[i].equals(secondParts[i])) {
                    return parseIntOrDefault(firstParts[i], 0) > parseIntOrDefault(secondParts[i], 0);
                }
            }

            return false;
        } catch (Throwable e) {
            LogHelper.debug("VersionUtils", "" + e.getMessage() + e);
            return false;
        }
    }

    /**
     * Long means the longer side is at least 1.97 times the shorter, whatever the orientation:
     * 1080x2340 gives about 2.17, true, while 1080x1920 gives about 1.78, false. Below Lollipop,
     * or with no window manager, the answer stays false.
     */
    public static boolean isLongScreen(Context context) {
        if (longScreenChecked) {
            return longScreen;
        }
        longScreenChecked = true;
        longScreen = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);
                int width = point.x;
                int height = point.y;

                float min, max;
                if (width < height) {
                    min = width;
                    max = height;
                } else {
                    max = width;
                    min = height;
                }
                if (max / min >= 1.97f) {
                    longScreen = true;
                }
            }
        }
        return longScreen;
    }

    public static boolean isMtopDowngradeEnabled(){
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("group_windmill_common");
        if (configs == null || configs.isEmpty()) {
            // don't downgrade as default
            return false;
        }
        // Only the exact lowercase value "true" enables it; a missing key gives false.
        return "true".equals(configs.get("openMtopDowngrade"));
    }

    /**
     * Null, empty, non-numeric and out-of-int-range text all yield def.
     */
    public static int parseIntOrDefault(String text, int def) {
        if (text == null || text.length() == 0) {
            return def;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
