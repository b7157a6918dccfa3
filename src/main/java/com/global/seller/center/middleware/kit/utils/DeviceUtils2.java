package com.global.seller.center.middleware.kit.utils;

import android.os.Build;

/**
 * What the device's Android version allows: drawing under a translucent status bar (KitKat on)
 * and a per-configuration locale (Jelly Bean MR1 on).
 */
public class DeviceUtils2 {

    public static boolean isImmersiveMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isImmersive() {
        return isImmersiveMode();
    }

    public static boolean isTranslucentStatusBar() {
        return isImmersiveMode();
    }

    public static boolean canSetLocale() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
