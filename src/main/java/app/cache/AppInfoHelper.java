package app.cache;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;

/**
 * Where the disk cache lives, and the app version that keys it.
 */
public class AppInfoHelper {

    /** The app's cache folder when {@code isCache}, else its files folder. */
    public static File getCacheDir(Context context, boolean isCache) {
        return isCache ? context.getCacheDir() : context.getFilesDir();
    }

    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    /** Deletes everything inside the folder, keeping the folder. */
    public static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete() && file.exists()) {
                throw new IOException("failed to delete " + file);
            }
        }
    }
}
