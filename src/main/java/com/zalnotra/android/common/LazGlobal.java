/*
 * Holds static state shared across the process: the Application, startup timestamps, how the
 * launch happened (cold or not, its type, detail and component), splash and shop-select flags, and
 * a replaceable LazGlobleExpe of feature flags. init stores the Application and resolves the
 * process name, which is cached in sProcessName and feeds the cached main-process check.
 * Launch-type queries compare launchType against fixed strings stored through setLaunchType. None
 * of these fields is volatile or guarded by a lock.
 */
package com.zalnotra.android.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalnotra.android.share.utils.LLog;
import com.taobao.android.alispeed.AliSpeedLauncher;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class LazGlobal {

    /**
     * Each timestamp starts at -1 and changes only by direct assignment from outside this class.
     */
    public static long applicationAttachTime = -1;
    public static long applicationCreateTime = -1;
    public static long homeRenderStartTime = -1;
    public static long homeRenderFinishTIme = -1;
    public static long homeInteractiveTime = -1;

    // 0 cold
    public static int launchStartType = 0;
    /**
     * Starts true, and only setNormalStartupFinish changes it.
     */
    private static boolean isNormalStartupFinish = true;

    private static boolean isNewStartup = true;

    /**
     * Set by init or initApplication. isSpeed, getABFlag and the no-argument process helpers read
     * it, so calling them earlier passes null onward.
     */
    public static Application sApplication;

    /**
     * True when Android logging is enabled at DEBUG level for the tag mobilepref; it is evaluated
     * once, in init.
     */
    public static boolean isMobilePref;

    private static String sProcessName;

    /**
     * Defaults to main, so isMainLaunch is true until setLaunchType changes it.
     */
    private static String launchType = "main";

    private static String launchDetail = "home";

    private static String launchComponent = "";

    private static boolean isShowSplash = false;
    private static boolean isShowShopSelect = false;

    private static LazGlobleExpe globleExpe = new LazGlobleExpe();

    /**
     * Catches any Throwable so start-up never fails here. If the process-name lookup throws, the
     * isMobilePref line is skipped and the flag stays false.
     */
    public static void init(Application context) {
        try {
            sApplication = context;
            getCurrProcessName();
            isMobilePref = Log.isLoggable("mobilepref", Log.DEBUG);
        } catch (Throwable e) {
        }
    }

    /**
     * Stores the Application without resolving the process name or the logging flag;
     * getCurrProcessName later does that lookup lazily.
     */
    public static void initApplication(Application context) {
        sApplication = context;
    }

    public static String getCurrProcessName() {
        return getCurrProcessName(sApplication);
    }

    public static boolean isMainProcess() {
        return isMainProcess(sApplication);
    }

    /**
     * Null until the first isMainProcess call. After that the cached answer is returned, and any
     * later Context argument is ignored.
     */
    private static Boolean isMainProcess;

    public static boolean isMainProcess(Context context) {
        if (isMainProcess == null) {
            // The main process carries the package name, so a secondary process such as
            // com.example:push compares unequal.
            isMainProcess = TextUtils.equals(context.getPackageName(), getCurrProcessName(context));
        }
        return isMainProcess;
    }

    public static String getABFlag() {
        return AliSpeedLauncher.getAliabFlag(sApplication);
    }

    private static String getCurrProcessName(Context context) {
        // A null or empty cached name triggers a lookup, first through ActivityManager and then
        // through /proc if that finds nothing. The result is cached even when it is null.
        if (TextUtils.isEmpty(sProcessName)) {
            String name = getCurrentProcessNameViaActivityManager(context);
            sProcessName = TextUtils.isEmpty(name) ? getCurrentProcessNameViaLinuxFile() : name;
            new StringBuilder().append("current process name:").append(sProcessName);
        }
        return sProcessName;
    }


    private static String getCurrentProcessNameViaActivityManager(Context context) {
        // Reuses the cached name when one exists.
        String processName = sProcessName;
        if (processName != null) {
            return processName;
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        // Matches this process by pid, and the first match is cached in sProcessName as a side
        // effect. With no match, the cached value is returned, which is null on this path.
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info != null && info.pid == pid) {
                sProcessName = info.processName;
                break;
            }
        }
        return sProcessName;
    }

    private static String getCurrentProcessNameViaLinuxFile() {
        FileInputStream in = null;

        try {
            // The kernel exposes the process command line at /proc/<pid>/cmdline, with arguments
            // separated by NUL bytes.
            String fn = "/proc/" + android.os.Process.myPid() + "/" + "cmdline";
            in = new FileInputStream(fn);
            byte[] buffer = new byte[1024];
            int len;
            // Only the first read of up to 1024 bytes is used. trim removes the trailing NUL
            // because it is below the space character, so com.example:push followed by NUL becomes
            // com.example:push.
            if ((len = in.read(buffer)) > 0) {
                // contains trailing zero
                return new String(buffer, 0, len).trim();
            }

            return null;
        } catch (Exception e) {
            // A failure such as a missing file is logged and gives null; the finally block closes
            // the stream on every path.
            LLog.w("init", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }


    /**
     * Replaces the shared flag object; passing null makes getGlobleExpe return null.
     */
    public static void setGlobleExpe(LazGlobleExpe expe) {
        globleExpe = expe;
    }

    public static LazGlobleExpe getGlobleExpe() {
        return globleExpe;
    }

    /**
     * Every launch-type check calls equals on the constant first, so a null launchType makes each
     * one false instead of throwing.
     */
    public static boolean isUnknownLaunch() {
        return "unknown".equals(launchType);
    }

    /**
     * A cold launch is encoded as launchStartType 0, and any other value counts as not cold.
     */
    public static boolean isColdLaunch() {
        return launchStartType == 0;
    }

    public static boolean isMainLaunch() {
        return "main".equals(launchType);
    }

    public static boolean isUnknownMainLaunch() {
        return "main_unknown".equals(launchType);
    }

    public static boolean isLinkLaunch() {
        return "link".equals(launchType);
    }

    public static boolean isOtherLaunch() {
        return "other".equals(launchType);
    }

    public static boolean isPushLaunch() {
        return "push".equals(launchType);
    }

    public static String getLaunchType() {
        return launchType;
    }

    public static void setLaunchType(String launchType) {
        LazGlobal.launchType = launchType;
    }

    public static String getLaunchDetail() {
        return launchDetail;
    }

    public static void setLaunchDetail(String launchDetail) {
        LazGlobal.launchDetail = launchDetail;
    }

    public static String getLaunchComponent() {
        return launchComponent;
    }

    public static void setLaunchComponent(String launchComponent) {
        LazGlobal.launchComponent = launchComponent;
    }

    public static boolean getIsNewStartup() {
        return isNewStartup;
    }

    public static boolean getShowSplash() {
        return isShowSplash;
    }

    public static void setShowSplash(boolean showSplash) {
        LazGlobal.isShowSplash = showSplash;
    }

    public static boolean getShowShopSelect() {
        return isShowShopSelect;
    }

    public static void setShowShopSelect(boolean isShowShopSelect) {
        LazGlobal.isShowShopSelect = isShowShopSelect;
    }

    public static boolean isStartupNormalFinish() {
        return isNormalStartupFinish;
    }

    public static void setNormalStartupFinish(boolean isNormalStartupFinish) {
        LazGlobal.isNormalStartupFinish = isNormalStartupFinish;
    }


}
