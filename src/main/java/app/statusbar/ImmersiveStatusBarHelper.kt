/*
 * Sets up an activity window so content draws under transparent system bars, and sets the status
 * bar icon tint through several routes. The two setImmersive methods clear the bar colors (or set
 * a translucent flag on older releases) and overwrite the decor view's system UI visibility. On P
 * and later they also let content extend into the display cutout, then pick a vendor tint route:
 * MIUI extra flags for Xiaomi, otherwise a reflective Activity method. The tint helpers all work
 * through reflection and swallow their failures, so callers learn of success only through the
 * Boolean some of them return.
 */
package app.statusbar

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.taobao.tao.util.SystemBarDecorator
import com.taobao.tao.util.TBStatusBarUtils
import java.lang.reflect.InvocationTargetException

/**
 * 沉浸式状态栏辅助类
 */
object ImmersiveStatusBarHelper {
    @JvmStatic
    fun setImmersiveFullscreen(activity: Activity, visibility: Boolean) {
        // From Lollipop on, the bars are cleared by color; between KitKat and Lollipop only the
        // translucent status flag is set, and the navigation bar is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.statusBarColor = Color.TRANSPARENT
            activity.window.navigationBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // This assigns rather than ORs, so every visibility flag set before the call, including
        // any light status bar bit, is dropped before the later steps add bits back.
        activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.window.decorView.systemUiVisibility =
                activity.window.decorView.systemUiVisibility or 0x00001000
        }
        // This must follow the assignment above so the light status bar bit is added to the new
        // visibility value and not overwritten by it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setAndroidLightStatusBar(activity.window.decorView, visibility)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = activity.window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        // On M and later this runs after the platform light-status step, so the tint is applied
        // twice, once by the platform flag and once by the vendor route.
        if (isXiaomi) {
            setMiuiDarkStatusBar(activity, visibility)
        } else {
            setDarkStatusBarIcon(activity, visibility)
        }
    }

    /**
     * This delegates entirely to SystemBarDecorator; none of this object's own flag or reflection
     * steps run.
     */
    @JvmStatic
    fun enableImmersiveStatusBar2(activity: Activity, visibility: Boolean) {
        val systemBarDecorator = SystemBarDecorator(activity)
        systemBarDecorator.enableImmersiveStatusBar(visibility)
    }

    @JvmStatic
    fun setImmersiveStable(activity: Activity, statusVisibility: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.statusBarColor = Color.TRANSPARENT
            activity.window.navigationBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // This matches setImmersiveFullscreen except that SYSTEM_UI_FLAG_FULLSCREEN is left out,
        // so the status bar stays shown while the layout extends behind it.
        activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.window.decorView.systemUiVisibility =
                activity.window.decorView.systemUiVisibility or 0x00001000
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setAndroidLightStatusBar(activity.window.decorView, statusVisibility)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = activity.window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        if (isXiaomi) {
            setMiuiDarkStatusBar(activity, statusVisibility)
        } else {
            setDarkStatusBarIcon(activity, statusVisibility)
        }
    }

    /**
     * Toggles the bit held by the field named flagName inside the meizuFlags int of the layout
     * params, reading both by reflection. For example, meizuFlags 0x4 with bit 0x2 and on=true
     * becomes 0x6 and returns true, while on=false leaves 0x4 and returns false. Any reflection
     * failure is caught and yields false.
     */
    fun setMeizuWindowFlag(
        winParams: WindowManager.LayoutParams,
        flagName: String,
        on: Boolean
    ): Boolean {
        var result = false
        try {
            val lpClass = winParams.javaClass
            val field = lpClass.getDeclaredField(flagName)
            field.isAccessible = true
            val bit = field.getInt(winParams)
            val meizuFlags = lpClass.getDeclaredField("meizuFlags")
            meizuFlags.isAccessible = true
            var value = meizuFlags.getInt(winParams)
            val orignalValue = value
            value = if (on) value or bit else value and bit.inv()
            // The value is written back only when the bit actually changed, which is also what
            // makes the method return true.
            if (orignalValue != value) {
                meizuFlags.setInt(winParams, value)
                result = true
            }
        } catch (e: Throwable) {
            Log.getStackTraceString(e)
        }
        return result
    }

    /**
     * 是否是小米 Miui 手机。
     */
    val isXiaomi: Boolean
        get() = "Xiaomi" == Build.MANUFACTURER

    /**
     * 是否是魅族 Flyme 手机。
     */
    val isMeizu: Boolean
        get() {
            val manufacturer_ = Build.MANUFACTURER
            return "Meizu".contains(manufacturer_)
        }

    /**
     * @param activity      activity
     * @param statusIconDark 是否把状态栏日历以及字体设置为灰色
     * @return 是否设置成功。
     */
    fun setMiuiDarkStatusBar(activity: Activity?, statusIconDark: Boolean): Boolean {
        var result = false
        if (activity == null) {
            return false
        }
        try {
            val window = activity.window
            // Reads the dark-mode flag constant from the MIUI LayoutParams class and then finds
            // setExtraFlags(int, int) on the window; if the class, field or method is missing, the
            // exception is caught and false is returned.
            val clazz = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = clazz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            val darkModeFlag = field.getInt(clazz)
            val extraFlagField = window.javaClass.getMethod(
                "setExtraFlags",
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            )
            // Passing the flag as both value and mask sets that bit, while passing 0 with the flag
            // as mask clears only that bit.
            if (statusIconDark) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag)//状态栏透明且黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag)//清除黑色字体
            }
            // Reached only when every reflective step succeeded without throwing.
            result = true
        } catch (e: Exception) {
            Log.getStackTraceString(e)
        }
        return result
    }

    fun setDarkStatusBarIcon(activity: Activity?, statusIconDark: Boolean) {
        setDarkStatusBarIconReflect(activity, statusIconDark, true)
    }

    /**
     * 用反射的方式去调用Activity的setStatusBarDarkIcon方法。
     *
     * @param activity      需要设置的Activity
     * @param statusIconDark 是否把状态栏日历以及字体设置为灰色
     */
    fun setDarkStatusBarIconReflect(activity: Activity?, statusIconDark: Boolean, log: Boolean) {
        if (activity == null) {
            return
        }
        try {
            // Looks up a public setStatusBarDarkIcon(boolean) on Activity; where it is absent,
            // NoSuchMethodException is caught and nothing changes. Exception types not listed
            // below are not caught here.
            val method = Activity::class.java.getMethod(
                "setStatusBarDarkIcon",
                Boolean::class.javaPrimitiveType
            )
            method.invoke(activity, statusIconDark)
        } catch (x: NoSuchMethodException) {
            Log.getStackTraceString(x)
        } catch (x: InvocationTargetException) {
            Log.getStackTraceString(x)
        } catch (x: IllegalAccessException) {
            Log.getStackTraceString(x)
        }
    }

    /**
     * 设置android系统浅色状态栏。
     *
     */
    fun setAndroidLightStatusBar(decor: View, statusIconDark: Boolean) {
        try {
            // The constant is read by reflection, so on releases without the field the
            // NoSuchFieldException is caught and the visibility stays untouched.
            val field = View::class.java.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR")
            val SYSTEM_UI_FLAG_LIGHT_STATUS_BAR = field.getInt(null)
            var vis = decor.systemUiVisibility
            val orignalVis = vis
            // For example, with vis 0 and statusIconDark true the light flag bit is set, giving
            // dark icons; with false that bit is cleared. The decor view is written only if the
            // bit changed.
            vis = if (statusIconDark) vis or SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else vis and SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            if (vis != orignalVis) {
                decor.systemUiVisibility = vis
            }
        } catch (e: NoSuchFieldException) {
            Log.getStackTraceString(e)
        } catch (e: IllegalAccessException) {
            Log.getStackTraceString(e)
        }
    }

    fun setStatusBarDarkMode(window: Window, statusIconDark: Boolean) {
        // When TBStatusBarUtils.isLollipop() is false, the Meizu window flag is used and its
        // Boolean result is dropped; otherwise the platform light-status flag is set on the decor
        // view.
        if (!TBStatusBarUtils.isLollipop()) {
            setMeizuWindowFlag(
                window.attributes,
                "MEIZU_FLAG_DARK_STATUS_BAR_ICON",
                statusIconDark
            )
        } else {
            val decorView = window.decorView
            if (decorView != null) {
                setAndroidLightStatusBar(decorView, statusIconDark)
            }
        }
    }
}
