/*
 * Static read-only views of device level, launch and background flags, device model and top
 * activity, each read fresh on every call. Flags come from a_2.g() with false when absent, while
 * isForeground asks LifecycleManager, so the two background answers come from different sources.
 */
package com.zalnotra.android.apm;

import android.app.Activity;
import android.os.Build;

import com.zalnotra.android.lifecycle.LifecycleManager;
import com.taobao.application.common.a_2;

import device.AliyunOssFileManager;

public class LazApmState {

    public static int getOldDeviceLevel() {
        // The cast narrows whatever numeric type getOldDeviceLevel returns to int.
        return (int) AliyunOssFileManager.getOldDeviceLevel();
    }

    public static int getDeviceLevel() {
        return AliyunOssFileManager.getDeviceLevel();
    }

    public static boolean isFirstLaunch() {
        return a_2.g().getBoolean("isFirstLaunch", false);
    }

    public static boolean isFullNewInstall() {
        return a_2.g().getBoolean("isFullNewInstall", false);
    }

    public static boolean isFullInBackground() {
        return a_2.g().getBoolean("isFullInBackground", false);
    }

    public static boolean isBackground() {
        // Reads the key "isInBackground", not "isBackground".
        return a_2.g().getBoolean("isInBackground", false);
    }

    public static boolean isForeground() {
        return LifecycleManager.getInstance().isAppForeground();
    }

    public static String getDeviceModel() {
        // Falls back to Build.MODEL when "mobileModel" is absent.
        return a_2
                .g()
                .getString(
                        "mobileModel",
                        Build.MODEL
                );
    }

    public static Activity getTopActivity() {
        return a_2.j();
    }
}
