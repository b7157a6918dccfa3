/*
 * Picks a cache directory for the app. The external app cache is chosen when the caller allows it,
 * external storage reports MEDIA_MOUNTED, and either the API level is 19+ or
 * WRITE_EXTERNAL_STORAGE is granted. In every other case, including when the external lookup
 * yields null, the internal context.getCacheDir() is returned.
 */
package app.util5;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public final class CacheDirs {

    /**
     * 判断external storage可用的条件：
     * 1. external storage已经被mount
     * 2. 有外部访问storage的权限 （android 4.4之前需要WRITE_EXTERNAL_STORAGE权限）
     *
     * 不可用时使用内部缓存目录
     */
    public static File getCacheDir(Context context) {
        return resolveCacheDir(context, true);
    }

    /**
     * Passing false for allowExternalStorage skips the storage checks and always returns the
     * internal cache directory.
     */
    public static File resolveCacheDir(Context context, boolean allowExternalStorage) {

        File r = null;
        if (allowExternalStorage && isExternalStorageMounted() && canUseExternalStorage(context)) {
            r = getExternalCacheDir(context);
        }

        // The external path can still be null even after the checks passed, so the internal
        // directory is the fallback.
        if (r == null) {
            r = context.getCacheDir();
        }

        return r;
    }

    public static File getExternalCacheDir(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return context.getExternalCacheDir();
        } else {
            // 低版本手动构造缓存目录
            File cacheDir = new File(context.getExternalFilesDir(null) + File.separator + context.getPackageName() + "/cache");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            return cacheDir;
        }
    }

    public static boolean canUseExternalStorage(Context context) {
        /**
         * >= android 4.4 直接可用，
         * 低于 4.4 (API level 19) 需要 WRITE_EXTERNAL_STORAGE 权限
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return true;
        } else {
            return hasWritePermission(context);
        }
    }

    public static boolean hasWritePermission(Context context) {
        int write = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return write == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isExternalStorageMounted() {
        String s = "";
        try {
            s = Environment.getExternalStorageState();
        } catch (NullPointerException npe) {
            // Environment.getExternalStorageState() 可能抛出 NullPointerException，按未挂载处理
        }
        // Only the exact MEDIA_MOUNTED state counts, so a read-only mount or the empty default
        // after an NPE means not mounted.
        return Environment.MEDIA_MOUNTED.equals(s);
    }

}
