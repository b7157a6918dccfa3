/*
 * Converts between dp, sp and pixels using display metrics cached in static fields, and reports
 * screen size. It also opens auto-start and battery-optimisation settings and converts a map into
 * a Bundle. getDisplayMetrics lazily fetches the default Display from the WindowManager and
 * rebuilds the metrics only when the display's orientation changes, so every conversion shares one
 * cached object. Screen width and height are cached separately by initScreenSize and filled once.
 */
package com.global.seller.center.middleware.kit.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import app.context.AppContext2;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * 关于显示工具类
 */

public class DisplayUtils {
    /**
     * Null until first use; getDisplayMetrics replaces it after a rotation.
     */
    public static DisplayMetrics displayMetrics;
    /**
     * Zero means not yet read; initScreenSize fills both fields together.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static Display display;
    /**
     * Rotation value under which the cached metrics were read.
     */
    public static int orientation;

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28 px. Negative results truncate toward zero instead.
     */
    public static int dpToPx(float dpValue) {
        final DisplayMetrics displayMetrics = getDisplayMetrics();
        final float scale = displayMetrics.density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding as dpToPx, for whole dp values.
     */
    public static int dpToPxInt(int dpValue) {
        final DisplayMetrics displayMetrics = getDisplayMetrics();
        final float scale = displayMetrics.density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics() {
        // The display is looked up once and reused; initScreenSize may also replace it.
        if (display == null) {
            final WindowManager windowManager = (WindowManager) AppContext2.getContext().getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }
        final int newOrientation = display.getOrientation();
        // Metrics are re-read on the first call or after a rotation, because DisplayMetrics width
        // and height swap with orientation.
        if (displayMetrics == null || orientation != newOrientation) {
            orientation = newOrientation;
            displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    /**
     * Divides by density and rounds: 100 px at density 2.75 gives 36.36 + 0.5, cast to 36 dp.
     */
    public static int pxToDp(int pxValue) {
        final DisplayMetrics displayMetrics = getDisplayMetrics();
        final float scale = displayMetrics.density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, rather than density.
     */
    public static int pxToSp(int pxValue) {
        final DisplayMetrics displayMetrics = getDisplayMetrics();
        final float scaledDensity = displayMetrics.scaledDensity;
        return (int) (pxValue / scaledDensity + 0.5f);
    }


    public static int getScreenWidth() {
        initScreenSize();
        return screenWidth;
    }


    public static int getScreenHeight() {
        initScreenSize();
        return screenHeight;
    }

    public static void initScreenSize() {
        // Reads the display size only while either value is still zero. After the first successful
        // read the values stay fixed in the orientation they were taken in.
        if (screenWidth == 0 || screenHeight == 0) {
            display = ((WindowManager) AppContext2.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
    }

    public static int spToPx(int spValue) {
        final DisplayMetrics displayMetrics = getDisplayMetrics();
        final float scaledDensity = displayMetrics.scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }

    /**
     * Builds an intent to a vendor-specific auto-start or background-management activity chosen by
     * the lower-cased Build.MANUFACTURER. Unmatched names get the app's own details settings page.
     */
    public static Intent getAutoStartIntent(Context context) {
        String manufacturer = Build.MANUFACTURER;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName componentName = null;
        switch (manufacturer.toLowerCase()) {
            case "xiaomi":
                componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                break;
            case "letv":
                intent.setAction("com.letv.android.permissionautoboot");
            default:
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                break;
            case "samsung":
                componentName = new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity");
                break;
            case "huawei":
                componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
                break;
            case "vivo":
                componentName = new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
                break;
            case "oppo":
                componentName = new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity");
                break;
            case "oneplus":
                componentName = new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity");
                break;
            case "yulong":
            case "360":
                componentName = new ComponentName("com.yulong.android.coolsafe", "com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity");
                break;
            case "meizu":
                componentName = new ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity");
                break;
        }
        // In the default branch componentName stays null, so the intent resolves by its action and
        // package data.
        intent.setComponent(componentName);
        return intent;
    }

    /**
     * Returns false when the PowerManager service is unavailable.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isIgnoringBatteryOpt(Context context) {
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (null != powerManager) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        return isIgnoring;
    }

    /**
     * Any exception from startActivity, such as when the vendor activity is absent on this device,
     * is caught, and the call returns without opening anything.
     */
    public static void openAutoStartSettings(Activity activity) {
        try {
            activity.startActivity(getAutoStartIntent(activity));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Opens the system prompt asking the user to exempt this package, named by a package: URI,
     * from battery optimisation. A failure to start it is caught and printed.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void requestIgnoreBatteryOptimizations(Activity activity) {
        try {
            String packageName = activity.getPackageName();
            StringBuilder sb = new StringBuilder();
            sb.append("packageName for ignore battery optimizations:").append(packageName);
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + packageName));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies map entries into a Bundle using typed putters. Integer, Long, String and Boolean are
     * tested before Serializable because they are Serializable too and would otherwise go through
     * putSerializable. Null and non-Serializable values are skipped, and a null map gives an empty
     * Bundle.
     */
    public static Bundle toBundle(Map<String, Object> params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                Object object = params.get(key);
                if (object instanceof Integer) {
                    bundle.putInt(key, (Integer) object);
                } else if (object instanceof Long) {
                    bundle.putLong(key, (Long) object);
                } else if (object instanceof String) {
                    bundle.putString(key, (String) object);
                } else if (object instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) object);
                } else if (object instanceof Serializable) {
                    bundle.putSerializable(key, (Serializable) object);
                }
            }
        }
        return bundle;
    }
}
