/*
 * Picks a settings navigator for the device and uses it to open permission settings for one
 * activity. The navigator is chosen once, at construction, from a shared brand table, with the
 * default navigator as fallback. Opening tries the navigator's own screen first, then the common
 * permission screen if that throws.
 */
package app.permission4;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;

public class SystemNavigatorManager {
    /**
     * Lookups lowercase the brand or manufacturer, so only lowercase keys can match, and each
     * class needs a no-argument constructor for newInstance.
     */
    public static Map<String, Class<? extends SettingsNavigator>> navigatorsByBrand = new ArrayMap<>();

    public Activity activity;
    public SettingsNavigator navigator;

    public SystemNavigatorManager(Activity activity) {
        this.activity = activity;
        navigator = createNavigator();
    }

    public static SettingsNavigator createNavigator() {
        //按品牌区分
        String brand = Build.BRAND;
        String manu = Build.MANUFACTURER;

        if (TextUtils.isEmpty(brand) && TextUtils.isEmpty(manu)) {
            return new DefaultSettingsNavigator();
        }

        // Brand wins over manufacturer, and a failed instantiation is logged and yields the
        // default navigator.
        try {
            if (!TextUtils.isEmpty(brand) && navigatorsByBrand.containsKey(brand.toLowerCase())) {
                return navigatorsByBrand.get(brand.toLowerCase()).newInstance();
            }

            if (!TextUtils.isEmpty(manu) && navigatorsByBrand.containsKey(manu.toLowerCase())) {
                return navigatorsByBrand.get(manu.toLowerCase()).newInstance();
            }
        } catch (Exception e) {
            RVLogger.e("CommonAbility#SystemNavigatorManager", e);
        }

        return new DefaultSettingsNavigator();
    }

    public boolean tryOpenPermissionSetting() {
        try {
            navigator.openPermissionSetting(activity);
            return true;
        } catch (Exception e) {
            RVLogger.e("openPermissionSetting", e);
            // Reached only if the navigator's own screen threw, so the result reports whether the
            // common screen opened instead.
            return applyCommonPermission();
        }
    }

    public boolean applyCommonPermission() {
        try {
            navigator.applyCommonPermission(activity);
            return true;
        } catch (Exception e) {
            RVLogger.e("applyCommonPermission", e);
            return false;
        }
    }
}
