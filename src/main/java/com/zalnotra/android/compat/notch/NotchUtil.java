/*
 * Decides whether and how an activity's top cutout area is filled and sized, all gated on the
 * build flag returned by needAdapt(). getNotchSize measures the cutout once, either immediately on
 * pre-P devices or when the decor view next receives window insets, then caches the sizes in
 * static fields and reports them to the listener. The two adaptNotchFillTopCutOut overloads insert
 * or remove an image view at index 0 of the content view's parent, sized from the reference notch
 * size, and show either a drawable resource or a URL image scaled to the view's width.
 * setSideRegionMode asks the window to lay out into the cutout on the short edges and through a
 * vendor layout-params extension loaded by reflection.
 */
package com.zalnotra.android.compat.notch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DimenRes;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.BuildConfig;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.share.utils.LLog;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class NotchUtil {
    private static final String TAG="NotchUtil";
    /**
     * Cached status-bar height in pixels; -1 means not yet read, and it stays -1 if the platform
     * resource cannot be found.
     */
    private static int sStatusBarHeight = -1;

    public interface OnGetNotchSizeListener {
        void onGetNotchSize(int referenceSize, int notchSize);
    }

    /**
     * Top cutout inset in pixels; -1 means not yet measured, which is what getNotchSize checks to
     * decide whether to report cached values or measure again.
     */
    private static int sTopNotchSize = -1;
    private static int sBottomNotchSize = -1;
    /**
     * Reference height passed to the callback; it is only assigned when no notch is found or on
     * pre-P devices, so it keeps its previous value (-1 at first) when a notch is measured.
     */
    private static int sReferenceSize = -1;

    /**
     * A non-zero drawRes shows the fill view with that drawable as its placeholder foreground, and
     * 0 removes the view; any failure while applying the drawable, including a null view, is
     * ignored.
     */
    public static void adaptNotchFillTopCutOut(Activity activity, int drawRes) {
        if (needAdapt() && drawRes != 0) {
            TUrlImageView tUrlImageView = toggleNotchFillView(activity, true);
            try {
                tUrlImageView
                        .setPlaceHoldForeground(activity.getApplicationContext().getResources().getDrawable(drawRes));
            } catch (Exception e) {
            }

        } else if(needAdapt()){
            toggleNotchFillView(activity, false);
        }
    }

    /**
     * Reads a dimension resource and, if it comes back negative, falls back to defaultDp times the
     * screen density; e.g. 15dp at density 3.0 gives 45px, and the fraction is dropped by the int
     * cast.
     */
    private static int getAdaptedPx(@DimenRes int dimenId, int defaultDp) {
        float px = LazGlobal.sApplication.getResources().getDimension(dimenId);
        if(px < 0) {
            px = defaultDp * LazGlobal.sApplication.getResources().getDisplayMetrics().density;
        }
        return (int)px;
    }

    /**
     * While sReferenceSize is unset this recomputes on every call and does not store the result.
     */
    private static int getReferenceNotchSize(Context context) {
        if(sReferenceSize < 0) {
            int statusBarHeight = getStatusBarHeight(context);
            // 15dp plus twice 6dp gives 27dp, which is 81px at density 3.0; the larger of this and
            // the status-bar height wins.
            int notchHeight = getAdaptedPx(R.dimen.laz_ui_adapt_15dp, 15) +
                    getAdaptedPx(R.dimen.laz_ui_adapt_6dp, 6) * 2;
            return Math.max(notchHeight, statusBarHeight);
        } else {
            return sReferenceSize;
        }
    }

    /**
     * A null context gives 0 without touching the cache, and a missing resource id gives -1.
     */
    private static int getStatusBarHeight(Context context) {
        if(context == null) {
            return 0;
        }
        if(sStatusBarHeight < 0) {
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if(id > 0) {
                sStatusBarHeight = context.getResources().getDimensionPixelSize(id);
            }
        }
        return sStatusBarHeight;
    }

    /**
     * Looks up a nested LayoutParamsEx class in a vendor window-manager extension by name and
     * calls its getDisplaySafeInsets; any missing class or method, or any invocation error, yields
     * null, so the caller falls back to DisplayCutout.
     */
    private static Rect getDisplaySafeInsets(WindowInsets windowInsets) {

        try {
            Class windowManagerClass = Class.forName("com.huawei.android.view.WindowManagerEx");
            Class[] innerClasses = windowManagerClass.getDeclaredClasses();

            for (Class clazz : innerClasses) {
                String simpleName = clazz.getSimpleName();

                if ("LayoutParamsEx".equals(simpleName)) {

                    Method method = clazz.getDeclaredMethod("getDisplaySafeInsets", WindowInsets.class);
                    if (method != null) {
                        method.setAccessible(true);
                        return (Rect) method.invoke(clazz, windowInsets);
                    }
                }
            }
        } catch (Throwable e) {
        }

        return null;
    }

    public static boolean needAdapt() {
        return BuildConfig.APP_PREINSTALL_HW;
    }

    /**
     * On P and later the short-edges cutout mode is applied first, so it stays in effect even when
     * the reflective vendor step below throws and is swallowed.
     */
    public static void setSideRegionMode(Activity activity) {
        LLog.w(TAG, "setSideRegionMode()..............");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(attrs);
            }
            Class windowManagerClass = Class.forName("com.huawei.android.view.WindowManagerEx");
            Class[] innerClasses = windowManagerClass.getDeclaredClasses();

            for (Class clazz : innerClasses) {
                String simpleName = clazz.getSimpleName();

                if ("LayoutParamsEx".equals(simpleName)) {
                    Constructor constructor = clazz.getDeclaredConstructor(new Class[]{WindowManager.LayoutParams.class});
                    Method method = clazz.getDeclaredMethod("setDisplaySideMode", new Class[]{int.class});
                    Field field = clazz.getDeclaredField("LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS");
                    // Skips any match without the constructor, setter or mode constant, although
                    // getDeclared* normally throws instead of returning null, ending the whole
                    // loop in the catch.
                    if(constructor == null || method == null || field == null)
                        continue;
                    method.setAccessible(true);
                    field.setAccessible(true);
                    WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                    // Wraps the window's current attributes and sets the side-display mode read
                    // from the class's static constant.
                    Object obj = constructor.newInstance(new Object[]{attrs});
                    int para = field.getInt(clazz);
                    method.invoke(obj, new Object[]{new Integer(para)});
                }
            }
        } catch (Throwable e) {
        }
    }

    /* 传reference size 给回调*/
    public static void getNotchSize(Activity activity, OnGetNotchSizeListener notchSizeCallBack) {
        // Does nothing, and never calls back, when the build flag is off or there is no activity.
        if (!needAdapt() || activity == null) {
            return;
        }

        // Once measured, later calls report the cached sizes synchronously instead of installing
        // another insets listener.
        if (sTopNotchSize > -1) {
            performNotchCallback(notchSizeCallBack);
            return;
        }
        getNotchStatus(activity, notchSizeCallBack);
    }

    private static void getNotchStatus(Activity activity, OnGetNotchSizeListener notchSizeCallBack) {
        // Without an activity or below P there is no cutout API, so the status-bar height becomes
        // the reference and both notch sizes are 0.
        if(activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            sReferenceSize = getStatusBarHeight(activity);
            sTopNotchSize = 0;
            sBottomNotchSize = 0;
            LLog.i(TAG, "notch size:" + sTopNotchSize);
            performNotchCallback(notchSizeCallBack);
            return;
        }
        // Measurement is deferred until the decor view receives insets, and this listener replaces
        // any earlier one on the decor view; it runs, and calls back, on every later insets
        // dispatch too.
        activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {

                LLog.i(TAG, "onApplyWindowInsets");
                if (insets != null) {
                    Rect safeInsets = getDisplaySafeInsets(insets);
                    if (safeInsets != null) {
                        // The vendor result's bottom field is what is stored as the top notch
                        // size, and no bottom size is taken from it.
                        sTopNotchSize = safeInsets.bottom;
                        sBottomNotchSize = 0;
                    } else {
                        DisplayCutout cutout = insets.getDisplayCutout();
                        if (cutout == null) {
                            LLog.e(TAG, "cutout==null, is not notch screen");
                        } else {
                            List<Rect> rects = cutout.getBoundingRects();
                            if (rects == null || rects.size() == 0) {
                                LLog.e(TAG, "rects==null || rects.size()==0, is not notch screen");
                            } else {
                                LLog.i(TAG, "rect size:" + rects.size());
                                // Cutout safe insets are used only when the cutout reports at
                                // least one bounding rect.
                                sTopNotchSize = cutout.getSafeInsetTop();
                                sBottomNotchSize = cutout.getSafeInsetBottom();
                            }
                        }
                    }
                }
                // No notch found (size still -1 or 0) switches to the reference size, e.g.
                // max(81px, status bar), and zeroes both notch sizes, so later getNotchSize calls
                // see 0 and use the cache.
                if (sTopNotchSize <= 0) {
                    sReferenceSize = getReferenceNotchSize(activity);
                    sTopNotchSize = 0;
                    sBottomNotchSize = 0;
                }

                LLog.i(TAG, "notch size:" + sTopNotchSize);
                performNotchCallback(notchSizeCallBack);

                return insets;
            }
        });
    }

    /**
     * The flag is checked again here, so the callback also depends on it at delivery time.
     */
    private static void performNotchCallback(OnGetNotchSizeListener notchSizeCallBack) {
        if (notchSizeCallBack != null && needAdapt()) {
            notchSizeCallBack.onGetNotchSize(sReferenceSize, sTopNotchSize);
        }
    }

    /**
     * Returns the existing or new view, or null when the activity has no content view; any
     * exception while editing the hierarchy is logged and the view found so far is returned.
     */
    private static TUrlImageView toggleNotchFillView(Activity activity, boolean isShow) {
        TUrlImageView notchFillView = null;
        int sizePx = getReferenceNotchSize(activity);
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        if (contentView != null) {
            try {
                // Find in parent.
                ViewGroup parent = (ViewGroup) contentView.getParent();
                notchFillView = parent
                        .findViewById(R.id.id_status_bar_not_fill);
                if (isShow) {
                    LLog.d(TAG, "add notch fill.");
                    if (notchFillView == null) {
                        notchFillView = new TUrlImageView(activity);
                        notchFillView.setId(R.id.id_status_bar_not_fill);
                    }

                    // The cast assumes any existing layout params are LinearLayout params;
                    // otherwise it throws into the catch below.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) notchFillView
                            .getLayoutParams();

                    if (layoutParams == null) {
                        layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, sizePx);
                    }

                    // The layout height is a third of the reference size while the minimum height
                    // is the full size; e.g. 81px gives params height 27 and minimum height 81.
                    layoutParams.height = sizePx / 3;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    notchFillView.setMinimumHeight(sizePx);
                    notchFillView.setLayoutParams(layoutParams);

                    // Clears any previous URL image and resets the image matrix, so each show
                    // starts from an unscaled state.
                    notchFillView.setImageUrl(null);
                    notchFillView.setImageMatrix(new Matrix());

                    // Only adds the view when it is not yet attached, so repeated calls do not
                    // duplicate it.
                    if (notchFillView.getParent() == null) {
                        parent.addView(notchFillView, 0);
                    }

                } else {
                    LLog.d(TAG, "remove notch fill.");
                    if (notchFillView != null) {
                        parent.removeView(notchFillView);
                    }
                }
            } catch (Exception e) {
                LLog.e(TAG, "fillTopCutOut", e);
            }
        }
        return notchFillView;
    }

    /**
     * A null url removes the fill view; otherwise the image is scaled uniformly from the top-left
     * corner so its width matches the view's width.
     */
    public static void adaptNotchFillTopCutOut(Activity activity, String url) {
        if (needAdapt()) {
            if (url != null) {
                final TUrlImageView view = toggleNotchFillView(activity, true);
                view.setScaleType(ImageView.ScaleType.MATRIX);
                view.setImageUrl(url);

                final Matrix matrix = view.getMatrix();
                // Scale is view width over the drawable's intrinsic width, e.g. 1080 / 540 = 2.0;
                // with no drawable yet it is -1, and a view not yet laid out gives 0.
                final float scale = view.getDrawable() == null ? -1 : (float) view.getWidth()/view.getDrawable().getIntrinsicWidth();
                // A scale of 0 or less defers scaling until the image loader reports success, when
                // the drawable exists and the ratio is computed again.
                if (scale <= 0) {
                    view.succListener(new IPhenixListener() {
                        @Override
                        public boolean onHappen(PhenixEvent phenixEvent) {
                            float scale = (float) view.getWidth()/view.getDrawable().getIntrinsicWidth();
                            matrix.setScale(scale, scale, 0, 0);
                            view.setImageMatrix(matrix);
                            return false;
                        }
                    });
                } else {
                    matrix.setScale(scale, scale, 0, 0);
                    view.setImageMatrix(matrix);
                }
            } else {
                toggleNotchFillView(activity, false);
            }
        }
    }
}
