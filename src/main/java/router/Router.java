/*
 * Maps string tags to fragment, activity and service classes, builds or launches them by tag, and
 * keeps the ordered list of tab menu items. Fragment routes and tabs are added through
 * registerFragment, addFragmentRoute and addTab. activityRoutes and serviceRoutes start null and
 * nothing in this class fills them, so lookups there return early until they are assigned. Each
 * lookup method does nothing on an empty or unknown tag, and createFragment returns null in that
 * case. Class names are resolved against the application's own package.
 */
package router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.context.AppContext2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description 路由管理类
 */
public class Router {
    // single instance
    public static Router INSTANCE = new Router();

    static public Router getInstance() {
        return INSTANCE;
    }

    /**
     * tab fragment 路由表
     */
    public HashMap<String, Route2> fragmentRoutes = new HashMap<>();

    /**
     * Tab 菜单
     */
    public ArrayList<TabItem2> tabs = new ArrayList<>();

    /**
     * 可以跳转的activity表
     */
    public HashMap<String, Route2> activityRoutes;

    /**
     * 可以打开或关闭的 Service表
     */
    public HashMap<String, Route2> serviceRoutes;

    /**
     * Returns the live list, so callers see later addTab and clearTabs changes.
     */
    public ArrayList<TabItem2> getTabs() {
        return tabs;
    }

    /**
     * 通过tag创建一个fragment
     *
     * @param tag
     * @return
     */
    public Fragment createFragment(String tag) {
        return createFragment(tag, null);
    }

