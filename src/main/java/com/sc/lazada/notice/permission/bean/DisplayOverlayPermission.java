/*
 * Checks and requests the draw-over-other-apps permission through Settings.canDrawOverlays and the
 * manage-overlay settings screen. Below API 23 it returns null for the intent and -1 for the
 * status.
 */
package com.sc.lazada.notice.permission.bean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dx.AliyunOssFileManager;

/**
 * 显示悬浮窗权限
 *
 */
public class DisplayOverlayPermission implements IPermission {

    @Override
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= 23;
    }

    @Override
    public
    @Nullable
    Intent requestIntent(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            // The package: URI opens this app's own entry rather than the full list; no NEW_TASK
            // flag is added here, unlike the intent built in BackgroundActivityPermission.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            if (AliyunOssFileManager.canHandle(context, intent)) {
                return intent;
            }
        }
        return null;
    }
    @Override
    public int status(@NonNull Context context) {
        // API 23 is also where Settings.canDrawOverlays first exists.
        if (isSupported()) {
            return Settings.canDrawOverlays(context)
                ? 1
                : 0;
        }
        return -1;
    }

    @Override
    public int type() {
        return 1;
    }

}
