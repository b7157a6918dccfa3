/*
 * Handles JavaScript bridge calls that change the native toolbar and its search bar. execute
 * fetches the toolbar from the LazadaNavigationBarMgt singleton once per call, then matches the
 * action name and hands the raw params to one handler. Most handlers parse the params with
 * fastjson and answer the callback. Each handler wraps its work in a catch-all, so malformed
 * params or a missing view end in callback.error() instead of an exception reaching the bridge.
 * addActionBarEvent, setRightItem and setSearchView hand the callback to other objects, so it can
 * be used after the call returns.
 */
package com.zalnotra.android.weex.web;

import android.graphics.Color;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.base.LazToolbar.ENavIcon;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.weex.LazadaNavigationBarMgt;
import com.zalnotra.android.weex.LazadaNavigationHandler;
import com.zalnotra.android.weex.constant.NavUtil;
import com.zalnotra.android.weex.navigationbar.NavigationBarInteractionMgr;
import com.zalnotra.android.weex.ui.SearchViewContainer;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 导航栏操作
 */
public class LazadaNavigatorbarWVPlugin extends WVApiPlugin {

    private static final String TAG = "windvane.navigation";

    private static final String ACION_SET_MENU = "setMenu";

    private static final String ACION_SET_TITLE = "setTitle";

    private static final String ACION_SET_LEFT_ITEM = "setLeftItem";

    private static final String ACION_SET_RIGHT_ITEM = "setRightItem";

    private static final String ACION_APPEND_MENU = "appendMenu";

    private static final String ACION_ADD_ACTION_BAR_EVENT = "addActionBarEvent";

    private static final String ACION_REMOVE_ACTION_BAR_EVENT = "removeActionBarEvent";

    private static final String ACION_HAS_MENU = "hasMenu";

    private static final String ACION_SET_STYLE = "setStyle";


    private static final String ACTION_SET_NAVI_BAR_HIDDEN = "setNaviBarHidden";

    /**
     * JSON key read by addActionBarEvent; its boolean value becomes the answer the registered
     * handler gives to isInterceptPhysicalKey.
     */
    private static final String KEY_PAHYSICAL_BACK = "physical";

    /**
     * Action name for setSearchView, which configures the search container held by the singleton
     * rather than the toolbar itself.
     */
    private static final String ACTION_SEARCH_VIEW = "setSearchBar";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {

        // May be null. setStyle, setSearchView and setNaviBarHidden check for that. setTitle,
        // setMenu, hasMenu and setLeftItem (when params carry an icon) would throw instead, which
        // their catch turns into callback.error().
        LazToolbar toolbar = LazadaNavigationBarMgt.getInstance().getToolbar();

        if (ACION_SET_MENU.equals(action)) {
            setMenu(toolbar, params, callback);
            return true;
        }

        if (ACION_SET_TITLE.equals(action)) {
            setTitle(toolbar, params, callback);
            return true;
        }

        if (ACION_SET_LEFT_ITEM.equals(action)) {
            setLeftItem(toolbar, params, callback);
            return true;
        }
        if (ACION_SET_RIGHT_ITEM.equals(action)) {
            setRightItem(toolbar, params, callback);
            return true;
        }
        if (ACION_APPEND_MENU.equals(action)) {
            appendMenu(toolbar, params, callback);
            return true;
        }
        if (ACION_ADD_ACTION_BAR_EVENT.equals(action)) {
            addActionBarEvent(callback, params);
            return true;
        }
        if (ACION_REMOVE_ACTION_BAR_EVENT.equals(action)) {
            removeActionBarEvent(callback);
            return true;
        }

        if (ACION_HAS_MENU.equals(action)) {
            hasMenu(toolbar, params, callback);
            return true;
        }
        if (TextUtils.equals(ACION_SET_STYLE, action)) {
            setStyle(toolbar, params, callback);
            return true;
        }
        if (ACTION_SEARCH_VIEW.equals(action)) {
            setSearchView(toolbar, params, callback);
            return true;
        }

        if (ACTION_SET_NAVI_BAR_HIDDEN.equals(action)) {
            setNaviBarHidden(toolbar, params, callback);
            return true;
        }
        // Unknown actions return false without touching the callback.
        return false;
    }

