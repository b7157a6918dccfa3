/*
 * Enables the crash reporter with values from the environment properties and registers a listener
 * that runs on each caught crash. The listener calls the app's crash hook and logs out, or also
 * wipes app data, when the top-level message names certain classes. It dumps the heap when an
 * OutOfMemoryError appears in the cause chain, then returns the top activity and activity stack as
 * extra fields. The other methods are helpers behind those steps: a bounded wait on a short
 * thread, deleting the data directory except lib, and writing heap dumps.
 */
package tracking;

import android.app.Application;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.global.seller.center.middleware.kit.env.EnvConfig;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.context.AppContext2;
import com.global.seller.center.middleware.core.utils.StorageUtils;

public class CrashReporterHelper {

    /**
     * 存放OOM HeapDump的目录
     */
    public static final File oomDumpDir = new File(AppContext2.getContext().getFilesDir(), "logs/oom/");

    /**
     * 处理登出相关逻辑
     */
    public static void handleLogout(Application application) {
        waitForLogoutThread(application);
    }

    /**
     * 清空APP相关缓存数据
     */
    public static void clearAppData(Application application) {
        deleteAppDataExceptLib(application);
    }

    /**
     * OOM的时候进行HeapDump
     */
    public static void triggerHeapDump() {
        dumpHeap();
    }

    /**
     * 删除当前App所有的数据，包括文件、sp等信息，只保留lib目录
     */
    public static void deleteAppDataExceptLib(Application application) {
        try {
            File file = application.getCacheDir();
            if (file != null) {
                // The cache directory's parent is taken as the app's data directory. Every entry
                // there except lib is removed, and any error ends the sweep silently.
                File dataDir = new File(file.getParent());
                if (dataDir.exists()) {
                    String[] children = dataDir.list();
                    if (children != null) {
                        for (String child : children) {
                            if (!child.equals("lib")) {
                                File subFile = new File(dataDir, child);
                                // The result is ignored, so a child that fails to delete does not
                                // stop the loop.
                                deleteRecursively(subFile);
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Deletes depth-first, removing children before their directory. The first failure returns
     * false at once and leaves the remaining entries in place. A plain file skips the loop and is
     * deleted directly, and null gives false.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteRecursively(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        if (dir != null) {
            return dir.delete();
        }
        return false;
    }

    public static void dumpHeap() {
        File dir = oomDumpDir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names each dump by the current time in milliseconds inside oomDumpDir, for example
        // hprof-123456.hprof.
        File dump = new File(dir.getAbsolutePath(), "hprof-" + System.currentTimeMillis() + ".hprof");
        try {
            android.os.Debug.dumpHprofData(dump.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //**************** 开启CrashReporter **********

    /**
     * 采集Crash信息
     */
    public static void initCrashReporter() {
        final Application application = AppContext2.getApplication();
        enableCrashReporter(application,
                EnvConfig.getEnvProperties().getAppKey(),
                EnvConfig.getEnvProperties().getVersionName(),
                EnvConfig.getEnvProperties().getTtid(),
                AppContext2.isDebug());
    }

    /**
     * 采集Crash信息
     */
    public static void enableCrashReporter(final Application application,
                                           String appKey,
                                           String appVersion,
                                           String ttId,
                                           boolean debug) {
        //crash配置
        ReporterConfigure configure = new ReporterConfigure();
        configure.setEnableDumpSysLog(true);//是否采集设备日志
        configure.setEnableDumpRadioLog(true);//是否采集无线电日志
        configure.setEnableDumpEventsLog(true);//是否采集事件日志
        configure.setEnableCatchANRException(true);//是否捕获ANR异常
        configure.setEnableANRMainThreadOnly(true); //是否只采集主线程的ANR日志
        configure.setEnableDumpAllThread(true);
        configure.enableDeduplication = true;
        try {
            // The first identifier is the app key with "@android" appended, so "abc" becomes
            // "abc@android". An exception here is swallowed, and the listener and user nick below
            // are still set.
            MotuCrashReporter.getInstance().enable(application, //context
                    appKey + "@android",
                    appKey,
                    appVersion, //app版本
                    ttId, //渠道
                    null, //用户标识
                    configure);//配置信息
        } catch (Exception e) {
            e.getMessage();
        }

        MotuCrashReporter.getInstance().setCrashCaughtListener(new IUTCrashCaughtListener() {
            @Override
            public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
                Map<String, Object> customFields = new HashMap<String, Object>();
                if (throwable != null) {
                    throwable.getMessage();
                }
                AppContext2.getAppInterface().doAppCrash();

                String exceptionMessage = throwable != null ? throwable.getMessage() : "";
                long freeSpace = StorageUtils.getFreeSpace(application);
                // Only the top-level message is checked. Example: a message containing
                // android.database.sqlite with free space 500000 triggers logout only, and with
                // 2000000 nothing happens. A KXmlParser message triggers logout and then the data
                // wipe.
                if (exceptionMessage != null && exceptionMessage.indexOf("android.database.sqlite") != -1) {
                    if (freeSpace < 1000000L) {
                        handleLogout(application);
                    }
                } else if (exceptionMessage != null && exceptionMessage.indexOf("org.kxml2.io.KXmlParser") != -1) {
                    handleLogout(application);
                    clearAppData(application);
                }


                Throwable t = throwable;
                // Matches on the class name, so any class whose name contains OutOfMemoryError
                // counts. At most one dump is taken per crash.
                while (t != null) {
                    String cls = t.getClass().getName();
                    if (cls.contains("OutOfMemoryError")) {
                        triggerHeapDump();
                        break;
                    }
                    t = t.getCause();
                }

                customFields.put("crash_top_activity", AppContext2.getAppInterface().getTopActivity());
                // The empty-string prefix turns the stack into text, yielding "null" when it is
                // null.
                customFields.put("crash_activity_stack", "" + AppContext2.getAppInterface().getActivityTasks());

                return customFields;
            }
        });

        setCrashUserNick(AppContext2.getLoginInterface().getEmail());
    }

    public static void waitForLogoutThread(Application application) {
        // The helper thread only notifies the lock, so the caller blocks for at most 3000 ms. An
        // interruption is printed and the method returns.
        final Object lock = new Object();
        Thread logoutTracker = new Thread("ut_logout") {
            @Override
            public void run() {
                try {
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        };
        logoutTracker.start();
        try {
            synchronized (lock) {
                lock.wait(3000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置CrashReporter的用户昵称
     */
    public static void setCrashUserNick(String userNick) {
        MotuCrashReporter.getInstance().setUserNick(userNick);
    }
}
