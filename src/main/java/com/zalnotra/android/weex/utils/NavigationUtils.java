/*
 * Answers questions about the on-screen navigation bar and the real screen size, reaching hidden
 * platform APIs through reflection. checkDeviceHasNavigationBar reads the framework resource and
 * lets a system property override it. getAccurateScreenDpi returns the full physical width and
 * height, which getBottomKeyboardHeight compares with the usable height. isNavigationBarShow
 * compares the same two heights directly on API 17 and later.
 */
package com.zalnotra.android.weex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

public class NavigationUtils {
    private static final String ZERO_PARAM = "0";
    private static final String ONE_PARAM = "1";

    public static boolean checkDeviceHasNavigationBar(Context context) {

        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // Looks up the framework's own boolean resource; an id of 0 means it was not found, which
        // leaves the result false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is hidden, so its static get(String) is reached by reflection, and
            // the class object passed as receiver is ignored for a static method. A value of 1
            // forces no bar, 0 forces a bar, and anything else keeps the resource value.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ( ONE_PARAM.equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ( ZERO_PARAM.equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            // 读取系统属性失败时保持资源配置中的值
        }
        return hasNavigationBar;

    }

    /**
     * 获取精确的屏幕大小
     */
    public static int[] getAccurateScreenDpi(Activity activity) {
        // Both entries stay 0 if the reflective getRealMetrics call fails; on success they include
        // the space taken by system decorations.
        int[] is = new int[2];
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Class<?> c;
        try {
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            is[0] = dm.widthPixels;
            is[1] = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }

    public static int getBottomKeyboardHeight(Activity activity) {
        int[] screenSize = getAccurateScreenDpi(activity);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The gap between the full height and the usable height is the space taken by bars. It is
        // scaled to a 1334-pixel reference height and reduced by 20: with 1920 real and 1794
        // usable pixels, the gap is 126, then 126 * 1334 / 1920 = 87.5, truncated to 87, minus 20
        // gives 67.
        int virtualKeyHeight = screenSize[1] - metrics.heightPixels;
        return (int) ((float) virtualKeyHeight * 1334f / (float) screenSize[1]) - 20;
    }

    public static boolean isNavigationBarShow(Activity activity) {
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            // Any difference between the real height and the usable height counts as a visible
            // bar.
            return realSize.y == size.y ? false : true;
        } else {
            // Below API 17 there is no real size to compare, so a hardware menu or back key is
            // taken to mean there is no on-screen bar.
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (menu || back) {
                return false;
            } else {
                return true;
            }
        }
    }

}
