/*
 * Resolves the permissions that strong notifications depend on, preferring a phone maker's version
 * over the generic Android one. The constructor fills defaults with four generic permissions keyed
 * by their type and keeps the first of four device handlers whose isMatch holds. getPermission
 * asks that device first and falls back to defaults; getSettingsIntent builds an intent for the
 * app's notification settings that can be started from any context.
 */
package permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.sc.lazada.notice.permission.bean.AutoLaunchPermission;
import com.sc.lazada.notice.permission.bean.BackgroundActivityPermission;
import com.sc.lazada.notice.permission.bean.DisplayOverlayPermission;
import com.sc.lazada.notice.permission.bean.IPermission;
import com.sc.lazada.notice.permission.bean.MultiTaskLockPermission;
import com.sc.lazada.notice.permission.device.AliyunOssTokenManager;
import com.sc.lazada.notice.permission.device.Huawei;
import com.sc.lazada.notice.permission.device.Oppo;
import com.sc.lazada.notice.permission.device.Vivo;
import com.sc.lazada.notice.permission.device.Xiaomi;

import java.util.HashMap;
import java.util.Map;

/**
 * The permissions strong notifications need, as this phone grants them: its maker's screens where
 * the maker has them, else Android's own.
 */
public class NotificationPermissionManager {

    public final Map<Integer, IPermission> defaults = new HashMap<>();
    public AliyunOssTokenManager device;

    public NotificationPermissionManager() {
        for (IPermission p : new IPermission[]{new DisplayOverlayPermission(), new MultiTaskLockPermission(),
                new AutoLaunchPermission(), new BackgroundActivityPermission()}) {
            // Keyed by type(), so two permissions reporting the same type would leave only the
            // later one.
            defaults.put(p.type(), p);
        }
        // Checked in this order and the first match wins; device stays null when no maker matches,
        // and every lookup then uses defaults.
        for (AliyunOssTokenManager d : new AliyunOssTokenManager[]{new Huawei(), new Oppo(), new Vivo(), new Xiaomi()}) {
            if (d.isMatch()) {
                device = d;
                break;
            }
        }
    }

    /** The permission of this type (1 overlay, 3 task lock, 4 auto launch, 5 background), or null. */
    public IPermission getPermission(int type) {
        IPermission p = device != null ? device.getPermission(type) : null;
        // A device that returns null for a type defers to the generic permission; a type known to
        // neither gives null.
        return p != null ? p : defaults.get(type);
    }

    /** The screen where the user turns this app's notifications on. */
    public Intent getSettingsIntent(Context context) {
        Intent intent;
        // API 26 added the per-app notification settings screen; older versions open the app's
        // details page, addressed by its package URI.
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        // NEW_TASK lets the intent start from a non-Activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
