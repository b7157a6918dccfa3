/*
 * Reports screen and window geometry for the app's active page: pixel ratio, screen size in pixels
 * and in dp, window size in dp, title and status bar heights in dp, and whether the title is
 * transparent. putFieldValues reads the passed Context's display metrics and the active page's
 * start parameters, falling back to the app's own. Window height comes from the page's rendered
 * view once it has been laid out. Otherwise calculateWindowHeight takes the bars away from the
 * height found by getRealScreenHeight. Bar heights are cached in dp on this instance.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ViewUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import deviceutils.NavigationBarUtils;
import fieldbase.FieldGroupBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @see SystemInfoManager
 */
public class ViewPropFieldGroup extends FieldGroupBase {

    /**
     * Status bar height in dp. A value of 0 means not yet computed, so a result of 0 is recomputed
     * on every call.
     */
    public int statusBarHeightCache = 0;
    /**
     * Title bar height in dp, with the same rule that 0 means unknown. Both caches keep the
     * density that was in effect when they were first filled.
     */
    public int titleBarHeightCache = 0;

    @Override
    public List<String> getFieldNames() {
        List<String> names = new ArrayList<>(9);

        names.add("screen");
        names.add("screenHeight");
        names.add("screenWidth");
        names.add("pixelRatio");
        names.add("windowHeight");
        names.add("windowWidth");
        names.add("titleBarHeight");
        names.add("statusBarHeight");
        names.add("transparentTitle");

        return names;
    }

    @Override
    public void putFieldValues(Context appContext, App app, Map<String, Object> out) {
        // Without an App nothing is written, so every view key is left out of the result.
        if (app == null) {
            return;
        }
        DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
        float pixelRatio = displayMetrics.density;
        out.put("pixelRatio", pixelRatio);
        Page page = null;
        if (app.getActivePage() != null) {
            page = app.getActivePage();
        }
        // The active page's start parameters win when present. Otherwise the app's own are used
        // for the transparency, fullscreen and tab bar checks.
        Bundle startParams = page != null && page.getStartParams() != null ? page.getStartParams() : app.getStartParams();
        boolean transparentTitle = ViewUtils.isTransparentTitle(startParams, startParams.getString("transparentTitle"));
        out.put("transparentTitle", transparentTitle); // add transparentTitle

        out.put("titleBarHeight", getTitleBarHeight(appContext, app));
        out.put("statusBarHeight", getStatusBarHeight(appContext));
        out.put("screenHeight", displayMetrics.heightPixels);// add screenHeight
        out.put("screenWidth", displayMetrics.widthPixels); // add screenWidth

       JSONObject screenObj = new JSONObject();
       // Pixels are divided by density and rounded: 1080 x 2340 px at density 2.75 give 393 x 851
       // dp.
       screenObj.put("width", Math.round(displayMetrics.widthPixels / pixelRatio));
       screenObj.put("height", Math.round(displayMetrics.heightPixels / pixelRatio));
       out.put("screen", screenObj);

        out.put("windowWidth", Math.round(displayMetrics.widthPixels / pixelRatio));
        int windowHeight;
        // A view height of 0 means the page has not been laid out yet, so the calculated height is
        // used instead.
        if (page != null && page.getRender() != null && page.getRender().getView() != null && page.getRender().getView().getHeight() != 0) {
            windowHeight = Math.round(page.getRender().getView().getHeight() / pixelRatio);
            RVLogger.d("CommonAbility#ViewPropFieldGroup", "use webView height");
        } else {
            RVLogger.d("CommonAbility#ViewPropFieldGroup", "use calculate height");
            windowHeight = calculateWindowHeight(appContext, app, startParams, transparentTitle);
        }
        out.put("windowHeight", windowHeight);

    }

    /**
     * Window height in dp: the real screen height, minus title bar and status bar unless fullscreen or
     * transparent title, minus the tab bar on the first page when the tab bar is enabled.
     */
    public final int calculateWindowHeight(Context context, App app, Bundle startParams, boolean isTransparentTitle) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // get tabBar
        boolean hasTabBar = TextUtils.equals(startParams.getString("enableTabBar"), "YES");
        // Bundle.getInt returns 0 when nxNavigationBarStatus is missing, so only a value of
        // exactly 1 asks for a hidden navigation bar.
        int realScreenHeight = getRealScreenHeight(displayMetrics, context, startParams.getInt("nxNavigationBarStatus"));
        // The local named pixelRatio holds a height in dp, not a ratio. For example, 2340 px at
        // density 2.75 gives 851.
        int pixelRatio = Math.round(realScreenHeight / displayMetrics.density);

