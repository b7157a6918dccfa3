package app.memory;

import android.os.Process;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Memory of a process as the kernel reports it in /proc/&lt;pid&gt;/status.
 */
public final class MemoryUtils {

    private MemoryUtils() {
    }

    /**
     * The process's virtual memory size (VmSize) in kB; 0 when it can't be read.
     */
    public static int getMemoryByPid(int pid) {
        return (int) readStatusKb(pid, "VmSize:");
    }

    /**
     * This process's resident set size (VmRSS) in kB; 0 when it can't be read.
     */
    public static float getVmRss() {
        return readStatusKb(Process.myPid(), "VmRSS:");
    }

    private static long readStatusKb(int pid, String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(key)) {
                    return Long.parseLong(line.substring(key.length()).replace("kB", "").trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
