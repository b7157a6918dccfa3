/*
 * Routes app-op calls to a delegate picked once, when the class loads, by SDK level. From API 23
 * on, ModernPermissionDelegate forwards to AppOpsDelegate. Below that, LegacyPermissionDelegate
 * answers MODE_IGNORED for notes and null for permission-to-op lookups. The field is public and
 * not final, so assigning another delegate changes every later static call.
 */
package app.permission.ops;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

/**
 * @Module permission
 **/
public final class PermissionFacade {

    /**
     * Set in the static block; the static methods read it on each call.
     */
    public static LegacyPermissionDelegate delegate;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0 及以上可以使用 AppOpsManager 的 API
            delegate = new ModernPermissionDelegate();
        } else {
            delegate = new LegacyPermissionDelegate();
        }
    }

    public static int noteOp(Context context, String op, int uid, String packageName) {
        return delegate.noteOp(context, op, uid, packageName);
    }

    public static int noteProxyOp(Context context, String op, String packageName) {
        return delegate.noteProxyOp(context, op, packageName);
    }

    public static String permissionToOp(String permission) {
        return delegate.permissionToOp(permission);
    }

    /**
     * Fallback below API 23: no permission maps to an op, and every note reports MODE_IGNORED.
     */
    public static class LegacyPermissionDelegate {
        public int noteOp(Context context, String op, int uid, String packageName) {
            return AppOpsManager.MODE_IGNORED;
        }

        public int noteProxyOp(Context context, String op, String packageName) {
            return AppOpsManager.MODE_IGNORED;
        }

        public String permissionToOp(String permission) {
            return null;
        }
    }

    /**
     * Overrides all three methods, so none of the legacy answers are reached from API 23 on.
     */
    public static class ModernPermissionDelegate extends LegacyPermissionDelegate {

        @Override
        public int noteOp(Context context, String op, int uid, String packageName) {
            return AppOpsDelegate.noteOp(context, op, uid, packageName);
        }

        @Override
        public int noteProxyOp(Context context, String op, String packageName) {
            return AppOpsDelegate.noteProxyOp(context, op, packageName);
        }

        @Override
        public String permissionToOp(String permission) {
            return AppOpsDelegate.permissionToOp(permission);
        }
    }

}