    /**
     * 通过tag创建一个fragment
     *
     * @param tag
     * @param params 参数
     * @return
     */
    public Fragment createFragment(String tag, HashMap<String, Object> params) {
        // Returns null for an empty tag or a tag with no fragment route. Otherwise
        // Fragment.instantiate builds the class by name with the application context, and each
        // param becomes a Bundle argument.
        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        if (fragmentRoutes == null || !fragmentRoutes.containsKey(tag)) {
            return null;
        }
        Route2 route = fragmentRoutes.get(tag);
        Fragment fragment = Fragment.instantiate(AppContext2.getApplication(), route.className);

        Bundle args = new Bundle();
        if (params != null) {
            for (String key : params.keySet()) {
                Object object = params.get(key);
                // Integer, String, Boolean and other Serializable values are copied; values of any
                // other type are not.
                if (object instanceof Integer) {
                    args.putInt(key, (Integer) object);
                }
                if (object instanceof String) {
                    args.putString(key, (String) object);
                }
                if (object instanceof Boolean) {
                    args.putBoolean(key, (Boolean) object);
                }
                if (object instanceof Serializable) {
                    args.putSerializable(key, (Serializable) object);
                }
            }
        }

        // Arguments are always set, as an empty Bundle when params is null.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 注册一个fragment,与addFragmentRoute功能相同
     *
     * @param tag       tag
     * @param className 全路径类名
     */
    public void registerFragment(String tag, String className) {
        // Wraps the pair in a FragmentRoute so addFragmentRoute accepts it; a repeated tag
        // replaces the earlier route.
        FragmentRoute fragmentRoute = new FragmentRoute(tag, className);
        addFragmentRoute(fragmentRoute);
    }

    /**
     * 添加fragment路由
     *
     * @param route route
     */
    public void addFragmentRoute(Route2 route) {
        // Plain Route2 instances and null are ignored; only FragmentRoute instances are stored,
        // keyed by tag.
        if (route instanceof FragmentRoute) {
            fragmentRoutes.put(route.tag, route);
        }
    }

    /**
     * 添加tab
     */
    public void addTab(String tag, String className, int titleId,
                       Drawable icon, Drawable selectedIcon, ColorStateList textColor,
                       String utPageId, String utPageName) {
        // Registers the fragment route and appends a tab whose title is a string resource. Tabs
        // keep insertion order, so adding the same tag twice gives two tabs but only one route.
        FragmentRoute fragmentRoute = new FragmentRoute(tag, className);
        fragmentRoutes.put(fragmentRoute.tag, fragmentRoute);
        // utPageId lands in TabItem2.pageName and utPageName in pageUrl, following the
        // constructor's parameter order.
        TabItem2 tabItem2 = new TabItem2(tag, titleId, icon, selectedIcon,
                textColor, utPageId, utPageName);
        tabs.add(tabItem2);
    }

    /**
     * Same as the resource-title form, but with literal title text.
     */
    public void addTab(String tag, String className, String titleStr,
                       Drawable icon, Drawable selectedIcon, ColorStateList textColor,
                       String utPageId, String utPageName) {
        FragmentRoute fragmentRoute = new FragmentRoute(tag, className);
        fragmentRoutes.put(fragmentRoute.tag, fragmentRoute);
        TabItem2 tabItem2 = new TabItem2(tag, titleStr, icon, selectedIcon,
                textColor, utPageId, utPageName);
        tabs.add(tabItem2);
    }

    /**
     * 通过标签打开一个activity
     */
    public void startActivity(Activity activity, String tag) {
        startActivity(activity, tag, null);
    }

    public void startActivity(Activity activity, String tag, HashMap<String, Object> values) {
        // Integer.MIN_VALUE is the sentinel that means no extra intent flags.
        startActivity(activity, tag, values, Integer.MIN_VALUE);
    }

    public void startActivity(Activity activity, String tag, HashMap<String, Object> values, int flag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (activityRoutes == null || !activityRoutes.containsKey(tag)) {
            return;
        }
        Route2 route = activityRoutes.get(tag);
        Intent intent = new Intent();
        // The component is resolved inside the application's own package name.
        intent.setClassName(AppContext2.getApplication().getPackageName(), route.className);
        if (values != null) {
            for (String key : values.keySet()) {
                Object object = values.get(key);
                // Integer, String, Boolean and Long values become typed extras; values of any
                // other type are skipped.
                if (object instanceof Integer) {
                    intent.putExtra(key, (int) object);
                }
                if (object instanceof String) {
                    intent.putExtra(key, (String) object);
                }
                if (object instanceof Boolean) {
                    intent.putExtra(key, (boolean) object);
                }
                if (object instanceof Long) {
                    intent.putExtra(key, (Long) object);
                }
            }
        }
        // Flags are added only when the caller passed something other than the sentinel.
        if (Integer.MIN_VALUE != flag) {
            intent.addFlags(flag);
        }
        activity.startActivity(intent);
    }

    /**
     * Same lookup and extras as startActivity, but launched from the fragment so the result
     * returns to it under requestCode.
     */
    public void startActivityForResult(Fragment fragment, String tag, HashMap<String, Object> values, int flag, int requestCode) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (activityRoutes == null || !activityRoutes.containsKey(tag)) {
            return;
        }
        Route2 route = activityRoutes.get(tag);
        Intent intent = new Intent();
        intent.setClassName(AppContext2.getApplication().getPackageName(), route.className);
        if (values != null) {
            for (String key : values.keySet()) {
                Object object = values.get(key);
                if (object instanceof Integer) {
                    intent.putExtra(key, (int) object);
                }
                if (object instanceof String) {
                    intent.putExtra(key, (String) object);
                }
                if (object instanceof Boolean) {
                    intent.putExtra(key, (boolean) object);
                }
                if (object instanceof Long) {
                    intent.putExtra(key, (Long) object);
                }
            }
        }
        if (Integer.MIN_VALUE != flag) {
            intent.addFlags(flag);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the service mapped to the tag. Empty or unknown tags are ignored, and so is every tag
     * while serviceRoutes is null.
     */
    public void startService(Context context, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (this.serviceRoutes == null || !serviceRoutes.containsKey(tag)) {
            return;
        }
        Route2 route = serviceRoutes.get(tag);
        Intent intent = new Intent();
        intent.setClassName(AppContext2.getApplication().getPackageName(), route.className);
        context.startService(intent);
    }

    /**
     * Mirrors startService: it builds the same explicit intent and stops that service.
     */
    public void stopService(Context context, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (this.serviceRoutes == null || !serviceRoutes.containsKey(tag)) {
            return;
        }
        Route2 route = serviceRoutes.get(tag);
        Intent intent = new Intent();
        intent.setClassName(AppContext2.getApplication().getPackageName(), route.className);
        context.stopService(intent);
    }

    /**
     * 清空tab菜单
     */
    public void clearTabs(){
        // Empties the tab list but leaves in place the fragment routes that addTab registered.
        if (tabs != null) {
            tabs.clear();
        }
    }
}
