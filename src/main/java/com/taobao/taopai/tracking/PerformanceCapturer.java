/*
 * Samples the current process's memory, the battery level and the process's CPU share, and hands
 * them to a listener. captureDelayed posts captureInfo to the Handler built in the constructor, so
 * sampling runs 150 ms later on that Handler's thread. There measureCpuUsage blocks the thread for
 * 200 ms between two tick readings. CPU ticks come from /proc files read through a reflective call
 * to Process.readProcFile, and memory comes from ActivityManager PSS figures. The reading helpers
 * log failures and return zeros instead of throwing.
 */
package com.taobao.taopai.tracking;

import android.app.ActivityManager;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;

import shared.media.capture.session.context.ContextProvider;
import shared.media.core.log.Logger;

import java.lang.reflect.Method;

public class PerformanceCapturer {

    private static final String TAG = "Tracking";

    public static final int STAT_FLAG_32 = 32;

    public static final int STAT_FLAG_256 = 256;
    public static final int STAT_FLAG_512 = 512;

    public static final int STAT_FLAG_2 = 2;
    public static final int STAT_FLAG_3 = 3;

    public static final int STAT_FLAG_8192 = 8192;

    /**
     * One format entry per field of this process's stat file, passed unchanged to readProcFile;
     * readProcessCpuTicks collects the parsed values into four longs.
     */
    private static final int[] PROC_PID_STAT_FIELDS = new int[]{
            STAT_FLAG_32,
            STAT_FLAG_32 | STAT_FLAG_512,
            STAT_FLAG_32,
            STAT_FLAG_32,
            STAT_FLAG_32,
            STAT_FLAG_32,
            STAT_FLAG_32,
            STAT_FLAG_32,
            STAT_FLAG_32,
            STAT_FLAG_32 | STAT_FLAG_8192,
            STAT_FLAG_32,
            STAT_FLAG_32 | STAT_FLAG_8192,
            STAT_FLAG_32,
            STAT_FLAG_32 | STAT_FLAG_8192,
            STAT_FLAG_32 | STAT_FLAG_8192,
    };
    /**
     * Format entries for /proc/stat; readCpuTotalTicks collects the parsed values into seven longs
     * and sums them.
     */
    private static final int[] PROC_STAT_FIELDS = new int[]{
            STAT_FLAG_32 | STAT_FLAG_256,
            STAT_FLAG_32 | STAT_FLAG_8192,
            STAT_FLAG_32 | STAT_FLAG_8192,
            STAT_FLAG_32 | STAT_FLAG_8192,
            STAT_FLAG_32 | STAT_FLAG_8192,
            STAT_FLAG_32 | STAT_FLAG_8192,
            STAT_FLAG_32 | STAT_FLAG_8192,
            STAT_FLAG_32 | STAT_FLAG_8192,
    };

    /**
     * Plain mutable holder that captureInfo fills once per capture and passes to the listener.
     */
    public static class PerformanceInfo {

        /**
         * Memory, 单位: M
         */
        public float memory;

        public float memoryIncrement;

        /**
         * 剩余电量 0~100, 仅针对Android 5.0+
         */
        public int batteryRemain;

        /**
         * 电池容量 mAh, 测不到的返回 0
         */
        public double batteryCapacity;

        /**
         * CPU 使用率
         */
        public float cpuUsage;

        @Override
        public String toString() {
            return "PerformanceInfo{" +
                    "memory=" + memory +
                    ", memoryIncrement=" + memoryIncrement +
                    ", batteryRemain=" + batteryRemain +
                    ", batteryCapacity=" + batteryCapacity +
                    ", cpuUsage=" + cpuUsage +
                    '}';
        }
    }

    private Context context;
    private BatteryManager batteryManager;

    private Handler handler;

    public PerformanceCapturer(final ContextProvider contextProvider) {
        // The no-argument Handler binds to the constructing thread's Looper. The constructor must
        // therefore run on a thread that has one, and delayed captures run on that same thread.
        this.handler = new Handler();
        // Only the application context is kept; the battery service below is looked up on the
        // provider's context directly.
        this.context = contextProvider.getContext().getApplicationContext();
        batteryManager = (BatteryManager) contextProvider.getContext().getSystemService(Context.BATTERY_SERVICE);
    }

    public interface OnPerformanceListener {
        void onComplete(PerformanceInfo performanceInfo);
    }

    /**
     * 采集内存、电量和 CPU 信息并回调
     */
    private void captureInfo(
            OnPerformanceListener listener) {
        // Index 2 of the returned array is total PSS in kilobytes.
        long[] m = getProcessMemory(context, android.os.Process.myPid());

        int batteryRemain = 0;
        // BATTERY_PROPERTY_CAPACITY needs API 21, so older devices report 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            batteryRemain = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }

        PerformanceInfo performanceInfo = new PerformanceInfo();
        // Converts kilobytes to megabytes: 204800 KB gives 200.0.
        performanceInfo.memory = m[2] * 1f / 1024;
        performanceInfo.batteryRemain = batteryRemain;
        // This call sleeps 200 ms on the current thread before returning.
        performanceInfo.cpuUsage = measureCpuUsage();
        // A null listener still pays for the full sampling but receives nothing.
        if (null != listener) {
            listener.onComplete(performanceInfo);
        }
    }

