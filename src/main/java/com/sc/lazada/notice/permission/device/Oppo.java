/*
 * Oppo stores its own versions of three permissions in the inherited permissions map, and isMatch
 * selects it when hasBrand reports either brand string. The background variant asks
 * AliyunOssFileManager.getColorOsIntent for its target and otherwise defers to the generic
 * battery-optimization intent. The auto-launch variant chooses one of several fixed components by
 * API level and returns null if AliyunOssFileManager.canHandle rejects it.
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
public class Oppo extends AliyunOssTokenManager {

    public Oppo() {
        // Keys 5, 4 and 3 are the lookup numbers; 5 equals the value
        // BackgroundActivityPermission.type() returns.
        permissions.put(5, new OppoBackgroundActivityPermission());
        permissions.put(4, new OppoAutoLaunchPermission());
        permissions.put(3, new OppoMultitaskingLockPermission());

    }

    @Override
    public boolean isMatch() {
        return hasBrand("oppo") || hasBrand("realme");
    }

    public static class OppoBackgroundActivityPermission extends BackgroundActivityPermission {

        private OppoBackgroundActivityPermission() {}

        @Override
        public
        @Nullable
        Intent requestIntent(@NonNull Context context) {
            if (isSupported()) {
                // The target comes from getColorOsIntent, and no NEW_TASK flag is added to it in
                // this method.
                Intent intent = AliyunOssFileManager.getColorOsIntent(context);
                if (AliyunOssFileManager.canHandle(context, intent))
                    return intent;
            }
            // Below API 23, or when canHandle rejects, this yields the base class result.
            return super.requestIntent(context);
        }
    }

    public static class OppoMultitaskingLockPermission extends MultiTaskLockPermission {

        private OppoMultitaskingLockPermission() {}

        @Override
        public boolean isSupported() {
            // Reports support on every API level.
            return true;
        }
    }

    public static class OppoAutoLaunchPermission extends AutoLaunchPermission {

        private OppoAutoLaunchPermission() {}

        @Override
        public boolean isSupported() {
            // Support starts at API 19, so every API level that passes this check reaches one of
            // the branches below.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        }

        @Override
        public
        @Nullable
        Intent requestIntent(@NonNull Context context) {
            if (isSupported()) {
                // The blank intent is only used for API 25 and below; on API 26 and later it is
                // replaced.
                Intent intent = new Intent();
                // Branches are tested newest first, so each level takes exactly one: 26+ via
                // getColorOsIntent, 24–25, 23, 21–22 and 19–20. For example, API 22 falls to the
                // LOLLIPOP branch and targets SecureSafeMainActivity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = AliyunOssFileManager.getColorOsIntent(context);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setClassName("com.coloros.phonemanager", "com.coloros.phonemanager.FakeActivity");
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.MainActivity");
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.SecureSafeMainActivity");
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent.setClassName("com.color.safecenter", "com.color.safecenter.SecureSafeMainActivity");
                }
                // setFlags replaces any flags the intent already had, including any that
                // getColorOsIntent set.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (AliyunOssFileManager.canHandle(context, intent))
                    return intent;
            }
            return null;
        }

    }


}
