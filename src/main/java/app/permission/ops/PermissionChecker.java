/*
 * Checks a permission as the platform does, then also checks its app-op. A permission denied by
 * checkPermission returns PERMISSION_DENIED at once. A permission with no mapped op counts as
 * granted. Otherwise the op is noted through PermissionFacade, and any mode other than
 * MODE_ALLOWED yields -2.
 */
package app.permission.ops;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * @Module permission
 * @Desc: 权限检测工具，主要用于补充6.0以上版本的appops权限控制，和6.0以下保持执行结果一致;
 **/
public final class PermissionChecker {

    /**
     * 统一权限的检测方式，依赖检测到后检测OP状态
     *
     * @param permission 权限名
     * @param pid        进程id
     * @param uid        调用者uid
     * @param packageName  调用者包名
     * @return 与Android手机权限保持一致：
     * PackageManager.PERMISSION_DENIED：权限被拒绝;
     * PackageManager.PERMISSION_GRANTED：权限通过
     * <p>
     * 新增的返回值
     * -2：权限存在，但是被ops禁用了
     */
    public static int checkPermissionAndNoteOp(Context context, String permission, int pid, int uid,
                                               String packageName) {
        final int permissionResult = context.checkPermission(permission, pid, uid);
        if (permissionResult == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }
        // 6.0 以前通过checkPermission即可。以后没有配置到ops的权限默认放行，不需要检测ops。
        String op = PermissionFacade.permissionToOp(permission);
        // Below API 23 the legacy delegate always maps to null, so the result there depends on
        // checkPermission alone.
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        }
        // When the caller passes no package, the first package registered for the uid is used; a
        // uid with no packages is denied.
        if (packageName == null) {
            String[] packages = context.getPackageManager().getPackagesForUid(uid);
            if (packages != null && packages.length > 0) {
                packageName = packages[0];
            } else {
                return PackageManager.PERMISSION_DENIED;
            }
        }
        int noteResult = PermissionFacade.noteProxyOp(context, op, packageName);
        // Example: the permission is granted, but noteProxyOp returns MODE_IGNORED, so the result
        // is -2 rather than PERMISSION_GRANTED.
        if (noteResult != AppOpsManager.MODE_ALLOWED) {
            return -2;
        }
        return PackageManager.PERMISSION_GRANTED;
    }

    /**
     * <p>使用干净的环境check权限，即不需要自己提供pid和uid的权限检测方式
     *
     * @see PermissionChecker#checkPermissionAndNoteOp(Context, String, int, int, String)
     */
    public static int checkOwnPermission(Context context, String permission) {
        // Checks this process against its own pid, uid and package name.
        return checkPermissionAndNoteOp(context, permission, Process.myPid(), Process.myUid(),
                context.getPackageName());
    }

}
