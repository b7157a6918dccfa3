package permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * Asks for runtime permissions: runs the granted action at once when every permission is held,
 * else opens the permission screen (globalui's PermissionActivity), which asks (explaining why, if a rationale is set) and
 * reports back through {@link #dispatchResult}; then the granted or the denied action runs.
 * One request is pending at a time; a newer request replaces it.
 */
public class PermissionRequest2 {

    private static PermissionRequest2 pending;

    private final Context context;
    private final String[] permissions;
    private String rationale;
    private Runnable grantedAction;
    private Runnable deniedAction;

    private PermissionRequest2(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions == null ? new String[0] : permissions;
    }

    public static PermissionRequest2 with(Context context, String[] permissions) {
        return new PermissionRequest2(context, permissions);
    }

    public static PermissionRequest2 request(Context context, String[] permissions) {
        return with(context, permissions);
    }

    public static PermissionRequest2 create(Context context, String[] permissions) {
        return with(context, permissions);
    }

    public static PermissionRequest2 build(Context context, String[] permissions) {
        return with(context, permissions);
    }

    /** The text shown when the user has refused once and is asked again. */
    public PermissionRequest2 setRationale(String rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest2 rationale(String rationale) {
        return setRationale(rationale);
    }

    public PermissionRequest2 setHint(String hint) {
        return setRationale(hint);
    }

    public PermissionRequest2 onGranted(Runnable action) {
        this.grantedAction = action;
        return this;
    }

    public PermissionRequest2 setGrantedAction(Runnable action) {
        return onGranted(action);
    }

    public PermissionRequest2 onSuccess(Runnable action) {
        return onGranted(action);
    }

    public PermissionRequest2 onDenied(Runnable action) {
        this.deniedAction = action;
        return this;
    }

    public PermissionRequest2 setDeniedAction(Runnable action) {
        return onDenied(action);
    }

    public PermissionRequest2 onFail(Runnable action) {
        return onDenied(action);
    }

    public void request() {
        boolean all = true;
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                all = false;
                break;
            }
        }
        if (all) {
            run(grantedAction);
            return;
        }
        pending = this;
        Intent intent = new Intent();
        intent.setClassName(context, "com.global.seller.center.globalui.permission.PermissionActivity");
        intent.putExtra("permissions", permissions);
        intent.putExtra("explain", rationale);
        intent.putExtra("needExplain", rationale != null);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void execute() {
        request();
    }

    public void start() {
        request();
    }

    public void requestPermissions() {
        request();
    }

    public static boolean hasPermission(Context context, String permission) {
        if (android.Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The answer to the pending request: its granted action when all were granted, else its denied one. */
    public static void dispatchResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequest2 request = pending;
        pending = null;
        if (request != null) {
            run(isAllGranted(grantResults) ? request.grantedAction : request.deniedAction);
        }
    }

    /** The answer from the system's overlay settings screen: granted when the app may now draw overlays. */
    public static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        PermissionRequest2 request = pending;
        pending = null;
        if (request != null) {
            run(hasPermission(request.context, android.Manifest.permission.SYSTEM_ALERT_WINDOW)
                    ? request.grantedAction : request.deniedAction);
        }
    }

    private static void run(Runnable action) {
        if (action != null) {
            action.run();
        }
    }
}
