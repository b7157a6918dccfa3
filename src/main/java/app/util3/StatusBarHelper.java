/*
 * Makes the status bar transparent and switches its icons and text between dark and light.
 * applyStatusBarStyle first checks a supportStatusBar start parameter and the framework's config
 * switch. It then sets system UI visibility and window flags according to the API level, and
 * finally runs one of two manufacturer-specific routines that reach hidden window members by
 * reflection. The dark-icon routine tries an Activity method first and otherwise uses a window
 * flag: a private LayoutParams field before Lollipop, or SYSTEM_UI_FLAG_LIGHT_STATUS_BAR from
 * Lollipop on. isDarkColor and colorLuminance let callers choose the style from a background
 * colour.
 */
package app.util3;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.ui.StatusBarUtils;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Helper to set status bar style.
 */
public class StatusBarHelper {
    /**
     * 是否设置状态栏字体为深色
     */
    public static boolean applyStatusBarStyle(Activity activity, boolean isDark) {
        // Start params come from the "talrenorStartBundle" parcelable in the intent extras. When
        // that bundle is absent, startParams stays null and the lookup below falls back to its
        // default.
        Bundle startParams = null;
        if(activity != null && activity.getIntent() != null) {
            StartClientBundle bundle = (StartClientBundle) BundleUtils.getParcelable(activity.getIntent().getExtras(), "talrenorStartBundle");
            if(bundle != null) {
                startParams = bundle.startParams;
            }
        }
        // supportStatusBar defaults to true, so styling is skipped only when the start params set
        // it false or the framework config disallows it; the method then returns false without
        // touching the window.
        boolean supportStatusBar = BundleUtils.getBoolean(startParams, "supportStatusBar", true);
        if(!supportStatusBar || !StatusBarUtils.isConfigSupport()) {
            //不支持
            return false;
        }
        // From here on activity must be non-null; the earlier null check only guards the
        // start-param lookup.
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Dark mode adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR to request dark icons on a light bar.
            // Both branches lay content out behind the status bar and clear the translucent flags
            // so the window draws its own bar background.
            if(isDark) {
                int statusBarFlags = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(statusBarFlags);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else {
                int statusBarFlags = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(statusBarFlags);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // The transparent colour is always applied in light mode on Lollipop and later, but in
            // dark mode only from API 23, where the light-status-bar flag takes effect.
            if(!isDark || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no setStatusBarColor, so a translucent status bar is the only option
            // there.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The manufacturer-specific hooks run after the generic flags, and the method returns true
        // even if the hook fails.
        if (isXiaomi()) {
            setMiuiStatusBarDarkMode(activity, isDark);
        } else if(isMeizu()) {
            setStatusBarDarkIcon(activity, isDark);
        }
        return true;
    }

    /**
     * 根据输入的颜色判断是否为暗色
     *
     * @param color 输入颜色
     * @param black 输入颜色为暗色的区间为 0-256
     * @return true为暗色，false为明亮
     */
    public static boolean isDarkColor(@ColorInt int color, int black) {
        // Example: mid grey 0x808080 has luminance 128, so it counts as dark for black 129 and
        // above; white 0xFFFFFF has 255.
        return colorLuminance(color) < black;
    }

    public static boolean isAndroidLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isXiaomi() {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    public static boolean isMeizu() {
        return "Meizu".endsWith(Build.MANUFACTURER);
    }

    /**
     * 设置小米的状态栏文字是否可见
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        if (activity == null)
            return false;
        boolean result = false;
        try {
            Window window = activity.getWindow();
            // Reads the dark-mode bit from a hidden LayoutParams class, then calls the window's
            // setExtraFlags(value, mask). Passing the bit as both value and mask sets it; passing
            // 0 with the same mask clears only that bit. Any reflection failure leaves result
            // false.
            Class clazz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = clazz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(clazz);
            Method extraFlagField = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            if (darkmode) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
            result = true;
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return result;
    }

    /**
     * 注意：取消可以调用 setStatusBarDarkIcon(activity, false);
     */
    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        // fallback is true here, so the window flag is tried when the Activity has no such method.
        setStatusBarDarkIconWithFallback(activity, dark, true);
    }

    public static int colorLuminance(@ColorInt int color) {
        // The weights 38, 75 and 15 sum to 128, so shifting right by 7 divides by 128 and keeps
        // the result within 0 to 255; the alpha byte is masked off.
        int red = (color & 0xFF0000) >> 16;
        int green = (color & 0x00FF00) >> 8;
        int blue = (color & 0x0000FF);
        return (red * 38 + green * 75 + blue * 15) >> 7;
    }

    public static void setStatusBarDarkIconWithFallback(Activity activity, boolean dark, boolean fallback) {
        if (activity == null) {
            return;
        }
        try {
            // This calls the activity's own setStatusBarDarkIcon(boolean) where the platform has
            // one; without it the window flag is used. Other reflection failures are only logged.
            Method method = Activity.class.getMethod("setStatusBarDarkIcon", boolean.class);
            if (method != null) {
                // An exception thrown inside the Activity's own method arrives wrapped in
                // InvocationTargetException and is only logged, with no fallback.
                method.invoke(activity, dark);
            } else if (fallback) {
                Window window = activity.getWindow();
                setWindowStatusBarDarkIcon(window, dark);
            }
        } catch (NoSuchMethodException e) {
            RVLogger.w(Log.getStackTraceString(e));
            if (fallback) {
                setWindowStatusBarDarkIcon(activity.getWindow(), dark);
            }
        } catch (InvocationTargetException e) {
            RVLogger.w(Log.getStackTraceString(e));
        } catch (IllegalAccessException e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    public static boolean applyPrivateWindowFlag(WindowManager.LayoutParams lp, String field, boolean on) {
        try {
            // The named field supplies the bit mask to change; the second private field holds the
            // flags that are actually set or cleared.
            Field privateFlagsField = lp.getClass().getDeclaredField(field);
            privateFlagsField.setAccessible(true);
            int originalPrivateFlags = privateFlagsField.getInt(lp);

            Field windowPrivateFlagsFields = lp.getClass().getDeclaredField("meizuFlags");
            windowPrivateFlagsFields.setAccessible(true);
            int windowPrivateFlags = windowPrivateFlagsFields.getInt(lp);

            // Example: with named bit 0x200 and current flags 0x001, on=true gives 0x201 and
            // on=false leaves 0x001. The field is written, and true returned, only when the value
            // changes, so false means either no change or a reflection failure.
            int privateFlags = on ? windowPrivateFlags | originalPrivateFlags : windowPrivateFlags & ~originalPrivateFlags;

            if (windowPrivateFlags != privateFlags) {
                windowPrivateFlagsFields.setInt(lp, privateFlags);

                return true;
            }
        } catch (Throwable e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return false;
    }

    public static void setLightStatusBarFlag(@NonNull View decorView, boolean on) {
        try {
            // The constant is read by reflection, so a View without it only logs
            // NoSuchFieldException. The visibility is rewritten only when the bit actually
            // changes, for example setting it when it is already present does nothing.
            Field field = View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR");
            int systemUiFlags = field.getInt(null);
            int originalSystemUiFlags = decorView.getSystemUiVisibility();
            systemUiFlags = on ? originalSystemUiFlags | systemUiFlags : originalSystemUiFlags & ~systemUiFlags;
            if (systemUiFlags != originalSystemUiFlags) {
                decorView.setSystemUiVisibility(systemUiFlags);
            }
        } catch (NoSuchFieldException e) {
            RVLogger.w(Log.getStackTraceString(e));
        } catch (IllegalAccessException e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    public static void setWindowStatusBarDarkIcon(Window window, boolean dark) {
        // Before Lollipop the private window flag is used; from Lollipop on, the decor view's
        // light-status-bar bit is used.
        if (!isAndroidLollipopOrLater()) {
            applyPrivateWindowFlag(window.getAttributes(), "MEIZU_FLAG_DARK_STATUS_BAR_ICON", dark);
        } else {
            View decorView = window.getDecorView();
            if (decorView != null) {
                setLightStatusBarFlag(decorView, dark);
            }
        }
    }
}
