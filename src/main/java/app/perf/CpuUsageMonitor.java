/*
 * Measures how much CPU the current process uses, as a whole-number percent of all CPU time that
 * passed on the device between two calls of sampleCpuUsage. Each sample reads the aggregate line
 * of /proc/stat into systemStatCurrent and /proc/<pid>/stat into processStatCurrent. It takes the
 * process tick delta over the system tick delta, then copies the current values into the baselines
 * for the next interval. The first call only fills the baselines and returns null, so at least two
 * calls are needed before a number appears. isSupported caches, in logLimit, whether /proc/stat is
 * readable and the SDK is below 26.
 */
package app.perf;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicBoolean;

public class CpuUsageMonitor {
    public static final String TAG = "TalrenorTraceDebug:" + CpuUsageMonitor.class.getSimpleName();

    /**
     * Mutable holder for cumulative tick counters. System samples fill user, nice, system, idle,
     * iowait, irq, softirq, stealStolen and guest. Process samples fill only user, system,
     * cpuCutime and cpuCstime. Both kinds set time; guestNice is never written.
     */
    public static class CpuStat {
        public long user = 0L;        /** 用户态CPU时间；进程统计时为 utime */
        public long system = 0L;      /** 内核态CPU时间；进程统计时为 stime */
        public long nice = 0L;        /** 低优先级进程所占用的CPU时间 */
        public long idle = 0L;        /** 空闲时间 */
        public long iowait = 0L;      /** 等待I/O完成的时间 */
        public long irq = 0L;         /** 内核处理中断的时间 */
        public long softirq = 0L;     /** 内核处理软中断的时间 */
        public long stealStolen = 0L; /** 运行在虚拟化环境的vcpu被其他vcpu抢走的CPU时间 */
        public long guest = 0L;       /** 运行虚拟客户机的时间 */
        public long guestNice = 0L;   /** 当前未读取，恒为0 */
        public long cpuCutime = 0L;   /** 此进程等待的子进程所使用的用户态CPU时间 */
        public long cpuCstime = 0L;   /** 此进程等待的子进程所使用的内核态CPU时间 */
        public long time = 0L;        /** 采样时间戳，ms */
    }

    /**
     * The baselines keep the previous sample and the current objects receive each new read. They
     * stay separate instances and values move between them field by field, because sharing one
     * object would make every delta zero.
     */
    public CpuStat systemStatBaseline = new CpuStat();
    public CpuStat processStatBaseline = new CpuStat();
    public CpuStat systemStatCurrent = new CpuStat();
    public CpuStat processStatCurrent = new CpuStat();
    // 是否支持读取CPU数据，首次判断后缓存
    public AtomicBoolean logLimit;
    /**
     * Stays true until the first sampleCpuUsage call has stored a baseline; nothing shown sets it
     * back.
     */
    public boolean first = true;

    /**
     * 找到cpu行
     * eg. cpu 21026 0 6965 369611 1282 0 112 0 0 0
     * eg.cpu0 5405 0 1727 99689 444 0 118 0 0 0
     */
    public final String[] findCpuLine(String data) {
        // Only a line starting with "cpu " and its trailing space matches, so per-core lines such
        // as "cpu0" are skipped. Splitting on whitespace runs turns "cpu  34100 47367 ..." into
        // ["cpu", "34100", "47367", ...], so the counters start at index 1; null means no
        // aggregate line was found.
        String[] lines = data.split("\\n");
        for (String s : lines) {
            if (s.startsWith("cpu ")) {
                return s.split("\\s+");
            }
        }
        return null;
    }

    public final String[] parseProcessStat(String stat) {
        // The command name inside the parentheses may contain spaces, so it is cut out between the
        // first '(' and the last ')'. If either bracket is missing, substring throws, and only
        // sampleCpuUsage's catch handles that.
        int l = stat.indexOf('(');
        int r = stat.lastIndexOf(')');
        String a = stat.substring(0, l);
        String comm = stat.substring(l + 1, r);
        String b = stat.substring(r + 1);
        // Joining with a placeholder 'X' keeps later field positions stable. For example "123 (my
        // app) S 1 ..." becomes "123 X S 1 ...", which splits to ["123", "X", "S", "1", ...].
        // Trailing empty strings from the final newline are dropped by split.
        String[] ss = (a + 'X' + b).split("\\s");
        if (ss.length > 1) {
            // After this, index 13 is utime, 14 stime, 15 cutime and 16 cstime, which
            // readProcessCpu relies on.
            ss[1] = comm;
            return ss;
        } else {
            return null;
        }
    }

