package permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.global.seller.center.globalui.permission.PermissionActivity;

/**
 * Asks for runtime permissions through {@link PermissionActivity} and runs the granted or denied
 * action with its answer. One request is pending at a time; a new one replaces it.
 */
public class PermissionRequest2 {

    public static PermissionRequest2 pending;

    public final Activity activity;
    public final String[] permissions;
    public Runnable granted;
    public Runnable denied;

    public PermissionRequest2(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public static PermissionRequest2 request(Activity activity, String... permissions) {
        return new PermissionRequest2(activity, permissions);
    }

    public PermissionRequest2 onGranted(Runnable granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest2 onDenied(Runnable denied) {
        this.denied = denied;
        return this;
    }

    /** Runs the granted action at once when every permission is held, else asks the user. */
    public void start() {
        boolean all = true;
        for (String permission : permissions) {
            all &= hasPermission(activity, permission);
        }
        if (all) {
            if (granted != null) {
                granted.run();
            }
            return;
        }
        pending = this;
        activity.startActivity(new Intent(activity, PermissionActivity.class).putExtra("permissions", permissions));
    }

    public static boolean hasPermission(Context context, String permission) {
        if (android.Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The user's answer to the pending request. */
    public static void dispatchResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequest2 request = pending;
        pending = null;
        if (request == null) {
            return;
        }
        Runnable action = isAllGranted(grantResults) ? request.granted : request.denied;
        if (action != null) {
            action.run();
        }
    }

    /** The answer from the settings screen (the overlay permission): granted if now held. */
    public static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        PermissionRequest2 request = pending;
        if (request == null) {
            return;
        }
        int[] results = new int[request.permissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = hasPermission(request.activity, request.permissions[i])
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        dispatchResult(requestCode, request.permissions, results);
    }
}
