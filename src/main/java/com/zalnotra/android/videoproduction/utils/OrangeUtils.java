/*
 * Reads short-video settings from OrangeConfig under the short_video namespace and converts the
 * returned strings to typed values, with built-in defaults.
 */
package com.zalnotra.android.videoproduction.utils;

import androidx.annotation.NonNull;

import com.taobao.orange.OrangeConfig;

public class OrangeUtils {

    private static final String NAMESPACE_SHORT_VIDEO = "short_video";
    private static final String KEY_DEFAULT_VIDEO_WIDTH = "defaultVideoWidth";
    private static final String KEY_IS_CAMERA_ENABLE = "cameraEnable";
    private static final String TRUE = "true";
    private static final String FALSE = "false";
    /**
     * Private, so the class is used only through its static methods.
     */
    private OrangeUtils(){

    }

    private static String getConfig(@NonNull String nameSpace, @NonNull String key, @NonNull String defaultValue) {
        return OrangeConfig.getInstance().getConfig(nameSpace, key, defaultValue);
    }

    private static String getDefaultConfig(@NonNull String key, @NonNull String defaultValue) {
        return getConfig(NAMESPACE_SHORT_VIDEO, key, defaultValue);
    }

    /**
     * Returns 960 when the key is absent and also when the configured string is not an integer,
     * after printing the parse error.
     */
    public static int getDefaultVideoWidth() {
        int value = 960;
        String result = getDefaultConfig(KEY_DEFAULT_VIDEO_WIDTH, "960");
        try {
            value = Integer.parseInt(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Only a case-insensitive "true" turns the camera on; any other configured string, such as "1"
     * or "yes", yields false.
     */
    public static boolean isCameraEnable() {
        boolean isEnable = true;
        String value = getDefaultConfig(KEY_IS_CAMERA_ENABLE,TRUE);
        try {
            isEnable = isEnable(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnable;
    }

    private static boolean isEnable(@NonNull String value) {
        return TRUE.equalsIgnoreCase(value);
    }

    private static boolean isEnable(@NonNull int value) {
        return value>0;
    }
}
