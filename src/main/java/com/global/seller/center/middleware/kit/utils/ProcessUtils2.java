package com.global.seller.center.middleware.kit.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * The current process, and the app's other processes ("package:suffix").
 */
public class ProcessUtils2 {

    private static final List<Runnable> IDLE_TASKS = new ArrayList<>();

    public static String getProcessName() {
        return device.util.ProcessUtils2.getProcessName();
    }

    /** The name of this process as the system knows it (the package name for the main process). */
    public static String getProcessName(Context context) {
        return device.util.ProcessUtils2.getCurrentProcessName(context);
    }

    public static boolean isMainProcess() {
        return device.util.ProcessUtils2.isMainProcess();
    }

    /**
     * Ends the app's process named package:suffix, if it runs; it starts again when next used.
     */
    public static void killProcess(Context context, String suffix) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        String name = context.getPackageName() + ":" + suffix;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (name.equals(info.processName) && info.pid != Process.myPid()) {
                Process.killProcess(info.pid);
            }
        }
    }

    /**
     * The process is ended so that it starts afresh (with the new settings) when next used.
     */
    public static void restartProcess(Context context, String suffix) {
        killProcess(context, suffix);
    }

    public static void addIdleTask(Runnable task) {
        synchronized (IDLE_TASKS) {
            IDLE_TASKS.add(task);
        }
    }

    /**
     * Runs the tasks put off until the app is idle.
     */
    public static void runIdleTask() {
        List<Runnable> tasks;
        synchronized (IDLE_TASKS) {
            tasks = new ArrayList<>(IDLE_TASKS);
            IDLE_TASKS.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
