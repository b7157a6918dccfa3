/*
 * Identifies the phone vendor from Build fields, and for Huawei and Xiaomi also from the package
 * name of the default home launcher. Checks compare case-insensitively; Meizu and Oppo test BRAND,
 * the others MANUFACTURER.
 */
package device;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import app.context.AppContext2;
import com.global.seller.center.middleware.kit.utils.StringUtils2;

public class DeviceUtils2 {

    /**
     * An empty model matches any model of the brand, so isBrandAndModel(b, "") needs only
     * Build.BRAND to match b.
     */
    public static boolean isBrandAndModel(String brand, String model) {
        return StringUtils2.isEqual(Build.BRAND, brand) && (StringUtils2.isEmpty(model) || StringUtils2.isEqual(Build.MODEL, model));
    }

    /**
     * Asks the package manager which activity handles the home intent by default; returns null
     * when that lookup throws or yields no activity info.
     */
    public static String getHomePackageName() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = null;
        try {
            resolveInfo = AppContext2.getContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (Exception ignored) {
            // no launcher could be resolved
        }
        if (resolveInfo != null) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo != null) {
                return activityInfo.packageName;
            }
        }
        return null;
    }

    public static boolean isHuawei() {
        // The launcher lookup runs only when the manufacturer test fails, since || short-circuits.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) ||
                StringUtils2.startsWith(DeviceUtils2.getHomePackageName(), "com.huawei");
    }

    public static boolean isMeizu() {
        return "MEIZU".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isSamsung() {
        return "Samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) ||
                StringUtils2.startsWith(DeviceUtils2.getHomePackageName(), "com.miui");
    }
}
