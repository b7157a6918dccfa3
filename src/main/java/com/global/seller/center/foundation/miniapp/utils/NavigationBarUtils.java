/*
 * Decides whether a navigation bar is shown and how tall it is. hasNavigationBar starts from the
 * platform config_showNavigationBar resource and lets the qemu.hw.mainkeys system property
 * override it. isGestureNavigationEnabled adds a per-brand Settings.Global check, and
 * getNavigationBarHeight returns the platform navigation_bar_height only when that check is true.
 */
package com.global.seller.center.foundation.miniapp.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

public class NavigationBarUtils {
    /**
     * 根据系统配置返回是否有虚拟按键
     */
    public static boolean hasNavigationBar(Context context){
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean result = false;
        if (id > 0){
            result = resources.getBoolean(id);
        }
        try {
            // android.os.SystemProperties is reached by reflection, and any failure is swallowed
            // so the resource value stands. A value of 1 forces false, 0 forces true, and anything
            // else keeps the resource value.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get",String.class);
            String navBarOverride = (String)m.invoke(systemPropertiesClass,"qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)){
                result = false;
            }else if ("0".equals(navBarOverride)){
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 when the dimen resource is missing or the check below is false.
        if (id > 0 && isGestureNavigationEnabled(context)) {
            result = resources.getDimensionPixelSize(id);
        }
        return result;
    }

    /**
     * 是否显示虚拟导航栏（对应的系统设置值为0时返回true）
     */
    public static boolean isGestureNavigationEnabled(Context context) {
        boolean hasNavigation = hasNavigationBar(context);
        if (!hasNavigation) {
            return false;
        }
        String brand = Build.BRAND;
        String provider = null;
        if (Build.VERSION.SDK_INT < 17) {
            return false;
        }
        // The settings key is chosen from Build.BRAND, ignoring case; unlisted brands use the same
        // key as the first branch.
        if (brand.equalsIgnoreCase("HUAWEI")) {
            provider = "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            provider = "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO") || brand.equalsIgnoreCase("OPPO")) {
            provider = "navigation_gesture_on";
        } else {
            provider = "navigationbar_is_min";
        }
        // A missing setting reads as 0, so this returns true unless the key holds a nonzero value.
        int flag = Settings.Global.getInt(context.getContentResolver(), provider, 0);
        return flag == 0;
    }

}
