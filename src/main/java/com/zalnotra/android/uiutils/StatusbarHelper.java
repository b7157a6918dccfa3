/*
 * Sets an activity's status bar color, transparency and icon tint, choosing by API level. On M and
 * above it sets the bar color and the dark-icon flag directly. On Lollipop it sets a gray or dark
 * translucent color and may add a simulated bar view; below that it adds the translucent-status
 * flag. setStatusBarStyle and setStatusBarLightMode are the entry points that dispatch to the
 * private per-version helpers. Also provides a device-model check, dp-to-px conversion and a
 * status bar height lookup with a 25dp fallback.
 */
package com.zalnotra.android.uiutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.shop.sellercenter.R;

public class StatusbarHelper {
    /**
     * Exact Build.MODEL strings matched by checkPhoneModel; TextUtils.equals compares
     * case-sensitively.
     */
    public static final String[] whiteModel = new String[]{"Redmi 4X","MI 3W"};

    public static boolean checkPhoneModel() {
        String model = Build.MODEL;
        for (String mode : whiteModel) {
            if (TextUtils.equals(mode,model)){
                return  true;
            }
        }
        return false;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 25dp at density 2.75 is 68.75, plus
        // 0.5 gives 69.25, so 69px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Deprecated
    public static int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        if(context == null){
            return statusHeight;
        }
        try {
            int resourceId = context.getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusHeight = context.getResources().getDimensionPixelSize(
                        resourceId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Anything under 5px counts as a failed lookup, including 0 when the dimen is missing or
        // the lookup threw, and is replaced by 25dp.
        if (statusHeight < 5) {
            statusHeight = dip2px(context, 25);
        }

        new StringBuilder().append("statusbar：").append(statusHeight).append("px");
        return statusHeight;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static void setLoLLIPOPStyle(Activity activity, float alpha) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // alpha is capped at 1 and the alpha channel is raised to at least 128: alpha 0.3 gives
        // 76.5, which becomes 128, and alpha 100 gives 255.
        int average = (int)Math.max(128f, 255f * Math.min(1f, alpha));
        // alpha exactly 0 picks a fixed dark translucent color (black, alpha 96) instead of gray.
        int color = alpha != 0 ? Color.argb(average, 0x99, 0x99, 0x99) : Color.argb(96, 0, 0,0);
        window.setStatusBarColor(color);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void setMarshmallowStyle(Activity activity, float alpha, boolean lightMode) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // lightMode here decides whether content is laid out behind the status bar
        // (LAYOUT_FULLSCREEN); false keeps content below it.
        if (lightMode) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // White bar with alpha channel min(1, alpha)*255: 0 is fully transparent, 0.5 gives 127,
        // and 1 or more gives opaque white.
        window.setStatusBarColor(Color.argb((int) Math.min(255, Math.min(1, alpha) * 255), 0xff, 0xff, 0xff));
        // Always sets the dark-icon flag, whatever lightMode was passed.
        setStatusBarMode(activity, true);
    }

    public static boolean setStatusBarFullTransparent(Window win) {
        try {
            // API 21+ clears the translucent flag and draws a transparent bar over content laid
            // out behind it. API 19-20 can only add the translucent flag. Below 19 nothing changes
            // and false is returned.
            if (Build.VERSION.SDK_INT >= 21) {
                win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//remove FLAG_TRANSLUCENT_STATUS flag.
                win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                win.setStatusBarColor(Color.TRANSPARENT);
                return true;
            } else if (Build.VERSION.SDK_INT >= 19) {
                win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setStatusBarLightMode(Activity activity, boolean lightMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Maps lightMode to alpha 0 (transparent bar) or 100, which gives opaque white on M+
            // and opaque gray on Lollipop. On M+ it passes false, so content stays below the bar.
            float value = lightMode ? 0f : 100f;
            StatusbarHelper.setMarshmallowStyle(activity, value, false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float value = lightMode ? 0f : 100f;
            StatusbarHelper.setLoLLIPOPStyle(activity, value);
            simulateStatusBar(activity, lightMode);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            simulateStatusBar(activity, lightMode);
        }
    }

    public static boolean setStatusBarMode(Activity activity, boolean mDarkmode) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            if (decor != null) {
                int ui = decor.getSystemUiVisibility();
                if (mDarkmode) {
                    // 0x00002000 is View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which draws dark icons.
                    // OR sets it and AND with its complement clears it, leaving the other flags as
                    // they were.
                    ui |= 0x00002000;
                } else {
                    ui &= ~0x00002000;
                }
                decor.setSystemUiVisibility(ui);
                result = true;
            }
        }
        return result;
    }

    public static void setStatusBarStyle(Activity activity, float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M+ this path always lays content out behind the bar.
            StatusbarHelper.setMarshmallowStyle(activity, alpha, true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusbarHelper.setLoLLIPOPStyle(activity, alpha);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setTransparent(Activity activity) {
        // Below KitKat nothing happens. Otherwise alpha 0 gives a transparent bar on M+, the dark
        // translucent color on Lollipop and the translucent flag on KitKat.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        setStatusBarStyle(activity, 0f);
    }

    /**
     * When on, reuses an attached view with id simulate_status_bar, or inserts a new one as the
     * decor view's first child with the light drawable background. Its height is the system status
     * bar height, or 0 if that dimen isn't found. When off, an existing one is only hidden.
     */
    private static void simulateStatusBar(Activity activity, boolean compat_status_bar_on) {
        int statusHeight = 0;
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        View contentView = activity.findViewById(android.R.id.content);
        if (compat_status_bar_on) {
            View tintView = activity.findViewById(R.id.simulate_status_bar);
            if (tintView != null && tintView.getParent() != null) {
                tintView.setVisibility(View.VISIBLE);
            } else {
                tintView = new View(activity);
                tintView.setId(R.id.simulate_status_bar);
                int resourceId = activity.getApplicationContext().getResources().getIdentifier(
                        "status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusHeight = activity.getApplicationContext().getResources()
                            .getDimensionPixelSize(resourceId);
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
                params.gravity = Gravity.TOP;
                tintView.setLayoutParams(params);
                tintView.setBackgroundResource(R.drawable.laz_status_bar_light);
                viewGroup.addView(tintView, 0);
                // Below Lollipop the content view is pushed down by the bar height; the cast
                // requires the content view's parent to give it LinearLayout.LayoutParams.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                    params2.topMargin = statusHeight;
                    contentView.setLayoutParams(params2);
                }
            }
        } else {
            View tintView = activity.findViewById(R.id.simulate_status_bar);
            if (tintView != null) {
                tintView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True from API 19 (KitKat) on, the level where the translucent-status flag is used.
     */
    public static boolean supportFullScreen() {
        return Build.VERSION.SDK_INT >= 19;
    }
}
