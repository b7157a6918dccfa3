/*
 * Thin static wrappers over AppOpsManager for API 23 and above. Each call looks up the manager
 * through the class-based getSystemService, which also exists only from that level.
 */
package app.permission.ops;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

/**
 * 仅在 6.0 及以上使用；
 */
@TargetApi(Build.VERSION_CODES.M)
public class AppOpsDelegate {

    /**
     * @see AppOpsManager#noteOp(String op, int uid, String packageName)
     */
    public static int noteOp(Context context, String op, int uid, String packageName) {
        AppOpsManager manager = context.getSystemService(AppOpsManager.class);
        // Records the operation for the given uid and package and returns the AppOpsManager mode,
        // for example MODE_ALLOWED.
        return manager.noteOp(op, uid, packageName);
    }

    /**
     * @see AppOpsManager#noteProxyOp(String op, String proxiedPackageName)
     */
    public static int noteProxyOp(Context context, String op, String packageName) {
        AppOpsManager manager = context.getSystemService(AppOpsManager.class);
        // Records the operation on behalf of the given package and returns its mode.
        return manager.noteProxyOp(op, packageName);
    }

    /**
     * @see AppOpsManager#permissionToOp(String permission)
     */
    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

}