    /**
     * Measures the ratio of this process's cpu time to the total cpu time over 200 ms
     *
     * @return Returns the ratio multiplied by 100. Returns 0.0 on error.
     */
    private float measureCpuUsage() {
        try {
            long cpuTotalTimeFirst = readCpuTotalTicks();
            long appCpuTimeFirst = readProcessCpuTicks();

            // Both pairs of samples bracket the same 200 ms window. An interrupt here lands in the
            // catch and yields 0.
            Thread.sleep(200);

            long cpuTotalTimeNext = readCpuTotalTicks();
            long appCpuTimeNext = readProcessCpuTicks();

            long cpuTotalTimeDiff = cpuTotalTimeNext - cpuTotalTimeFirst;
            // A zero total delta would divide by zero, so that case falls through to 0. For
            // example, process ticks rising by 20 while total ticks rise by 400 gives 100 * 20 /
            // 400 = 5.0.
            if (cpuTotalTimeDiff != 0) {
                return 100f * (appCpuTimeNext - appCpuTimeFirst) / cpuTotalTimeDiff;
            }
        } catch (Exception e) {
            Logger.d(TAG, "", e);
        }
        return 0.0f;
    }

    /**
     * Reads the total cpu time from /proc/stat
     *
     * @return total cpu time
     */
    private long readCpuTotalTicks() {
        try {

            long[] res = new long[7];

            Class<android.os.Process> processClass = android.os.Process.class;
            // getMethod finds only public methods, and setAccessible then lifts access checks. The
            // method is static, which is why invoke gets a null receiver.
            Method readProcFileMethod = processClass.getMethod("readProcFile", String.class, int[].class, String[].class, long[].class, float[].class);
            readProcFileMethod.setAccessible(true);

            Object result = readProcFileMethod.invoke(null, "/proc/stat", PROC_STAT_FIELDS, null, res, null);
            boolean instance = (Boolean) result;
            if (instance) {
                // Sums all seven parsed counters. A false return from readProcFile falls through
                // to 0.
                return res[0] + res[1] + res[2] + res[3] + res[4] + res[5] + res[6];
            }
        } catch (Exception e) {
            Logger.d(TAG, "", e);
        }

        return 0;
    }

    /**
     * 电池容量 mAh, 测不到则返回 0
     */
    public double getBatteryCapacity(Context context) {
        double batteryCapacity = 0;
        try {
            // Builds the internal power-profile class reflectively with the given context. A
            // missing class or method, or a failed cast, is logged and leaves 0.
            Object mPowerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(context);

            batteryCapacity = (Double) Class.forName("com.android.internal.os.PowerProfile").
                    getMethod("getBatteryCapacity").invoke(mPowerProfile);

        } catch (Exception e) {
            Logger.d(TAG, "", e);
        }

        return batteryCapacity;
    }

    public long[] getProcessMemory(Context context, int pid) {
        // The layout is {dalvik PSS, native PSS, total PSS}, all in kilobytes. The array starts
        // zeroed, so a caught failure returns zeros.
        long[] processMemory = new long[3];
        try {
            if (pid >= 0) {
                ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Only one pid is requested, so entry 0 of the result belongs to that process.
                Debug.MemoryInfo[] memInfoArr = actManager.getProcessMemoryInfo(new int[]{pid});
                Debug.MemoryInfo tempMemInfo = memInfoArr[0];
                processMemory[0] = tempMemInfo.dalvikPss;
                processMemory[1] = tempMemInfo.nativePss;
                processMemory[2] = tempMemInfo.getTotalPss();
            } else {
                processMemory[0] = 0;
                processMemory[1] = 0;
                processMemory[2] = 0;
            }
        } catch (Throwable e) {
            Logger.d(TAG, "", e);
        }

        return processMemory;
    }

    /**
     * Reads the cpu time of current process from /proc/[pid]/stat
     *
     * @return cpu process time
     */
    public long readProcessCpuTicks() {
        try {
            long[] res = new long[4];

            // Builds the path for this process; for example, pid 1234 gives /proc/1234/stat.
            String readFile = "/proc/" + android.os.Process.myPid() + "/stat";
            Class<android.os.Process> processClass = android.os.Process.class;
            Method readProcFileMethod = processClass.getMethod("readProcFile", String.class, int[].class, String[].class, long[].class, float[].class);
            readProcFileMethod.setAccessible(true);

            Object result = readProcFileMethod.invoke(null, readFile, PROC_PID_STAT_FIELDS, null, res, null);
            boolean instance = (Boolean) result;
            if (instance) {
                // Sums the third and fourth parsed values as the process's CPU ticks.
                // measureCpuUsage uses only the difference between two such sums.
                return (res[2] + res[3]);
            }
            return 0;
        } catch (Exception e) {
            Logger.d(TAG, "", e);
        }
        return 0;
    }

    // 延迟 150ms 后采集
    public void captureDelayed(final OnPerformanceListener listener) {
        // The Runnable runs on the Handler's thread, not on the caller's.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                captureInfo(listener);
            }
        }, 150);
    }
}
