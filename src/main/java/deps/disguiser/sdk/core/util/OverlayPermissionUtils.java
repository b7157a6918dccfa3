package deps.disguiser.sdk.core.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The permission to draw over other apps, which the traffic console's window needs.
 */
public final class OverlayPermissionUtils {

    private OverlayPermissionUtils() {
    }

    public static boolean canDrawOverlays(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
    }

    /** Opens the system screen where the user grants it to this app. */
    public static void requestPermission(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
