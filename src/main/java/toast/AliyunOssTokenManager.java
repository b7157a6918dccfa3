/*
 * Checks whether a package is installed by asking the package manager for its info.
 */
package toast;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Looks at the apps installed beside this one.
 */
public class AliyunOssTokenManager {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only success matters; a missing package throws NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