    /**
     * 监听手机物理按键事件
     */
    private void addActionBarEvent(final WVCallBackContext callback, String params) {
        try {
            boolean isPhysicalBack = false;
            // The inner try lets unparsable or null params still register a handler, with
            // interception off. For example, null params make kv null, the getter throws, and
            // isPhysicalBack stays false.
            try {
                JSONObject kv = JSON.parseObject(params);
                // getBooleanValue reads a missing key as false, so {} also registers a handler
                // that does not intercept.
                isPhysicalBack = kv.getBooleanValue(KEY_PAHYSICAL_BACK);
            } catch (Throwable e) {
                LLog.e(TAG, "parse json error", e);
            }
            // Copied into a final local because the anonymous handler captures it.
            final boolean isInterceptPhysicalBack = isPhysicalBack;
            LazadaNavigationBarMgt.getInstance().setActionBarEvent(new LazadaNavigationHandler() {
                @Override
                public void handler(Map<String, Object> data) {
                    // Null data sends nothing. Otherwise only entries with a non-empty key and a
                    // non-null value are copied into one WVResult. For example,
                    // {"type":"back","x":null} replies with only type.
                    if (data != null) {
                        WVResult result = new WVResult();
                        Iterator<Entry<String, Object>> it = data.entrySet().iterator();
                        while (it.hasNext()) {
                            Entry<String, Object> entry = it.next();
                            String key = entry.getKey();
                            Object value = entry.getValue();
                            if (!TextUtils.isEmpty(key) && value != null) {
                                result.addData(key, value);
                            }
                        }
                        // The callback is answered here, when an event arrives, and never at
                        // registration time. So the page gets its first reply only once the
                        // handler fires.
                        callback.success(result);
                    }
                }

                @Override
                public boolean isInterceptPhysicalKey() {
                    return isInterceptPhysicalBack;
                }
            });
        } catch (Throwable e) {
            // Reached only if building or registering the handler throws. Parse errors are
            // absorbed by the inner try.
            callback.error();
        }
    }

    /**
     * 删除native侧监听事件
     *
     * @param callback
     */
    private void removeActionBarEvent(final WVCallBackContext callback) {
        // Success is reported once the handler is cleared; a failure is reported as error.
        try {
            LazadaNavigationBarMgt.getInstance().setActionBarEvent(null);
            callback.success();
        } catch (Throwable e) {
            callback.error();
        }
    }

    /**
     * 追加菜单项
     *
     * @param toolbar
     * @param params
     * @param callback
     */
    private void appendMenu(LazToolbar toolbar, String params, WVCallBackContext callback) {
        try {
            // Shares param2Item with setRightItem; the only difference is the true flag passed
            // here.
            NavUtil.param2Item(toolbar, params, true);
            callback.success();
        } catch (Throwable e) {
            callback.error();
        }
    }

    private void setRightItem(LazToolbar toolbar, String params, WVCallBackContext callback) {
        try {
            NavUtil.param2Item(toolbar, params, false);
            callback.success();
            // The callback is stored only after param2Item returned and success was sent. If
            // param2Item throws, nothing is stored and error is sent.
            NavigationBarInteractionMgr.getInstance().setShareCallBack(callback);
        } catch (Throwable e) {
            callback.error();
        }
    }

    private void setTitle(LazToolbar toolbar, String params, WVCallBackContext callback) {
        try {
            JSONObject kv = JSON.parseObject(params);
            // A missing title key gives null, which is passed to the toolbar as is.
            String title = kv.getString("title");
            toolbar.setTitle(title);
            callback.success();
        } catch (Throwable e) {
            callback.error();
        }
    }

    private void setMenu(LazToolbar toolbar, String params, WVCallBackContext callback) {
        try {
            JSONObject kv = JSON.parseObject(params);
            // A missing show key reads as false, so {} hides the whole toolbar. INVISIBLE keeps
            // its layout space, unlike the GONE used by setNaviBarHidden.
            boolean isVisibly = kv.getBooleanValue("show");
            toolbar.setVisibility(isVisibly ? View.VISIBLE : View.INVISIBLE);
            callback.success();
        } catch (Throwable e) {
            callback.error();
        }
    }

    private void setLeftItem(LazToolbar toolbar, String params, WVCallBackContext callback) {
        try {
            // Empty params skip the icon change yet still report success. Params that are present
            // but lack an icon report error.
            if (!TextUtils.isEmpty(params)) {
                JSONObject kv = JSON.parseObject(params);
                String icon = kv.getString("icon");
                if (TextUtils.isEmpty(icon)) {
                    callback.error();
                    return;
                }
                // Uppercasing lets any letter case match the enum constant names, so "back" and
                // "Back" both become "BACK". valueOf throws IllegalArgumentException for a name
                // with no constant, which ends in callback.error().
                icon = icon.toLowerCase().toUpperCase();
                ENavIcon eNavIcon = ENavIcon.valueOf(icon);
                if (eNavIcon != null) {
                    toolbar.setCustomNavigationIcon(eNavIcon);
                }
            }
            callback.success();
        } catch (Throwable e) {
            callback.error();
        }
    }

