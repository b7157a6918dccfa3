/*
 * Finds the current process name, first from /proc/<pid>/cmdline and, if that yields nothing, from
 * ActivityManager's list of running processes. The result is cached in a static field.
 * getProcessName drives this order, and readProcessNameFromManager returns any non-null cached
 * value before it queries.
 */
package app.process;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.taobao.monitor.ProcedureGlobal;

import java.io.FileInputStream;
import java.util.List;

public final class ProcessNameUtils {

    /**
     * Shared by all three methods; once it is non-empty, getProcessName returns it without reading
     * again.
     */
    public static String cachedProcessName;

    /**
     * 获取当前运行的进程名字
     */
    public static String getProcessName() {
        Context context = ProcedureGlobal.i().b();
        if (TextUtils.isEmpty(cachedProcessName)) {
            String cmdlineName = readProcessNameFromCmdline();
            // The manager is queried only when cmdline gave null or empty and a context exists;
            // otherwise the cmdline value, possibly null, is cached and a later call tries again.
            cachedProcessName = TextUtils.isEmpty(cmdlineName) && context != null ? readProcessNameFromManager(context) : cmdlineName;
        }
        return cachedProcessName;
    }


    public static String readProcessNameFromManager(Context context) {
        if (context == null) {
            return null;
        }
        if (cachedProcessName != null) {
            return cachedProcessName;
        }
        int myPid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        // If no entry matches this pid, the cache keeps its prior value and that value is
        // returned.
        for (ActivityManager.RunningAppProcessInfo proInfo : runningAppProcesses) {
            if (proInfo != null && proInfo.pid == myPid) {
                cachedProcessName = proInfo.processName;
                break;
            }
        }
        return cachedProcessName;
    }

    public static String readProcessNameFromCmdline() {
        String commandPath = "/proc/" + Process.myPid() + "/cmdline";
        FileInputStream cmdlineInput = null;
        int read = 0;
        byte[] buffer = new byte[1024];
        try {
            cmdlineInput = new FileInputStream(commandPath);
            read = cmdlineInput.read(buffer);
        } catch (Exception e) {
        } finally {
            try {
                if (cmdlineInput != null) {
                    cmdlineInput.close();
                }
            } catch (Exception ignored) {
            }

        }
        if (read > 0) {
            // cmdline ends its arguments with NUL bytes, which trim strips from the ends because
            // they sort below space; a read error or an empty file leaves read at 0 or -1 and
            // yields null.
            return (new String(buffer, 0, read)).trim();
        }

        return null;
    }
}
