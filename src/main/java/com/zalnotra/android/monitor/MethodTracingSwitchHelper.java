/*
 * Decides once, lazily, whether task tracing is switched on, based on a marker file on the device
 * and, on Android M and later, the storage write permission.
 */
package com.zalnotra.android.monitor;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

public class MethodTracingSwitchHelper {

    private static boolean isInit = false;
    private static boolean isMethodTraceOpen;
    private static Application application;

    public static boolean isTaskTraceOn() {
        // The answer is cached on the first call, so setApplication must run before it; a call
        // with no application stays false for the life of the process.
        if (!isInit) {
            isInit = true;
            if (application != null) {
                File fileFolder = new File("/data/local/tmp/");
                File file = new File(fileFolder, ".lazada_task_trace");
                boolean exists = file.exists();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && exists) {
                    isMethodTraceOpen = application.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                } else {
                    // Before M the marker file alone decides.
                    isMethodTraceOpen = exists;
                }
            } else {
                isMethodTraceOpen = false;
            }

        }
        return isMethodTraceOpen;
    }

    public static void setApplication(Application application) {
        MethodTracingSwitchHelper.application = application;
    }
}
