/*
 * Finds the name of the running process and caches it in the static processName, which both
 * lookups read and write. getProcessName tries /proc/<pid>/cmdline first. It falls back to the
 * ActivityManager's list of running processes only when that read yields nothing and
 * AppGlobals.application is set. isMainProcess compares the result with the package name.
 */
package device.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.util.List;

public final class ProcessUtils2 {
    public static String processName;


    public static String getProcessName() {
        Application app = AppGlobals.application;

        if (TextUtils.isEmpty(processName)) {
            // 先通过/proc/self/cmdline方式获取进程名
            String cmdline = readProcessCmdline();

            // 如果获取失败,通过ActivityManager方式获取
            processName = TextUtils.isEmpty(cmdline) && app != null ? getCurrentProcessName(app) : cmdline;

        }

        return processName;
    }

    public static String getCurrentProcessName(Context context) {
        if (context == null) {
            return null;
        }

        if (processName != null) {
            return processName;
        }

        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppList = am.getRunningAppProcesses();
        if (runningAppList == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcInfoItem : runningAppList) {
            // The entry whose pid equals this process's pid gives the name. With no match the
            // method returns null, since a cached non-null name would have returned earlier.
            if (appProcInfoItem != null && appProcInfoItem.pid == pid) {
                processName = appProcInfoItem.processName;
                return processName;
            }
        }
        return processName;
    }

    public static String readProcessCmdline() {
        String cmdline = null;
        String fileName = "/proc/" + android.os.Process.myPid() + "/cmdline";
        FileInputStream fis = null;
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            fis = new FileInputStream(fileName);
            len = fis.read(buffer);
        } catch (Exception ignored) {

        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {

                }
            }
        }

        // The file holds the command line with NUL separators and is read once into 1024 bytes;
        // trim strips NUL and space characters at both ends.
        if (len > 0) {
            cmdline = new String(buffer, 0, len).trim();
        }

        return cmdline;
    }


    public static boolean isMainProcess() {
        Application app = AppGlobals.application;
        if (app == null) {
            return false;
        }

        String currentProcess = getProcessName();
        String mainProcess = AppGlobals.application.getPackageName();

        // Android names the main process after the package, so an equal name marks it; an unknown
        // name counts as not main.
        return !TextUtils.isEmpty(currentProcess) && currentProcess.equals(mainProcess);
    }

}
