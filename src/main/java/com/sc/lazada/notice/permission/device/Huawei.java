/*
 * Huawei stores its own versions of three permissions in the inherited permissions map, and
 * isMatch selects it when hasBrand reports either brand string. Each override tries a fixed
 * activity in another package and returns it only if AliyunOssFileManager.canHandle accepts it.
 * After that the background variant falls back to the generic battery-optimization intent, while
 * the auto-launch variant returns null.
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
public class Huawei extends AliyunOssTokenManager {

    public Huawei() {
        // Keys 5, 4 and 3 are the lookup numbers; 5 equals the value
        // BackgroundActivityPermission.type() returns.
        permissions.put(5, new HuaweiBackgroundActivityPermission());
        permissions.put(4, new HuaweiAutoLaunchPermission());
        permissions.put(3, new HuaweiMultitaskingLockPermission());
    }

    @Override
    public boolean isMatch() {
        return hasBrand("huawei") || hasBrand("honor");
    }

    public static class HuaweiBackgroundActivityPermission extends BackgroundActivityPermission {

        /**
         * Private constructors mean only the enclosing Huawei class can create these instances.
         */
        private HuaweiBackgroundActivityPermission() {}

        @Override
        public
        @Nullable
        Intent requestIntent(@NonNull Context context) {
            if (isSupported()) {
                Intent intent = new Intent();
                // The same activity that HuaweiAutoLaunchPermission opens.
                intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (AliyunOssFileManager.canHandle(context, intent)) {
                    return intent;
                }
            }
            // Also reached below API 23, where the super call returns null as well.
            return super.requestIntent(context);
        }

    }

    public static class HuaweiMultitaskingLockPermission extends MultiTaskLockPermission {

        private HuaweiMultitaskingLockPermission() {}

        @Override
        public boolean isSupported() {
            // Reports support on every API level.
            return true;
        }
    }

    public static class HuaweiAutoLaunchPermission extends AutoLaunchPermission {

        private HuaweiAutoLaunchPermission() {}

        @Override
        public boolean isSupported() {
            // Needs API 26 or later; on API 25, for example, requestIntent returns null without
            // building an intent.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        }

        @Override
        public
        @Nullable
        Intent requestIntent(@NonNull Context context) {
            if (isSupported()) {
                Intent intent = new Intent();
                intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (AliyunOssFileManager.canHandle(context, intent)) {
                    return intent;
                }
            }
            // There is no generic fallback here, so a rejected activity gives null.
            return null;
        }

    }

}
