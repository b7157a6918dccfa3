/*
 * Static checks of whether the device's API level is at least Nougat or Jelly Bean MR1; the class
 * is never instantiated.
 */
package app.common;

import android.os.Build;

/**
 * Checks of the device's Android version.
 */
public final class SdkVersion {

    private SdkVersion() {
    }

    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAtLeastJellyBeanMr1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
