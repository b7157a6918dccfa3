/*
 * Reads CPU and memory facts from Linux sysfs and procfs files or Android system APIs and caches
 * each result in a public static field. Each cache uses -100 for "not yet computed" and -1 (the
 * string "-1" for the CPU name) for "lookup failed", so a failure is remembered and later calls
 * return it without retrying. Lookups run under the class lock. readMaxCpuFreq walks per-core
 * frequency files using getCpuCount, falling back to /proc/cpuinfo through findProcInfoValue and
 * parseNumberAt, which getTotalMemory also uses for /proc/meminfo on older releases.
 */
package app.device;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Cpu device info
 *
 */

public class CpuInfo {

    /**
     * Accepts "cpu" followed only by digits, such as "cpu0" or "cpu12", and rejects entries like
     * "cpufreq"; a bare "cpu" also passes because the digit loop never runs.
     */
    public static final FileFilter CPU_DIR_FILTER = new FileFilter() {

        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i))) {
                        return false;
                    }
                }

                return true;
            }
            return false;
        }
    };

    /**
     * Does one read of at most 1024 bytes, so only a key inside that prefix can be found. A line
     * matches when name starts at offset 0 or right after a newline, and the number is taken from
     * the rest of that line. Returns -1 when the key is absent, the read fails, or the digits
     * don't fit an int.
     */
    public static int findProcInfoValue(final String name, final FileInputStream is) {
        final byte[] buffer = new byte[1024];
        try {
            final int size = is.read(buffer);
            for (int i = 0; i < size; i++) {
                if ((buffer[i] == '\n') || (i == 0)) {
                    if (buffer[i] == '\n') {
						i += 1;
					}
                    for (int j = i; j < size; j++) {
                        if (buffer[j] != name.charAt(j - i)) {
							break; // check this line
						}
                        if (j - i == (name.length() - 1)) {
							return parseNumberAt(buffer, j);
						}
                    }
                }
            }
        } catch (final IOException ioe) {
            // not found, whatever.
        } catch (final NumberFormatException nfe) {
            // not found, whatever.
        }
        return -1;
    }

    /**
     * Scans from startIndex to the end of the line and parses the first digit run, stopping at the
     * first non-digit; "cpu MHz : 1800.000" yields 1800. Returns -1 if the line has no digit.
     */
    public static int parseNumberAt(final byte[] buffer, int startIndex) {
        for (int i = startIndex; i < buffer.length; i++) {
            if (buffer[i] == '\n') {
                break;
            }
            if (Character.isDigit(buffer[i])) {
                int endIndex = i + 1;
                while ((endIndex < buffer.length) && (Character.isDigit(buffer[endIndex]))) {
                    endIndex++;
                }
                // This String constructor takes a high byte (0 here), an offset and a count,
                // turning bytes i up to endIndex into ASCII characters.
                return Integer.parseInt(new String(buffer, 0, i, endIndex - i));
            }
        }
        return -1;
    }

    // get device brand
    public static String getDeviceBrand() {
        // Any failure reading the brand, or an empty brand, gives "unknown".
        String m = "";
        try {
            m = Build.BRAND.toLowerCase();
        } catch (Throwable e) {
        }
        if (TextUtils.isEmpty(m)) {
            m = "unknown";
        }
        return m;
    }

    /**
     * Highest CPU frequency in kHz.
     */
    public static int cachedMaxFreqKhz = -100;

    /**
     * Returns the highest cpuinfo_max_freq across the cores counted by getCpuCount. If no core
     * file gives a value, "cpu MHz" from /proc/cpuinfo is scaled by 1000, so 1800 becomes 1800000
     * kHz; a missing key gives -1000, which never beats -100 and so ends as -1.
     */
    public static int readMaxCpuFreq() {
        if (cachedMaxFreqKhz != -1) {

            if (cachedMaxFreqKhz == -100) {

                synchronized (CpuInfo.class) {

                    try {
                        int maxFreqKhz = -100;
                        // If getCpuCount returned -1 this loop doesn't run and the procfs fallback
                        // decides.
                        for (int i = 0; i < getCpuCount(); i++) {
                            final String fileName = "/sys/devices/system/cpu/cpu" + i
                                    + "/cpufreq/cpuinfo_max_freq";
                            final File cpuInfoMaxFreqFile = new File(fileName);
                            if (cpuInfoMaxFreqFile.exists()) {

                                byte[] buffer = new byte[128];

                                FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                                try {
                                    stream.read(buffer);
                                    int endIndex = 0;
                                    // Counts leading digits, so "1800000\n" gives 1800000; a file
                                    // without a leading digit makes parseInt throw, and that core
                                    // is skipped.
                                    while ((Character.isDigit(buffer[endIndex]))
                                            && (endIndex < 128)) {
                                        endIndex++;
                                    }
                                    Integer firstCoreFreqKhz = Integer.parseInt(new String(buffer,
                                            0, endIndex));
                                    if (firstCoreFreqKhz > maxFreqKhz) {
                                        maxFreqKhz = firstCoreFreqKhz;
                                    }
                                } catch (NumberFormatException nfe) {
                                } finally {
                                    try {
                                        stream.close();
                                    } catch (Throwable t) {
                                        // catch IOException here
                                    }
                                }
                            }
                        }
                        if (maxFreqKhz == -100) {
                            // Failing to open /proc/cpuinfo throws IOException, which the outer
                            // catch caches as -1.
                            FileInputStream stream = new FileInputStream("/proc/cpuinfo");
                            try {
                                int freqMHz = findProcInfoValue("cpu MHz", stream) * 1000;

                                if (freqMHz > maxFreqKhz) {
                                    maxFreqKhz = freqMHz;
                                }
                            } finally {
                                try {
                                    stream.close();
                                } catch (Throwable t) {
                                    // catch IOException here
                                }
                            }
                        }


                        // Turns "nothing found" into the failure value so later calls return -1 at
                        // once.
                        if (maxFreqKhz == -100) {
                            maxFreqKhz = -1;
                        }
                        cachedMaxFreqKhz = maxFreqKhz;
                    } catch (IOException e) {
                        cachedMaxFreqKhz = -1;
                    }
                }
            }
        }

        return cachedMaxFreqKhz;
    }

    public static int cachedCpuCount = -100;

    /**
     * listFiles returns null when the directory can't be listed, and reading its length then
     * throws; getCpuCount catches that and caches -1.
     */
    public static int countCpuDirs() {
        final File cpuInfoMaxFreqFile = new File("/sys/devices/system/cpu/");
        final File[] cpus = cpuInfoMaxFreqFile.listFiles(CPU_DIR_FILTER);
        return cpus.length;

    }

    /**
     * Parses only the first line; an IOException while opening or reading gives -1.
     */
    public static int readCpuRangeFile(String file) {
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            return parseCpuRange(br.readLine());

        } catch (IOException ex) {
            return -1;
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Throwable t) {
                // catch IOException here
            }
        }
    }

    /**
     * Only the form "0-N" is accepted, giving N+1 cores, so "0-7" yields 8; a single "0" or a list
     * like "0-3,5" gives -1.
     */
    public static int parseCpuRange(String cpuRange) {
        int result = -1;
        if ((cpuRange != null) && (cpuRange.matches("0-[\\d]+$"))) {
            result = Integer.valueOf(cpuRange.substring(2)) + 1;
        }
        return result;
    }

    public static String cachedCpuName = String.valueOf(-100);
    private static final String UNKNOWN = String.valueOf(-1);

    /**
     * Takes the value after the first colon-and-whitespace on the first line of /proc/cpuinfo.
     * When that value is "0", the second line's value is used instead, so "processor : 0" followed
     * by "model name : X" gives "X". An empty file or a first line without that separator throws
     * and caches UNKNOWN.
     */
    public static String getCpuName() {
        BufferedReader br = null;
        FileReader fr = null;

        if (TextUtils.equals(cachedCpuName, UNKNOWN)) {
            return cachedCpuName;
        }

        if (TextUtils.equals(cachedCpuName, String.valueOf(-100))) {

            synchronized (CpuInfo.class) {
                try {
                    fr = new FileReader("/proc/cpuinfo");
                    br = new BufferedReader(fr);

                    String cpuNo = br.readLine();
                    cpuNo = cpuNo.split(":\\s+", 2)[1];

                    String name = cpuNo;

                    if ("0".equals(cpuNo)) {
                        String firstCpuName = br.readLine();
                        if (null != firstCpuName) {
                            String[] pairs = firstCpuName.split(":\\s+", 2);
                            if (pairs.length > 1) {
                                firstCpuName = pairs[1];
                                name = firstCpuName;
                            }
                        }

                    }

                    cachedCpuName = name;
                } catch (Throwable t) {
                    cachedCpuName = UNKNOWN;
                } finally {
                    if (fr != null) {
                        try {
                            fr.close();
                        } catch (Throwable t) {

                        }
                    }
                    if (br != null) {
                        try {
                            br.close();
                        } catch (Throwable t) {

                        }
                    }
                }
            }
        }
        return cachedCpuName;
    }

    /**
     * Tries the "possible" range file, then the "present" one, then counts cpuN directories. At
     * API level 10 or below it reports 1 without reading any file.
     */
    public static int getCpuCount() {
        if (cachedCpuCount != -1) {
            if (cachedCpuCount == -100) {

                synchronized (CpuInfo.class) {

                    if (Build.VERSION.SDK_INT <= 10) {
                        cachedCpuCount = 1;
                    } else {

                        try {
                            cachedCpuCount = readCpuRangeFile("/sys/devices/system/cpu/possible");
                            if (cachedCpuCount == -1) {
                                cachedCpuCount = readCpuRangeFile("/sys/devices/system/cpu/present");
                            }
                            if (cachedCpuCount == -1) {
                                cachedCpuCount = countCpuDirs();
                            }
                        } catch (Throwable e) {
                            cachedCpuCount = -1;
                        }
                    }
                }
            }
        }

        return cachedCpuCount;
    }

    /**
     * Total device memory in bytes.
     */
    public static long cachedTotalMemory = -100;

    /**
     * Before API 16, MemTotal from /proc/meminfo is in kB and is scaled by 1024, so 2048000 kB
     * gives 2097152000 bytes; from API 16 on, ActivityManager.MemoryInfo.totalMem is used, the
     * only path that needs the Context.
     */
    @TargetApi(16)
	public
	static long getTotalMemory(Context c) {
        if (cachedTotalMemory != -1) {
            if (cachedTotalMemory == -100) {

                synchronized (CpuInfo.class) {

                    try {
                        if (Build.VERSION.SDK_INT < 16) {

                            FileInputStream stream = new FileInputStream("/proc/meminfo");
                            try {
                                cachedTotalMemory = 1024L * findProcInfoValue("MemTotal", stream);
                            } finally {
                                try {
                                    stream.close();
                                } catch (Throwable t) {
                                    // catch IOException here
                                }
                            }
                        } else {
                            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                            ActivityManager activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
                            activityManager.getMemoryInfo(mi);
                            cachedTotalMemory = mi.totalMem;
                        }

                    } catch (Throwable t) {
                        cachedTotalMemory = -1;
                    }

                }
            }
        }

        return cachedTotalMemory;
    }
}
