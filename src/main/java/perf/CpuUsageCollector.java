package perf;

import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * This process's CPU use between two samples, in whole percent of one core, from /proc/self/stat.
 */
public class CpuUsageCollector {
    private static final long CLOCK_TICKS_PER_SECOND = 100L;

    private long lastCpuTicks = -1;
    private long lastUptimeMs;

    /** The use since the previous sample, such as "12"; null on the first sample or when the file can't be read. */
    public String sampleCpuUsage() {
        long ticks = readProcessTicks();
        long now = SystemClock.elapsedRealtime();
        if (ticks < 0) {
            return null;
        }
        String usage = null;
        if (lastCpuTicks >= 0 && now > lastUptimeMs) {
            long cpuMs = (ticks - lastCpuTicks) * 1000L / CLOCK_TICKS_PER_SECOND;
            usage = String.valueOf(Math.max(0, Math.round(cpuMs * 100.0 / (now - lastUptimeMs))));
        }
        lastCpuTicks = ticks;
        lastUptimeMs = now;
        return usage;
    }

    /** User plus system time of this process in clock ticks (fields 14 and 15 of the stat line); -1 on failure. */
    private static long readProcessTicks() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/stat"))) {
            String line = reader.readLine();
            if (line == null) {
                return -1;
            }
            // the command name in brackets may hold spaces, so count fields from after it
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (Exception e) {
            return -1;
        }
    }
}
