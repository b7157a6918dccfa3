package app.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

/**
 * Calculate some device info
 *
 */

public class DeviceInfo2 {

    // @formatter:off
    /**
     * Get max Cpu frequency
     * @return max Cpu frequency in MHz, or -1 if unknown
     */
    // @formatter:on
    public static int getMaxCpuFreqMhz() {
        final int fz = CpuInfo.readMaxCpuFreq();
        // The > 0 check also rejects the -100 not-read-yet value. kHz becomes MHz, so 2016000
        // gives 2016.
        if ((fz != -1) && (fz > 0)) {
            return fz / 1000;
        }
        return -1;
    }

    // @formatter:off
    /**
     * Get Cpu core count
     * @return Cpu core count
     */
    // @formatter:on
    public static int getCpuCoreCount() {
        return CpuInfo.getCpuCount();
    }

    // @formatter:off
    /**
     * Get current process memory
     * @return current process memory size in MB
     */
    // @formatter:on
    public static int getProcessMemoryMb(Context c) {
        int totalPssKb = 0;
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(new int[] { pid });

            memoryInfo[0].getTotalSharedDirty();

            totalPssKb = memoryInfo[0].getTotalPss();
        } catch (Exception e) {

        }
        // PSS is in kB, so 153600 gives 150. Any failure returns 0, not -1.
        return totalPssKb / 1024;
    }

    // @formatter:off
    /**
     * Get device total memory
     * @return device total memory size in MB
     */
    // @formatter:on
    public static long getTotalMemoryMb(Context c) {
        long mem = CpuInfo.getTotalMemory(c);
        if ((mem != -1) && (mem > 0)) {
            // Bytes become MB, so 4294967296 gives 4096.
            return mem / (1024 * 1024);
        }
        return -1;
    }

}
