/*
 * Static helpers that read device identifiers, memory size, CPU ABI support, Wi-Fi sleep policy
 * and brand from Android system services, settings and system properties. The IMEI and IMSI
 * getters share the preferences file "imei" and keep their value under separate keys. A miss in
 * that file falls back to the telephony service and then to a generated 15-character id, and the
 * normalised value is written back. The other methods query the platform directly on each call and
 * keep no state.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import app.context.AppContext2;

import com.global.seller.center.middleware.kit.utils.StringUtils2;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo2 {

    public static boolean setWifiSleepNever(Context context) {
        boolean isSetOk = false;
        // The write happens only below API 17, so on newer releases this returns false without
        // touching settings.
        if (Build.VERSION.SDK_INT < 17) {
            isSetOk = Settings.System.putInt(context.getContentResolver(), "wifi_sleep_policy",
                    Settings.System.WIFI_SLEEP_POLICY_NEVER);
        }
        return isSetOk;
    }

    /**
     * 生成伪IMEI
     */
    public static String createFakeDeviceId() {
        // Builds 15 characters: the last 5 digits of the current millis, the first 6 characters of
        // the space-free model right-padded with '0', and 4 hex digits. For example, time ...12345
        // and model "A1" give "12345A10000" plus the hex part.
        StringBuilder sb = new StringBuilder();
        long time = System.currentTimeMillis();
        sb.append(Long.toString(time).substring(Long.toString(time).length() - 5));
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(Build.MODEL.replaceAll(" ", ""));
        while (sBuilder.length() < 6) {
            sBuilder.append('0');
        }
        sb.append(sBuilder.substring(0, 6));
        Random random = new Random(time);
        long aLong = 0L;
        // Redrawing until the value is at least 4096 rejects negatives and small numbers, so the
        // hex string has at least four digits for the substring below.
        while (aLong < 4096) {
            aLong = random.nextLong();
        }
        sb.append(Long.toHexString(aLong).substring(0, 4));
        return sb.toString();
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId;
    }

    public static String getImei(Context context) {
        String imei = null;
        try {
            // The cached value wins, so the telephony service is read only until a non-empty value
            // has been stored.
            SharedPreferences sp = context.getSharedPreferences("imei", 0);
            imei = sp.getString("imei", null);
            if (imei == null || imei.length() == 0) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
                if (imei == null || imei.length() == 0) {
                    imei = createFakeDeviceId();
                }
                // 先去掉空格，再在前面补0至15位
                imei = imei.replaceAll(" ", "").trim();
                // Left-pads with zeros. A 14-character id "12345678901234" becomes
                // "012345678901234"; longer ids are kept unchanged.
                while (imei.length() < 15) {
                    imei = "0" + imei;
                }
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("imei", imei);
                // apply() saves asynchronously, so the cached value may not be on disk yet if the
                // process dies right away.
                editor.apply();
            }
            imei = imei.trim();
        } catch (Exception e) {
            Logger2.logWarn("getImei", e.getMessage());
        }
        return imei;
    }

    public static String getImsi(Context context) {
        // 缓存在SharedPreferences中，首次获取后不再读取TelephonyManager
        String imsi = null;
        try {
            // Uses the same preferences file as getImei but the key "imsi". Unlike getImei, a
            // cached value is returned without a further trim.
            SharedPreferences sp = context.getSharedPreferences("imei", 0);
            imsi = sp.getString("imsi", null);
            if (imsi == null || imsi.length() == 0) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imsi = tm.getSubscriberId();
                if (imsi == null || imsi.length() == 0) {
                    imsi = createFakeDeviceId();
                }
                imsi = imsi.replaceAll(" ", "").trim();
                while (imsi.length() < 15) {
                    imsi = "0" + imsi;
                }
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("imsi", imsi);
                editor.apply();
            }
        } catch (Exception e) {
            Logger2.logWarn("getImsi", e.getMessage());
        }
        return imsi;
    }

    /**
     * 获取IMEI
     */
    public static String getTelephonyDeviceId(Context context) {
        String imei = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Reads the telephony service directly with no cache, fallback or exception handling, so
        // null passes through and exceptions reach the caller.
        imei = tm.getDeviceId();
        if (imei != null) {
            imei = imei.trim();
        }
        return imei;
    }

    public static String getTelephonySubscriberId(Context context) {
        String imsi = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        imsi = tm.getSubscriberId();
        if (imsi != null) {
            imsi = imsi.trim();
        }
        return imsi;
    }

    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        try {
            // Returns null instead of throwing when the service lookup or query fails.
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mMemoryInfo = new ActivityManager.MemoryInfo();
            mActivityManager.getMemoryInfo(mMemoryInfo);
            return mMemoryInfo;
        } catch (Exception e) {

        }
        return null;
    }

    public static String getSerialNumber() {
        String serial = null;
        //android.os.SystemProperties
        try {
            // Reflection is needed because android.os.SystemProperties is not part of the public
            // SDK.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // The result is "unknown" when the property is unset and null when the reflective call
            // fails.
            serial = (String) get.invoke(c, "ro.serialno", "unknown");
        } catch (Exception ignored) {
        }
        return serial;
    }

    @Nullable
    public static Long getTotalMemory(Context mContext) {
        // The mContext argument is not used; both branches read platform data, and this branch
        // asks AppContext2's context for memory info.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            ActivityManager.MemoryInfo info = getMemoryInfo(AppContext2.getContext());
            if (info != null) {
                // On this path the value is already in bytes.
                return info.totalMem;
            }
        } else {
            String path = "/proc/meminfo";
            RandomAccessFile memInfoFile = null;
            try {
                memInfoFile = new RandomAccessFile(path, "r");
                String firstLine = memInfoFile.readLine();
                // Only the last run of digits on the first line is kept. "MemTotal: 1024000 kB"
                // yields "1024000", which the multiplication below turns into 1024000000.
                Matcher localMatcher = Pattern.compile("(\\d+)").matcher(firstLine);
                String digits = "";
                while (localMatcher.find()) {
                    digits = localMatcher.group(1);
                }
                memInfoFile.close();
                Float f = NumberUtils.toFloat(digits);
                // A null from NumberUtils.toFloat falls through to the null return.
                if (f != null) {
                    // (10 ^ 3)
                    return new BigDecimal(f).multiply(new BigDecimal(1000)).longValue();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static int getWifiSleepPolicy(Context context) {
        // From API 17 the setting is read from Settings.Global
        int sleepPolicy = -1;
        // Below API 17 the value is read from Settings.System and from API 17 on from
        // Settings.Global; -1 means the setting is absent.
        if (Build.VERSION.SDK_INT < 17) {
            sleepPolicy = Settings.System.getInt(context.getContentResolver(), "wifi_sleep_policy", -1);
        } else {
            sleepPolicy = Settings.Global.getInt(context.getContentResolver(), "wifi_sleep_policy", -1);
        }
        return sleepPolicy;
    }

    public static boolean isMeizu() {
        // The brand comparison ignores case, so "MEIZU" also matches.
        return StringUtils2.equalsIgnoreCase("meizu", Build.BRAND);
    }

    public static boolean isSamsung() {
        return StringUtils2.equalsIgnoreCase("samsung", Build.BRAND);
    }

    public static boolean is64BitCpu() {
        boolean is64Cpu = false;
        try {
            // A non-empty 64-bit ABI list is the only way this returns true, so releases before
            // Lollipop always report false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String[] supportedAbis = Build.SUPPORTED_64_BIT_ABIS;
                if (supportedAbis != null && supportedAbis.length > 0) {
                    is64Cpu = true;
                }
                new StringBuilder().append("--> SUPPORTED_ABIS: ").append(Arrays.toString(android.os.Build.SUPPORTED_ABIS));
                new StringBuilder().append("--> SUPPORTED_32_BIT_ABIS: ").append(Arrays.toString(android.os.Build.SUPPORTED_32_BIT_ABIS));
                new StringBuilder().append("--> SUPPORTED_64_BIT_ABIS: ").append(Arrays.toString(supportedAbis));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                new StringBuilder().append("--> CPU_ABI: ").append(android.os.Build.CPU_ABI);
                new StringBuilder().append("--> CPU_ABI2: ").append(android.os.Build.CPU_ABI2);
            } else {
                new StringBuilder().append("--> CPU_ABI: ").append(android.os.Build.CPU_ABI);
            }
        } catch (Exception ignored) {

        }
        // Exceptions inside the checks leave the result at false.
        return is64Cpu;
    }

    public static boolean isXiaomi() {
        return StringUtils2.equalsIgnoreCase("xiaomi", Build.BRAND);
    }
}
