/*
 * Answers device capability questions across Android versions: whether notifications are allowed,
 * whether a permission is granted, and whether Bluetooth, location and Wi-Fi are on.
 * isNotificationEnabled picks a path by API level: NotificationManager on 24 and up, an
 * AppOpsManager reflection lookup on 19 to 23, and false below 19. The permission, notification
 * and location checks catch their own failures and return a fixed default instead of throwing.
 * isBluetoothEnabled and isWifiEnabled have no try block. SystemInfoHelper uses these results to
 * fill its permission fields.
 */
package talrenor.systeminfo;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * DeviceCapabilities
 * 多Api的兼容处理
 */

public class DeviceCapabilities {

    /**
     * Name of an AppOpsManager constant that is read by reflection to get the op code for posting
     * notifications.
     */
    public static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    @TargetApi(19)  // 确信是19以上版本使用
    public static boolean isNotificationEnabledKitkat(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            // checkOpNoThrow is found by reflection with the signature (int op, int uid, String
            // packageName).
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            checkOpNoThrowMethod.setAccessible(true);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            opPostNotificationValue.setAccessible(true);
            // The field is static, so the object passed to get is ignored and the result is the op
            // code itself.
            int value = (int) opPostNotificationValue.get(Integer.class);
            int result = (int) checkOpNoThrowMethod.invoke(manager, value, uid, pkg);
            // Only MODE_ALLOWED returns true. MODE_IGNORED returns false, and any other mode is
            // logged with its code and also returns false.
            if (result == AppOpsManager.MODE_ALLOWED) {
                return true;
            } else if (AppOpsManager.MODE_IGNORED == result) {
                return false;
            } else {
                RVLogger.d("CommonAbility#SystemUtils", "getNotificationsEnabledCompatKitkat, result code is " + result);
                return false;
            }
        } catch (Throwable e) {
            // A method or field that the reflection lookup cannot find ends up here and gives
            // false.
            RVLogger.e("CommonAbility#SystemUtils", "getNotificationsEnabledCompatKitkat", e);
            return false;
        }
    }

    @TargetApi(24)
    public static boolean areNotificationsEnabledApi24(Context context) {
        try {
            NotificationManager nM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // This asks the system for the app's overall notification switch for its own package.
            return nM.areNotificationsEnabled();
        } catch (Throwable e) {
            RVLogger.e("CommonAbility#SystemUtils", "getNotificationsStateCompatApi24", e);
            return false;
        }
    }

    public static boolean hasPermission(Context activity, String permission) {
        // A null context gives false without calling the system.
        if (activity == null) {
            return false;
        }
        try {
            // On API 23 and up, the runtime grant is checked. Below that, the PackageManager is
            // asked whether this package holds the permission, which on those versions reflects
            // the install-time grant.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                    ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED :
                    activity.getPackageManager().checkPermission(permission, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable throwable) {
            // A throw from either check is logged, then falls through to return false.
            RVLogger.e("CommonAbility#SystemUtils", "os rejected this operation");
        }
        return false;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // devices without Bluetooth have no adapter
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    public static boolean isLocationEnabled(Context context) {
        // Below API 24, location is always reported as on. A failure reading the setting also
        // gives true, so false comes only from a setting that reads LOCATION_MODE_OFF.
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Throwable e) {
                RVLogger.d("CommonAbility#SystemUtils", "isGpsSwitchOPen, error,msg=" + e);
                return true;
            }
        } else {
            return true;
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        if (context == null)
            return false;
        // The newer API is tested first, so API 24 and up never reach the reflection path. API 19
        // to 23 use AppOpsManager, and anything older falls to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return areNotificationsEnabledApi24(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return isNotificationEnabledKitkat(context);
        }
        return false;
    }

    public static boolean isWifiEnabled(Context context) {
        // Uses the application context to get the Wi-Fi service. context must not be null, since
        // it is used before any check.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A null WifiManager is reported as Wi-Fi off.
        if (wifiManager == null) {
            return false;
        }
        return wifiManager.isWifiEnabled();
    }
}
