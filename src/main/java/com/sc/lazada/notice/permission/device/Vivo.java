/*
 * Vivo stores its own versions of three permissions in the inherited permissions map, and isMatch
 * selects it when hasBrand reports either brand string. The background variant tries one fixed
 * activity and then falls back to the generic battery-optimization intent. The auto-launch variant
 * picks one of two activities in the same package by API level and returns null if
 * AliyunOssFileManager.canHandle rejects it.
 */
package com.sc.lazada.notice.permission.device;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sc.lazada.notice.permission.bean.AutoLaunchPermission;
import com.sc.lazada.notice.permission.bean.BackgroundActivityPermission;
import com.sc.lazada.notice.permission.bean.MultiTaskLockPermission;

import dx.AliyunOssFileManager;

/* SUPPRESS CHECKSTYLE */
public class Vivo extends AliyunOssTokenManager {

    public Vivo() {
        // Keys 5, 4 and 3 are the lookup numbers; 5 equals the value
        // BackgroundActivityPermission.type() returns.
        permissions.put(5, new VivoBackgroundActivityPermission());
        permissions.put(4, new VivoAutoLaunchPermission());
        permissions.put(3, new VivoMultitaskingLockPermission());
    }

    @Override
    public boolean isMatch() {
        return hasBrand("vivo") || hasBrand("iqoo");
    }

    public static class VivoBackgroundActivityPermission extends BackgroundActivityPermission {

        private VivoBackgroundActivityPermission() {}

        @Override
        public
        @Nullable
        Intent requestIntent(@NonNull Context context) {
            if (isSupported()) {
                Intent intent = new Intent();
                // A fixed component in another package is tried first; if canHandle rejects it,
                // control falls through to the base class intent.
                intent.setClassName("com.iqoo.powersaving", "com.iqoo.powersaving.PowerSavingManagerActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (AliyunOssFileManager.canHandle(context, intent))
                    return intent;
            }
            return super.requestIntent(context);
        }

    }

    public static class VivoMultitaskingLockPermission extends MultiTaskLockPermission {

        private VivoMultitaskingLockPermission() {}

        @Override
        public boolean isSupported() {
            // Reports support on every API level.
            return true;
        }
    }

    public static class VivoAutoLaunchPermission extends AutoLaunchPermission {

        private VivoAutoLaunchPermission() {}

        @Override
        public boolean isSupported() {
            // Needs API 24 or later; below that, requestIntent returns null at once.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        }

        @Override
        public
        @Nullable
        Intent requestIntent(@NonNull Context context) {
            if (isSupported()) {
                Intent intent = new Intent();
                // API 28 and later open BgStartUpManagerActivity; API 24–27 open
                // PurviewTabActivity, so API 26, for example, takes the else branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
                } else {
                    intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (AliyunOssFileManager.canHandle(context, intent))
                    return intent;
            }
            // There is no generic fallback here, so a rejected activity or an unsupported level
            // gives null.
            return null;
        }

    }


}
