/*
 * Xiaomi stores its own versions of three permissions in the inherited permissions map, and
 * isMatch selects it when hasBrand reports either brand string. Both overrides target fixed
 * activities in other packages and pass this app's package name as an extra. A target is returned
 * only if AliyunOssFileManager.canHandle accepts it. The background variant then falls back to the
 * generic battery-optimization intent, while the auto-launch variant returns null.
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
public class Xiaomi extends AliyunOssTokenManager {

    public Xiaomi() {
        // Keys 5, 4 and 3 are the lookup numbers; 5 equals the value
        // BackgroundActivityPermission.type() returns.
        permissions.put(5, new XiaomiBackgroundActivityPermission());
        permissions.put(4, new XiaomiAutoLaunchPermission());
        permissions.put(3, new XiaomiMultitaskingLockPermission());
    }

    @Override
    public boolean isMatch() {
        return hasBrand("xiaomi") || hasBrand("redmi");
    }

    public static class XiaomiBackgroundActivityPermission extends BackgroundActivityPermission {

        private XiaomiBackgroundActivityPermission() {}

        @Override
        public
        @Nullable
        Intent requestIntent(@NonNull Context context) {
            if (isSupported()) {
                Intent intent = new Intent();
                intent.setClassName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");
                // The extras give the target activity this app's package name and the label string
                // read from the application's label resource.
                intent.putExtra("package_name", context.getPackageName());
                intent.putExtra("package_label", context.getString(context.getApplicationInfo().labelRes));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (AliyunOssFileManager.canHandle(context, intent))
                    return intent;
            }
            // Below API 23, or when canHandle rejects, this yields the base class result.
            return super.requestIntent(context);
        }
    }

    public static class XiaomiMultitaskingLockPermission extends MultiTaskLockPermission {

        private XiaomiMultitaskingLockPermission() {}

        @Override
        public boolean isSupported() {
            // Reports support on every API level.
            return true;
        }
    }

    public static class XiaomiAutoLaunchPermission extends AutoLaunchPermission {

        private XiaomiAutoLaunchPermission() {}

        @Override
        public boolean isSupported() {
            // Needs API 23 or later; on API 22, for example, requestIntent returns null.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        }

        @Override
        public
        @Nullable
        Intent requestIntent(@NonNull Context context) {
            if (isSupported()) {
                Intent intent = new Intent();
                // This intent carries only the package_name extra, unlike the background variant,
                // which also sends a label.
                intent.setClassName("com.miui.securitycenter", "com.miui.appmanager.ApplicationsDetailsActivity");
                intent.putExtra("package_name", context.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (AliyunOssFileManager.canHandle(context, intent))
                    return intent;
            }

            // Null covers both an unsupported level and a component that canHandle rejects.
            return null;
        }

    }


}
