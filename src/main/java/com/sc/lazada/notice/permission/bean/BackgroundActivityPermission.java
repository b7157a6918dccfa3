/*
 * Default background-activity permission: it reports whether the app is exempt from battery
 * optimization, through PowerManager, and builds an intent for the system battery-optimization
 * settings list. The device classes subclass it to try their own screen first and call back into
 * requestIntent here as a fallback.
 */
package com.sc.lazada.notice.permission.bean;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dx.AliyunOssFileManager;

/**
 * 后台弹出界面权限
 *
 */
public class BackgroundActivityPermission implements IPermission {


    @Override
    public boolean isSupported() {
        // API 23 is the first level that has both isIgnoringBatteryOptimizations and the settings
        // action used below.
        return Build.VERSION.SDK_INT >= 23;
    }


    @Override
    public @Nullable
    Intent requestIntent(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            // NEW_TASK allows the intent to be started from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (AliyunOssFileManager.canHandle(context, intent)) {
                return intent;
            }
        }
        return null;
    }

    @Override
    public int status(@NonNull Context context) {
        if (!isSupported()) {
            return -1;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // If the power service is unavailable, status falls back to 0 (not granted), not -1.
        if (null != powerManager) {
            return powerManager.isIgnoringBatteryOptimizations(context.getPackageName())
                ? 1
                : 0;
        }
        return 0;
    }

    @Override
    public int type() {
        return 5;
    }

}