        // Example: 851 dp minus a 48 dp title bar and a 24 dp status bar leaves 779.
        if (!startParams.getBoolean("fullscreen", false) && !isTransparentTitle) {
            pixelRatio -= getTitleBarHeight(context, app) + getStatusBarHeight(context);
            RVLogger.d("CommonAbility#ViewPropFieldGroup", "No fullScreen:" + pixelRatio);
        }
        // start page and has tabBar, minus tabBar
        if (hasTabBar && app.isFirstPage()) {
            // The tab bar spec holds a size in pixels, converted here to dp: 154 px at density
            // 2.75 is 56, so 779 becomes 723.
            pixelRatio -= Math.round(View.MeasureSpec.getSize(app.getAppContext().getViewSpecProvider().getTabBarHeightSpec()) / displayMetrics.density);
            RVLogger.d("CommonAbility#ViewPropFieldGroup", "has tabBar:" + pixelRatio);
        }
        return pixelRatio;
    }

    /**
     * Screen height in pixels, without the navigation bar when it is showing.
     */
    public final int getRealScreenHeight(DisplayMetrics displayMetrics, Context context, int hideNavigationBar) {
        // 如果因为或者没有Context导致无法获取DisplayMetrics，直接返回displayMetrics
        int realScreenHeight = displayMetrics.heightPixels;
        // The metrics height is returned unchanged when there is no Context, when a physical
        // navigation bar is reported, or below API 17, where Display.getRealMetrics does not
        // exist.
        if (context == null) {
            return realScreenHeight;
        }
        // 有物理按键时，直接返回显示的高度。
        if (NavigationBarUtils.hasPhysicalNavigationBar(context)) {
            RVLogger.d("CommonAbility#ViewPropFieldGroup", "has physical NavigationBar");
            return realScreenHeight;
        }
        // API level 17才开始支持
        if (Build.VERSION.SDK_INT < 17) {
            return realScreenHeight;
        }

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        NavigationBarUtils.setHideNavigationBar(hideNavigationBar == 1);
        boolean showNavigationBar = NavigationBarUtils.isNavigationBarShowing(context);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Real metrics cover the whole display. The navigation bar height is subtracted only when
        // the bar is showing.
        windowManager.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
        if (!showNavigationBar) {// 不支持手机物理按键时，需要判断是否隐藏了NavigationBar
            realScreenHeight = realDisplayMetrics.heightPixels;
            RVLogger.d("CommonAbility#ViewPropFieldGroup", "navigationBar is hiding");
        } else {
            realScreenHeight = realDisplayMetrics.heightPixels - NavigationBarUtils.getNavigationBarHeight(context);
            RVLogger.d("CommonAbility#ViewPropFieldGroup", "navigationBar is showing");
        }
        return realScreenHeight;
    }

    public final int getStatusBarHeight(Context context) {
        int result = statusBarHeightCache;
        if (result != 0) {
            return result;
        }
        if (context == null) {
            return 0;
        }
        // The platform status_bar_height dimension is looked up by name. An id of 0 means it was
        // not found and leaves the cache at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // Stored in dp: 66 px at density 2.75 rounds to 24.
            statusBarHeightCache = Math.round((float) context.getResources().getDimensionPixelSize(resourceId)/context.getResources().getDisplayMetrics().density);
        }
        return statusBarHeightCache;
    }

    public final int getTitleBarHeight(Context context, App app) {
        int result = titleBarHeightCache;
        if (result != 0) {
            return result;
        }
        // Returns 0 without caching when no view spec provider is reachable, so a later call can
        // still fill the cache.
        if (context == null || app.getAppContext() == null || app.getAppContext().getViewSpecProvider() == null) {
            return 0;
        }
        // The raw title bar height in pixels is divided by density and rounded, so 132 px at 2.75
        // gives 48 dp.
        return titleBarHeightCache = Math.round((float) app.getAppContext().getViewSpecProvider().getTitleBarRawHeight()/ context.getResources().getDisplayMetrics().density);
    }
}
