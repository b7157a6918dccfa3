/*
 * Switches status bar icons to dark or makes the status bar transparent. setStatusBarDarkMode
 * tries setDarkStatusBarMiui, then setDarkStatusBarMeizu, then on API 23 and above plain system UI
 * flags, and returns which step succeeded. The first two reach hidden window fields or methods by
 * reflection and report false when those are absent.
 */
package com.global.seller.center.foundation.miniapp.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils2 {
    public static boolean setDarkStatusBarMeizu(Window window, boolean dark){
        boolean result = false;
        if (window != null){
            try {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Reads a static flag bit and an instance flag field by reflection; any missing
                // field makes the method return false without touching the window.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(layoutParams);
                if (dark){
                    // Setting or clearing only that bit keeps the other bits of the field
                    // unchanged.
                    value |= bit;
                }else {
                    value &= ~bit;
                }
                meizuFlags.setInt(layoutParams,value);
                // setAttributes applies the modified params to the window.
                window.setAttributes(layoutParams);
                result = true;
            }catch (Exception e){}
        }
        return result;
    }

    public static boolean setDarkStatusBarMiui(Activity activity,boolean dark){ //小米
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null){
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // A reflection failure returns false at once, skipping the system UI step below.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method method = clazz.getMethod("setExtraFlags",int.class,int.class);
                if (dark){
                    method.invoke(window,darkModeFlag,darkModeFlag);//修改状态栏颜色
                }else {
                    method.invoke(window,0,darkModeFlag);//清除状态栏黑色字体
                }
                result = true;
            }catch (Exception e){
                return false;
            }
            /*miui设置成功后，Android 6.0及以上再通过系统UI标志设置*/
            try {
                if (Build.VERSION.SDK_INT >= 23){
                    if (dark){
                        // Dark sets two system UI flags, while light passes 0, which clears every
                        // other system UI flag on the decor view as well. Errors here are ignored
                        // and do not change the true result.
                        activity.getWindow().getDecorView().setSystemUiVisibility(0x2000 | 0x0400);
                    }else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(0x0000);
                    }
                }
            }catch (Exception e){}
        }
        return result;
    }

    public static int setStatusBarDarkMode(final Activity activity) {
        // Returns 0 below API 19 or when no step applies, 1 for setDarkStatusBarMiui, 2 for
        // setDarkStatusBarMeizu and 3 for the API 23 flag fallback.
        int result = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            if (setDarkStatusBarMiui(activity, true)) {
                result = 1;
            } else {
                Window window = activity.getWindow();
                /*魅族*/
                if (setDarkStatusBarMeizu(window, true)) {
                    result = 2;
                } else if (Build.VERSION.SDK_INT >= 23) {
                    View decor = activity.getWindow().getDecorView();
                    // Replaces all current system UI flags with this pair instead of adding to
                    // them.
                    decor.setSystemUiVisibility(0x00002000 | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    result = 3;
                }
            }
        }
        return result;
    }

    public static void setTranslucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            /*设置透明状态栏*/
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
