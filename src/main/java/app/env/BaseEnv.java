/*
 * Supplies the production environment's settings through IEnvProperties. Environment flags and
 * indices are fixed values, and domains are read from AppConfigManager by index. The app key,
 * version and channel are looked up once and then kept in fields. PreEnv and DailyEnv extend this
 * class to change the flags, indices and app key index, while the version, channel and ttid logic
 * stays here. getTtid joins getChannel and getVersionName, so it depends on both lookups.
 */
package app.env;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.global.seller.center.middleware.kit.env.IEnvProperties;
import com.taobao.securityjni.StaticDataStore;

import java.util.List;

import app.config2.AppConfigManager;
import app.context.AppContext2;

public class BaseEnv implements IEnvProperties {

    public static String appName = "sellerapp";
    /**
     * These caches are filled lazily and are volatile, so a value stored on one thread is seen by
     * others. Concurrent first calls may each do the lookup, but they store the same result.
     */
    public volatile String versionNameCache = null;
    public volatile int versionCodeCache = 0;
    /**
     * Starts empty, so loadChannelName does its lookup on the first call. It stays empty after a
     * failed lookup, so the next call tries again.
     */
    public String channelName = "";
    public volatile String appKeyCache = null;

    @Override
    public boolean isPreEnv() {
        return false;
    }

    @Override
    public boolean isDailyEnv() {
        return false;
    }

    /**
     * ACCS环境
     */
    @Override
    public int getAccsEnv() {
        return 0;
    }

    @Override
    public int getAnyNetworkEnv() {
        return 1;
    }

    @Override
    public int getLocalEnv() {
        return 0;
    }

    @Override
    public String getAppKey() {
        // Index 0 selects the production key. PreEnv uses 1 and DailyEnv uses 2, and those
        // subclasses do not cache the key.
        if (TextUtils.isEmpty(appKeyCache)) {
            appKeyCache = new StaticDataStore((ContextWrapper) AppContext2.getContext()).getAppKeyByIndex(0);
        }
        return appKeyCache;
    }

    @Override
    public String getChannel() {
        return loadChannelName();
    }

    @Override
    public String getDailyDomain() {
        // Mtop domain indices line up with the environments: 0 is online, 1 is pre and 2 is daily.
        return AppConfigManager.getInstance().getMtopConfig().getMtopDomain(2);
    }

    @Override
    public String getLazadaDomain() {
        return AppConfigManager.getInstance().getQapConfig().getH5Domain(0);
    }

    @Override
    public String getOnlineDomain() {
        return AppConfigManager.getInstance().getMtopConfig().getMtopDomain(0);
    }

    @Override
    public String getPreDomain() {
        return AppConfigManager.getInstance().getMtopConfig().getMtopDomain(1);
    }

    @Override
    public String getProcessName(Context context) {
        // 获取当前进程的 ID
        int pid = android.os.Process.myPid();
        // 获取 ActivityManager 实例
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // 获取所有正在运行的应用程序进程列表
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager
                .getRunningAppProcesses();
        // Compares the current pid with every running app process, and returns null when none
        // matches.
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
            try {
                // 检查进程的 ID 是否匹配
                if (processInfo.pid == pid) {
                    // 返回进程名称
                    return processInfo.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    @Override
    public String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    @Override
    public String getTtid() {
        StringBuffer ttid = new StringBuffer();
        ttid.append(getChannel())
                .append("@")
                .append("sellerapp")
                .append("_android_")
                .append(getVersionName());
        return ttid.toString();
    }

    @Override
    public int getVersionCode() {
        // Zero means the code is not loaded yet. If the lookup fails or reports a non-positive
        // code, 0 is stored and the lookup runs again on the next call.
        if (versionCodeCache == 0) {
            int result = 0;
            try {
                Application application = AppContext2.getApplication();
                PackageInfo packageInfo = application.getPackageManager().getPackageInfo(
                        application.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                int versionCode = packageInfo.versionCode;
                if (versionCode > 0) {
                    result = versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            versionCodeCache = result;
        }
        return versionCodeCache;
    }

    @Override
    public String getVersionName() {
        if (TextUtils.isEmpty(versionNameCache)) {
            // Falls back to "0.0.0" when the package lookup fails or the name is empty. That
            // fallback is non-empty, so it is cached and not retried.
            String result = "0.0.0";
            try {
                Application application = AppContext2.getApplication();
                PackageManager packageManager = application.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(),
                        0);
                if (!TextUtils.isEmpty(packageInfo.versionName)) {
                    result = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            versionNameCache = result;
        }
        return versionNameCache;
    }

    @Override
    public boolean isDebug() {
        return AppContext2.isDebug();
    }

    public final String loadChannelName() {
        if (TextUtils.isEmpty(channelName)) {
            try {
                Application application = AppContext2.getApplication();

                PackageManager localPackageManager = application.getPackageManager();
                ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
                // Bundle.getInt returns 0 for a missing key, so a manifest without channel_name
                // yields "0". Any exception, such as absent metadata, is swallowed and leaves
                // channelName empty.
                channelName = String.valueOf(localApplicationInfo.metaData.getInt("channel_name"));

                if (TextUtils.isEmpty(channelName)) {
                    channelName = "" + localApplicationInfo.metaData.getInt("channel_name");
                }
            } catch (Exception localException) {
            }
        }
        return channelName;
    }
}
