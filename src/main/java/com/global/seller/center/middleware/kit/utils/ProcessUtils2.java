package com.global.seller.center.middleware.kit.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

import app.context.AppContext2;

/**
 * The running process's name, and the app's other processes (named "package:suffix").
 */
public class ProcessUtils2 {

    public static String processName;

    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(processName) || context == null) {
            return processName;
        }
        ActivityManager.RunningAppProcessInfo info = find(context, Process.myPid(), null);
        if (info != null) {
            processName = info.processName;
        }
        return processName;
    }

    public static String getProcessName() {
        return getProcessName(AppContext2.getContext());
    }

    public static boolean isMainProcess() {
        Context context = AppContext2.getContext();
        return context != null && TextUtils.equals(getProcessName(context), context.getPackageName());
    }

    /** Kills the app's process named "package:suffix", when it runs. */
    public static void killProcess(Context context, String suffix) {
        ActivityManager.RunningAppProcessInfo info = find(context, 0, context.getPackageName() + ":" + suffix);
        if (info != null) {
            Process.killProcess(info.pid);
        }
    }

    /** Kills the process "package:suffix"; it starts again when one of its components is next used. */
    public static void restartProcess(Context context, String suffix) {
        killProcess(context, suffix);
    }

    /** Idle work after the main screen shows: none is queued in this build. */
    public static void runIdleTask() {
    }

    private static ActivityManager.RunningAppProcessInfo find(Context context, int pid, String name) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (name == null ? info.pid == pid : name.equals(info.processName)) {
                    return info;
                }
            }
        }
        return null;
    }
}
