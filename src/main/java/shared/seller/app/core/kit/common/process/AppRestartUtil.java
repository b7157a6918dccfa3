/*
 * Looks up the running processes through ActivityManager and kills each one whose name is the
 * package name, a colon and the given suffix.
 */
package shared.seller.app.core.kit.common.process;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Stops one of the app's own processes, named after the package with a ":suffix".
 */
public final class AppRestartUtil {

    private AppRestartUtil() {
    }

    public static void stopProcess(Context context, String suffix) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        // Either lookup can come back null, and then nothing is stopped.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        // For package com.example.app with suffix "remote", only "com.example.app:remote" matches.
        // The main process never matches.
        String name = context.getPackageName() + ":" + suffix;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (name.equals(info.processName)) {
                Process.killProcess(info.pid);
            }
        }
    }
}
