/*
 * Collects the device and install facts that the install attribution reports, each from its own
 * static method. Most string getters pass their result through nullToEmpty, and the ad-id,
 * telephony and package-time getters catch failures, returning an empty string, false or 0. The
 * install id and the first launch time are made on first request and stored in CpxPrefs, so later
 * calls return the same values.
 */
package app.tracking;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ta.utdid2.device.UTDevice;

import java.util.UUID;

import app.locale2.CountryLocale;

/**
 * The device and install facts that the install attribution reports. Ids the app may not read
 * (no permission, no Play services) come back empty.
 */
public class DeviceInfo2 {

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Ignores the context and always returns the empty string.
     */
    public static String getEmpty(Context context) {
        return "";
    }

    /** Made once per install and kept. */
    public static synchronized String getAppInstallId() {
        // A null read means no id has been saved yet, and the new random UUID is then written
        // back; synchronized keeps two callers in this process from each making a different id.
        String id = CpxPrefs.getStringPref("sp_key_app_install_id");
        if (id == null) {
            id = UUID.randomUUID().toString();
            CpxPrefs.putStringPref("sp_key_app_install_id", id);
        }
        return id;
    }

    /** The time of the first start of this install. */
    public static synchronized long getFirstLaunchTime() {
        long time = CpxPrefs.getLongPref("sp_key_first_launch_time");
        // 0 is getLongPref's default for a missing key, so it is taken as not recorded yet.
        if (time == 0) {
            time = System.currentTimeMillis();
            CpxPrefs.putLongPref("sp_key_first_launch_time", time);
        }
        return time;
    }

    /** Asks Play services; must not run on the main thread. */
    public static String getAdvertisingId(Context context) {
        try {
            // LinkageError is caught along with Exception, so if the advertising-id classes can't
            // be loaded the result is an empty string rather than a crash.
            return nullToEmpty(AdvertisingIdClient.getAdvertisingIdInfo(context).getId());
        } catch (Exception | LinkageError e) {
            return "";
        }
    }

    public static boolean isLimitAdTracking(Context context) {
        try {
            // Queries Play services again instead of reusing getAdvertisingId's answer; any
            // failure reads as not limited.
            return AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled();
        } catch (Exception | LinkageError e) {
            return false;
        }
    }

    public static String getAndroidId(Context context) {
        return nullToEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getUtdid(Context context) {
        return UTDevice.getUtdid(context);
    }

    /** The security SDK's device token; none is kept here. */
    public static String getUmid(Context context) {
        return "";
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getImeis(Context context) {
        try {
            // A missing permission raises SecurityException and a null manager a
            // NullPointerException; both are RuntimeExceptions, so either gives an empty string.
            return nullToEmpty(telephony(context).getImei());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getMeids(Context context) {
        try {
            return nullToEmpty(telephony(context).getMeid());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            return nullToEmpty(telephony(context).getSubscriberId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getNetworkOperator2(Context context) {
        TelephonyManager tm = telephony(context);
        // Unlike the telephony id getters, this one tests the manager for null instead of catching
        // exceptions.
        return tm == null ? "" : nullToEmpty(tm.getNetworkOperator());
    }

    public static String getScreenType(Context context) {
        // Screen size bits at LARGE or above count as a tablet, so large and xlarge screens give
        // "tablet" and small or normal ones give "phone".
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }

    public static String getCpuAbi() {
        // The first entry of SUPPORTED_ABIS is the device's preferred ABI; an empty array gives an
        // empty string.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getVmInstructionSet() {
        return nullToEmpty(System.getProperty("os.arch"));
    }

    private static PackageInfo packageInfo(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 request no extra package data, since only the install and update times are read.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static long getFirstInstallTime(Context context) {
        try {
            // Milliseconds since the epoch; 0 is returned when the app's own package isn't found.
            return packageInfo(context).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static long getLastUpdateTime(Context context) {
        try {
            return packageInfo(context).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getInstallerPackage(Context context) {
        return nullToEmpty(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    public static String getRegion(Context context) {
        // The region comes from CountryLocale, not from the context passed in.
        return nullToEmpty(CountryLocale.getCountryCode());
    }
}
