/*
 * Reads memory figures for the device and for app processes, and looks up a process id by name.
 * getCurrentMemory measures this process through its own pid. Every method returns 0 instead of
 * throwing when data is missing or a call fails, so a 0 result also stands for failure.
 */
package app.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public class PerformanceUtils {
    public static float getCurrentMemory(Context context){
        return PerformanceUtils.getProcessMemory(android.os.Process.myPid(), context);
    }

    /**
     * Takes the second whitespace-separated field of the first /proc/meminfo line, a kilobyte
     * count, converts it to gigabytes, rounds up and returns megabytes. Example: 3900000 kB is
     * about 3.72 GB, rounded to 4, giving 4096.
     */
    public static long getTotalMemory(){
        int totalMemory = 0;
        try{
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            String firstLine =  br.readLine();
            String[] arrayOfString =  firstLine.split("\\s+");
            totalMemory =  (int)Math.ceil(Double.valueOf(arrayOfString[1]) / 1024.0D / 1024.0D) * 1024;
            br.close();
        } catch (Exception e){
            TaoLog.e("PerformanceUtils", "getDeviceTotalMemory fail: " + e.toString());
        }
        return totalMemory;
    }

    /**
     * totalPss is in kilobytes, so dividing by 1024 gives megabytes: 51200 gives 50.0. A pid of 0,
     * an empty result or a negative PSS all return 0.
     */
    public static float getProcessMemory(int pid, Context context){
        float processMem = 0;

        if (pid == 0) {
            return processMem;
        }

        try {
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(new int[] { pid });
            if (memInfo.length > 0) {
                int totalPss = memInfo[0].getTotalPss();
                if (totalPss >= 0) {
                    processMem = totalPss / 1024.0F;
                }
            }
        } catch (Exception e) {
            TaoLog.e("PerformanceUtils", "getMemoryData fail: " + e.toString());
        }
        return processMem;
    }

    /**
     * Returns the pid of the first running process whose name matches exactly. Returns 0 when none
     * matches, the list is unavailable or the lookup throws.
     */
    public static int getProcessPid(String process, Context mContext){
        try {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();

            if (pids == null) {
                return 0;
            }

            for (ActivityManager.RunningAppProcessInfo processInfo : pids) {
                if (!TextUtils.isEmpty(processInfo.processName)) {
                    if (processInfo.processName.equals(process)) {
                        return processInfo.pid;
                    }
                }
            }

        } catch (Exception e) {
            RVLogger.e("PerformanceUtils", "IsInMultiProcess exception:", e);
        }

        return 0;
    }
}