    public void setSearchView(LazToolbar toolbar, String params, WVCallBackContext callback) {
        try {
            // The container must already be held by the singleton. Without it the call ends with
            // error before params are parsed, and the callback is not kept.
            SearchViewContainer viewContainer = LazadaNavigationBarMgt.getInstance().getSearchView();
            if (viewContainer == null) {
                Log.i(TAG, "setSearchView==> viewContainer is null");
                callback.error();
                return;
            }
            JSONObject kv = JSONObject.parseObject(params);
            String iconColor = kv.getString("iconColor");
            String titleColor = kv.getString("titleColor");
            String bgColor = kv.getString("bgColor");
            String title = kv.getString("title");
            String visibility = kv.getString("hidden");
            viewContainer.setIconColor(iconColor);
            viewContainer.setTitleColor(titleColor);
            viewContainer.setBackground(bgColor);
            viewContainer.setTitle(title);
            viewContainer.restoreTextSize();
            // The container keeps this callback, so it outlives the bridge call.
            viewContainer.setWVCallBackContext(callback);
            // The bar is hidden only when hidden is exactly "1". A missing key, "0" or even "true"
            // shows it, unlike setNaviBarHidden, which also hides on "true".
            viewContainer.setVisible(TextUtils.isEmpty(visibility) || !"1".equals(visibility));
            if (toolbar != null) {
                // Only the relayout depends on the toolbar; the container is updated even when the
                // toolbar is null.
                toolbar.requestLayout();
            }
            // Answers while keeping the callback alive, matching the container holding on to it.
            callback.successAndKeepAlive("{\"result\": \"HY_SUCCESS\"}");
        } catch (Throwable e) {
            callback.error();
        }
    }

    public void hasMenu(LazToolbar toolbar, String params, WVCallBackContext callback) {
        try {
            Log.i(TAG, "hasMenu==>" + params);
            JSONObject kv = JSONObject.parseObject(params);
            String show = kv.getString("show");
            // getString turns both {"show":true} and {"show":"true"} into "true", which passes -1.
            // Any other value, or a missing key, passes 2.
            if (TextUtils.equals(show, "true")) {
                toolbar.showMaxCount(-1);
            } else {
                toolbar.showMaxCount(2);
            }
            callback.success();
        } catch (Throwable e) {
            callback.error();
        }

    }

    public void setStyle(LazToolbar toolbar, String params, WVCallBackContext callback) {
        try {
            Log.i(TAG, "setStyle==>" + params);
            // Checked before parsing, so a missing toolbar reports error even for valid params.
            if (toolbar == null) {
                Log.i(TAG, "setStyle==> toolbar is null");
                callback.error();
                return;
            }
            JSONObject kv = JSONObject.parseObject(params);
            String iconColor = kv.getString("iconColor");
            if (!TextUtils.isEmpty(iconColor)) {
                int colorIcon = Color.parseColor(iconColor);
                toolbar.updateNavigationColor(colorIcon);
            }
            // Each color is optional and is applied as soon as it parses. With
            // {"iconColor":"#FF0000","color":"red1"}, the icon color is already set when
            // parseColor throws on "red1", so the call reports error after a partial change.
            String color = kv.getString("color");
            if (!TextUtils.isEmpty(color)) {
                int colorText = Color.parseColor(color);
                toolbar.setTitleTextColor(colorText);
            }

            callback.success();
        } catch (Throwable e) {
            callback.error();
        }
    }

    public void setNaviBarHidden(LazToolbar toolbar, String params, WVCallBackContext callback) {
        try {
            JSONObject kv = JSONObject.parseObject(params);
            String hidden = kv.getString("hidden");
            if (toolbar != null) {
                // GONE for "1" or "true" (string or JSON boolean, since getString renders both).
                // Any other value, or a missing key, makes the toolbar VISIBLE.
                if (TextUtils.equals("1", hidden) || (TextUtils.equals("true", hidden))) {
                    toolbar.setVisibility(View.GONE);
                } else {
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
            // Success is reported even when the toolbar is null and nothing changed.
            callback.success("{\"result\": \"HY_SUCCESS\"}");
        } catch (Throwable e) {
            callback.error();
        }
    }
}