    /**
     * 读指定路径的文件
     *
     * @param path 路径
     * @return 文件内容
     */
    public final String readFile(String path) {
        // Returns null for an empty path or any failure while opening or reading; otherwise every
        // line is returned followed by "\n", including the last one.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        RandomAccessFile randomAccessFile = null;
        String content;
        try {
            randomAccessFile = new RandomAccessFile(path, "r");
            StringBuilder builder = new StringBuilder();
            builder.setLength(0);
            String data;
            // RandomAccessFile.readLine maps each byte to one char, which is enough for the ASCII
            // text of /proc files.
            while ((data = randomAccessFile.readLine()) != null) {
                builder.append(data).append("\n");
            }
            content = builder.toString();
        } catch (Throwable e) {
            // On failure the file is closed here, if it was opened, before null is returned; the
            // success path closes it after the loop instead.
            try {
                RVLogger.e(TAG, "file2String, can't read file, path: " + path, e);
            } finally {
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e1) {
                        RVLogger.e(TAG, e1);
                    }
                }
            }
            return null;
        }
        try {
            randomAccessFile.close();
        } catch (IOException e) {
            RVLogger.e(TAG, e);
        }
        return content;
    }

    public final long calcUsage(CpuStat baseline, CpuStat current, long diffSystem){
        // The process time is the sum of the utime, stime, cutime and cstime deltas.
        long timeWithoutIo = (current.user - baseline.user) +  (current.system - baseline.system);
        timeWithoutIo += (current.cpuCutime - baseline.cpuCutime) + (current.cpuCstime - baseline.cpuCstime);
        // A non-positive system delta covers the SDK 26+ case, where readSystemCpu leaves the
        // system counters unchanged; that case and a negative process delta both yield 0 rather
        // than a division by zero or a negative percent.
        if(diffSystem <= 0 || timeWithoutIo < 0){
            return 0;
        }
        // Integer percent, truncated. For example, process deltas of 30 + 10 give 40 and a system
        // delta of 400 gives 40 * 100 / 400 = 10. The system delta spans all cores of the
        // aggregate line, so a process that keeps one of eight cores busy reads about 12.
        return  timeWithoutIo * 100 / diffSystem;
    }
    
    /**
     * Synchronized because each call reads and rewrites the four shared CpuStat objects. Returns
     * the usage as a decimal string, or null on the first call or on any error.
     */
    public synchronized String sampleCpuUsage() {
        try {
            int pId = android.os.Process.myPid();
            if (first) {
                // init baseline
                long now = System.currentTimeMillis();
                // Both reads use the same timestamp, so the system and process samples carry
                // matching times.
                readSystemCpu(now);
                readProcessCpu(pId, now);
                // The first call copies current into baseline and reports nothing, because there
                // is no earlier sample to compare against.
                processStatBaseline.user = processStatCurrent.user;
                processStatBaseline.system = processStatCurrent.system;
                processStatBaseline.nice = processStatCurrent.nice;
                processStatBaseline.idle = processStatCurrent.idle;
                processStatBaseline.iowait = processStatCurrent.iowait;
                processStatBaseline.irq = processStatCurrent.irq;
                processStatBaseline.softirq = processStatCurrent.softirq;
                processStatBaseline.stealStolen = processStatCurrent.stealStolen;
                processStatBaseline.guest = processStatCurrent.guest;
                processStatBaseline.guestNice = processStatCurrent.guestNice;
                processStatBaseline.cpuCutime = processStatCurrent.cpuCutime;
                processStatBaseline.cpuCstime = processStatCurrent.cpuCstime;
                processStatBaseline.time = processStatCurrent.time;

                systemStatBaseline.user = systemStatCurrent.user;
                systemStatBaseline.system = systemStatCurrent.system;
                systemStatBaseline.nice = systemStatCurrent.nice;
                systemStatBaseline.idle = systemStatCurrent.idle;
                systemStatBaseline.iowait = systemStatCurrent.iowait;
                systemStatBaseline.irq = systemStatCurrent.irq;
                systemStatBaseline.softirq = systemStatCurrent.softirq;
                systemStatBaseline.stealStolen = systemStatCurrent.stealStolen;
                systemStatBaseline.guest = systemStatCurrent.guest;
                systemStatBaseline.guestNice = systemStatCurrent.guestNice;
                systemStatBaseline.cpuCutime = systemStatCurrent.cpuCutime;
                systemStatBaseline.cpuCstime = systemStatCurrent.cpuCstime;
                systemStatBaseline.time = systemStatCurrent.time;
                first = false;
                return null;
            }

            long now = System.currentTimeMillis();
            readSystemCpu(now);
            readProcessCpu(pId, now);
            //  calc
            long systemPeriod = systemStatCurrent.user - systemStatBaseline.user;
            systemPeriod += systemStatCurrent.nice - systemStatBaseline.nice;
            systemPeriod += systemStatCurrent.system - systemStatBaseline.system;
            systemPeriod += systemStatCurrent.idle - systemStatBaseline.idle;
            systemPeriod += systemStatCurrent.iowait - systemStatBaseline.iowait;
            systemPeriod += systemStatCurrent.irq - systemStatBaseline.irq;
            systemPeriod += systemStatCurrent.softirq - systemStatBaseline.softirq;
            systemPeriod += systemStatCurrent.stealStolen - systemStatBaseline.stealStolen;
            systemPeriod += systemStatCurrent.guest - systemStatBaseline.guest;
            systemPeriod += systemStatCurrent.guestNice - systemStatBaseline.guestNice;

            // If readProcessCpu failed to parse, processStatCurrent still holds the values from
            // the previous call, so the process delta is 0 and the result is "0".
            long usage = calcUsage(processStatBaseline, processStatCurrent, systemPeriod);

            // Rolling the baselines forward makes the next call measure only the interval since
            // this one. An exception thrown before this point leaves the old baselines in place.
            processStatBaseline.user = processStatCurrent.user;
            processStatBaseline.system = processStatCurrent.system;
            processStatBaseline.nice = processStatCurrent.nice;
            processStatBaseline.idle = processStatCurrent.idle;
            processStatBaseline.iowait = processStatCurrent.iowait;
            processStatBaseline.irq = processStatCurrent.irq;
            processStatBaseline.softirq = processStatCurrent.softirq;
            processStatBaseline.stealStolen = processStatCurrent.stealStolen;
            processStatBaseline.guest = processStatCurrent.guest;
            processStatBaseline.guestNice = processStatCurrent.guestNice;
            processStatBaseline.cpuCutime = processStatCurrent.cpuCutime;
            processStatBaseline.cpuCstime = processStatCurrent.cpuCstime;
            processStatBaseline.time = processStatCurrent.time;

            systemStatBaseline.user = systemStatCurrent.user;
            systemStatBaseline.system = systemStatCurrent.system;
            systemStatBaseline.nice = systemStatCurrent.nice;
            systemStatBaseline.idle = systemStatCurrent.idle;
            systemStatBaseline.iowait = systemStatCurrent.iowait;
            systemStatBaseline.irq = systemStatCurrent.irq;
            systemStatBaseline.softirq = systemStatCurrent.softirq;
            systemStatBaseline.stealStolen = systemStatCurrent.stealStolen;
            systemStatBaseline.guest = systemStatCurrent.guest;
            systemStatBaseline.guestNice = systemStatCurrent.guestNice;
            systemStatBaseline.cpuCutime = systemStatCurrent.cpuCutime;
            systemStatBaseline.cpuCstime = systemStatCurrent.cpuCstime;
            systemStatBaseline.time = systemStatCurrent.time;

            return String.valueOf(usage);
        } catch (Throwable t) {
            // Any Throwable, including a substring failure in parseProcessStat, is logged, and the
            // method returns null.
            RVLogger.e(TAG, t);
        }
        return null;
    }

    // 仅当 /proc/stat 可读且 SDK 低于 26 时支持
    public boolean isSupported() {
        // Once logLimit exists, the cached answer is returned without checking the file or the SDK
        // again.
        try {
            if (logLimit != null) {
                return logLimit.get();
            }
            // logLimit is created before the checks and starts false. If a Throwable is thrown
            // after this point, the cached value stays false for every later call.
            logLimit = new AtomicBoolean();
            File cpuFile = new File("/proc/stat");
            // An unreadable or missing /proc/stat is cached as unsupported.
            if(!cpuFile.exists() || !cpuFile.canRead()){
                // 没有权限读取文件，直接返回
                logLimit.set(false);
                return false;
            }

            // SDK 26 and above is cached as unsupported even when the file looks readable,
            // matching the early return in readSystemCpu.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                //sdk版本大于等于26， 直接返回
                logLimit.set(false);
                return false;
            }

            logLimit.set(true);
            return true;
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
        return false;
    }

    public final void readProcessCpu(int pId, long time){
        // The path is built from the pid passed in; sampleCpuUsage passes the current process id.
        String pStat = readFile("/proc/" + pId + "/stat");

        if (!TextUtils.isEmpty(pStat)) {
            // 解析
            String[] dataArray = parseProcessStat(pStat);

            // At least 17 fields are needed so that index 16, cstime, exists.
            if (dataArray != null && dataArray.length >= 17) {
                try {
                    // If a later parse fails, fields already assigned keep their new values while
                    // the rest and time keep the old ones.
                    processStatCurrent.user = Long.parseLong(dataArray[13]);
                    processStatCurrent.system = Long.parseLong(dataArray[14]);
                    processStatCurrent.cpuCutime = Long.parseLong(dataArray[15]);
                    processStatCurrent.cpuCstime = Long.parseLong(dataArray[16]);
                    processStatCurrent.time = time;
                } catch (NumberFormatException e) {
                    RVLogger.e(TAG, "cpu data format exception");
                }
            }  else {
                RVLogger.e(TAG, "cpu data length exception");
            }

        } else {
            RVLogger.e(TAG, "readCpuStatus, empty alipay cpu usage mStatus");
        }
    }

    public final void readSystemCpu(long time){
        // On SDK 26 and above systemStatCurrent is not touched, so the system delta computed by
        // sampleCpuUsage is 0 and the reported usage is "0".
        if(Build.VERSION.SDK_INT >= 26){
            return;
        }

        String sysCpuData = readFile("/proc/stat");

        if(!TextUtils.isEmpty(sysCpuData)) {
            // Only the aggregate line of all CPUs is used, so the totals cover every core.
            String[] dataArray = findCpuLine(sysCpuData);
            if (dataArray == null) {
                RVLogger.e(TAG, "readCpuStatus, can't find system cpu usage mStatus");
                return;
            }

            // Ten tokens means the label plus nine counters, indexes 1 through 9. A tenth counter,
            // if present, is not read, which is why guestNice stays 0.
            if (dataArray.length >= 10) {
                try {
                    // eg. cpu  34100 47367 18698 1080588 3038 8719 3341 0 0 0
                    systemStatCurrent.user = Long.parseLong(dataArray[1]);
                    systemStatCurrent.nice = Long.parseLong(dataArray[2]);
                    systemStatCurrent.system = Long.parseLong(dataArray[3]);
                    systemStatCurrent.idle = Long.parseLong(dataArray[4]);
                    systemStatCurrent.iowait = Long.parseLong(dataArray[5]);
                    systemStatCurrent.irq = Long.parseLong(dataArray[6]);
                    systemStatCurrent.softirq = Long.parseLong(dataArray[7]);
                    systemStatCurrent.stealStolen = Long.parseLong(dataArray[8]);
                    systemStatCurrent.guest = Long.parseLong(dataArray[9]);
                    systemStatCurrent.time = time;
                } catch (NumberFormatException e) {
                    RVLogger.e(TAG, "cpu data format exception");
                }
            } else {
                RVLogger.e(TAG, "cpu data length exception");
            }
        } else {
            RVLogger.e(TAG, "readCpuStatus, empty system cpu usage mStatus");
        }
    }
}
