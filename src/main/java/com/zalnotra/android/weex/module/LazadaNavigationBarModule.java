/*
 * Lets Weex JS drive the native toolbar and search bar. Each UI method fetches the shared toolbar
 * or search container from the LazadaNavigationBarMgt singleton, applies JSON-encoded parameters,
 * and answers through paired success and failure callbacks. Failures, whether a missing view or a
 * thrown exception, are reported as a JSON object with a message and result "WX_FAILED". Successes
 * send the string "WX_SUCCESS", except in setSearchBar, which sends a JSON string with
 * "HY_SUCCESS" and keeps its callback alive. Toolbar click events reach JS through a handler
 * installed on the singleton, which forwards each click's params until removeActionBarEvent
 * installs null.
 */
package com.zalnotra.android.weex.module;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.weex.LazadaNavigationBarMgt;
import com.zalnotra.android.weex.LazadaNavigationHandler;
import com.zalnotra.android.weex.R;
import com.zalnotra.android.weex.constant.NavUtil;
import com.zalnotra.android.weex.navigationbar.NavigationBarInteractionMgr;
import com.zalnotra.android.weex.ui.SearchViewContainer;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class LazadaNavigationBarModule extends WXModule {

    private static final String TAG = "weex.navigation";

    private LazToolbar getLazToolbar() {
        return (LazToolbar) mWXSDKInstance.getRootView().getTag(R.id.tool_bar);
    }

    /**
     * The result object is handed to JS as the callback argument. With a null callback, the
     * failure is dropped silently, as is success in setSuccessfullyCallBack.
     */
    private void setFailedCallBack(String message, JSCallback jsCallback) {
        if (jsCallback != null) {
            JSONObject result = new JSONObject();
            result.put("message", message);
            result.put("result", "WX_FAILED");
            jsCallback.invoke(result);
        }
    }

    private void setSuccessfullyCallBack(JSCallback jsCallback) {
        if (jsCallback != null) {
            jsCallback.invoke("WX_SUCCESS");
        }
    }

    /**
     * @param jsCallback
     * @description 向 Weex 通知单击事件
     **/
    @JSMethod
    public void addActionBarEvent(final JSCallback jsCallback) {
        // Runs without uiThread, unlike the toolbar-editing methods, because it only registers a
        // handler on the singleton.
        try {
            LazadaNavigationBarMgt.getInstance().setActionBarEvent(new LazadaNavigationHandler() {

                @Override
                public void handler(Map<String, Object> params) {
                    //单击事件发送到 Weex
                    if (jsCallback != null) {
                        // invokeAndKeepAlive lets the same JS callback fire for every later click
                        // rather than only once.
                        jsCallback.invokeAndKeepAlive(params);
                    }
                }

                @Override
                public boolean isInterceptPhysicalKey() {
                    return false; //不拦截 back 键
                }
            });
        } catch (Throwable throwable) {
            // Errors while installing the handler are reported on the same callback that would
            // otherwise receive clicks.
            setFailedCallBack(throwable.getLocalizedMessage(), jsCallback);
        }
    }

    /**
     * @param params
     * @return void
     * @description 在 Menu 栏中追加一个菜单按钮
     **/
    @JSMethod(uiThread = true)
    public void appendMenu(String params, JSCallback successCallBack, JSCallback failedCallBack) {
        // The toolbar lookup sits outside the try, so a missing toolbar gets the fixed message
        // "toolbar==null", while exceptions inside the try report their own message.
        final LazToolbar toolbar = LazadaNavigationBarMgt.getInstance().getToolbar();
        if (toolbar == null) {
            setFailedCallBack("toolbar==null", failedCallBack);
            return;
        }
        try {
            Log.i(TAG, "appendMenu==>" + params);
            // Uses the same parser as setRightItem, differing only in the boolean flag: true here,
            // false there.
            NavUtil.param2Item(toolbar, params, true);
            setSuccessfullyCallBack(successCallBack);
        } catch (Throwable throwable) {
            setFailedCallBack(throwable.getLocalizedMessage(), failedCallBack);
        }
    }

    /**
     * @param params
     * @return void
     * @description 设置是否显示 Menu
     **/
    @JSMethod(uiThread = true)
    public void hasMenu(boolean params, JSCallback successCallBack, JSCallback failedCallBack) {
        final LazToolbar toolbar = LazadaNavigationBarMgt.getInstance().getToolbar();
        if (toolbar == null) {
            setFailedCallBack("toolbar==null", failedCallBack);
            return;
        }
        try {
            Log.i(TAG, "hasMenu==>" + params);
            if (params) {
                toolbar.showMaxCount(-1);
            } else {
                toolbar.showMaxCount(2);
            }
            setSuccessfullyCallBack(successCallBack);
        } catch (Throwable throwable) {
            setFailedCallBack(throwable.getLocalizedMessage(), failedCallBack);

        }
    }

    @JSMethod
    public void removeActionBarEvent(JSCallback failedCallBack) {
        try {
            // Installs null as the click handler. The callback is used only on failure; no success
            // is ever reported.
            LazadaNavigationBarMgt.getInstance().setActionBarEvent(null);
        } catch (Throwable throwable) {
            setFailedCallBack(throwable.getLocalizedMessage(), failedCallBack);
        }
    }

    /**
     * @param params
     * @return undefined
     * @description 设置Navigation 图标
     **/
    @JSMethod(uiThread = true)
    public void setLeftItem(String params, JSCallback successCallBack, JSCallback failedCallBack) {
        final LazToolbar toolbar = LazadaNavigationBarMgt.getInstance().getToolbar();
        if (toolbar == null) {
            setFailedCallBack("toolbar==null", failedCallBack);
            return;
        }
        try {
            Log.i(TAG, (params));
            // Any parse failure, or a params value that yields no object, ends in the catch and is
            // reported on failedCallBack.
            JSONObject jsonObj = JSON.parseObject(params);
            String icon = jsonObj.getString("icon");
            if (!TextUtils.isEmpty(icon)) {
                // Icon names are matched by uppercasing, so "back" maps to a constant named BACK
                // if one exists. An unknown name makes valueOf throw IllegalArgumentException and
                // reports failure, while an absent or empty icon still counts as success.
                LazToolbar.ENavIcon iconType = LazToolbar.ENavIcon.valueOf(icon.toUpperCase());
                if (iconType != null) {
                    toolbar.setCustomNavigationIcon(iconType);
                }
            }
            setSuccessfullyCallBack(successCallBack);
        } catch (Throwable throwable) {
            setFailedCallBack(throwable.getLocalizedMessage(), failedCallBack);
        }
    }

    /**
     * @param params
     * @return undefined
     * @description 设置 Menu 按钮的显示/隐藏属性
     **/
    @Deprecated
    @JSMethod(uiThread = true)
    public void setMenu(boolean params, JSCallback successCallBack, JSCallback failedCallBack) {
        final ViewGroup toolbar = LazadaNavigationBarMgt.getInstance().getToolbar();
        if (toolbar == null) {
            setFailedCallBack("toolbar==null", failedCallBack);
            return;
        }
        try {
            // This toggles the whole toolbar view, not single menu items. false uses GONE, so the
            // toolbar also stops taking layout space.
            if (params) {
                toolbar.setVisibility(View.VISIBLE);
            } else {
                toolbar.setVisibility(View.GONE);
            }
            setSuccessfullyCallBack(successCallBack);
        } catch (Throwable throwable) {
            setFailedCallBack(throwable.getLocalizedMessage(), failedCallBack);
        }
    }

    /**
     * @param params
     * @return undefined
     * @description 设置 Menu 栏中的菜单按钮
     **/
    @JSMethod(uiThread = true)
    public void setRightItem(String params, JSCallback successCallBack, JSCallback failedCallBack) {
        final LazToolbar toolbar = LazadaNavigationBarMgt.getInstance().getToolbar();
        if (toolbar == null) {
            setFailedCallBack("toolbar==null", failedCallBack);
            return;
        }
        try {
            Log.i(TAG, "setRightItem==>" + params);
            NavUtil.param2Item(toolbar, params, false);
            setSuccessfullyCallBack(successCallBack);
            NavigationBarInteractionMgr.getInstance().setShareCallBack(successCallBack); //用于在合适的时机向weex发送分享事件
        } catch (Throwable throwable) {
            setFailedCallBack(throwable.getLocalizedMessage(), failedCallBack);
        }
    }

    /**
     * @param params
     * @return undefined
     * @description 设置搜索栏
     **/
    @JSMethod(uiThread = true)
    public void setSearchBar(String params, JSCallback successCallback, JSCallback failedCallback) {
        // Unlike the toolbar methods, the lookups sit inside the try, and any exception reports
        // the fixed text "exception occur" instead of the exception's message.
        try {
            Log.i(TAG, "setSearchBar called param: " + params);
            final SearchViewContainer viewContainer = LazadaNavigationBarMgt.getInstance().getSearchView();
            // The toolbar is optional here; it is used only to request a relayout after the search
            // bar changes.
            final ViewGroup toolbar = LazadaNavigationBarMgt.getInstance().getToolbar();
            if (viewContainer == null) {
                Log.i(TAG, "setSearchView==> viewContainer is null");
                setFailedCallBack("viewContainer==null", failedCallback);
                return;
            }

            JSONObject object = JSON.parseObject(params);
            String leftTextColor = object.getString("iconColor");
            String centerTextColor = object.getString("titleColor");
            String bgColor = object.getString("bgColor");
            String title = object.getString("title");
            String hidden = object.getString("hidden");

            // Keys absent from params reach these setters as null.
            viewContainer.setIconColor(leftTextColor);
            viewContainer.setTitleColor(centerTextColor);
            viewContainer.setBackground(bgColor);
            viewContainer.setTitle(title);
            viewContainer.restoreTextSize();
            viewContainer.setWXCallback(successCallback);
            // Only the exact string "1" hides the bar; for example, "0" or "true" still shows it.
            if (TextUtils.isEmpty(hidden) || !"1".equals(hidden)) {
                //默认都是 visible, weex 没有 visible 属性, 传 hidden=1 表示 gone
                viewContainer.setVisible(true);
            } else {
                viewContainer.setVisible(false);
            }
            if (toolbar != null) {
                // Requested after the visibility change so the toolbar remeasures with the
                // container shown or gone.
                toolbar.requestLayout();
            }
            if (successCallback != null) {
                // invokeAndKeepAlive leaves the callback usable after this reply, which matters
                // because the container was given the same callback above.
                successCallback.invokeAndKeepAlive("{\"result\": \"HY_SUCCESS\"}");
            }
        } catch (Throwable throwable) {
            setFailedCallBack("exception occur", failedCallback);
        }
    }

    /**
     * @param params
     * @return undefined
     * @description 设置 Navigation 字体和颜色
     **/
    @JSMethod(uiThread = true)
    public void setStyle(String params, JSCallback successCallBack, JSCallback failedCallBack) {
        Log.i(TAG, "setStyle weex ==>" + params);
        final LazToolbar toolbar = LazadaNavigationBarMgt.getInstance().getToolbar();
        if (toolbar == null) {
            setFailedCallBack("toolbar==null", failedCallBack);
            return;
        }
        try {
            JSONObject jsonObj = JSON.parseObject(params);
            String iconcolor = jsonObj.getString("iconColor");
            // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or names such as "red"; anything
            // else throws. If iconColor is valid but color is not, the icon color is already
            // applied when failure is reported.
            if (!TextUtils.isEmpty(iconcolor)) {
                toolbar.updateNavigationColor(Color.parseColor(iconcolor));
            }
            // The title color is read from "color" here, whereas setSearchBar reads "titleColor".
            String titlecolor = jsonObj.getString("color");
            if (!TextUtils.isEmpty(titlecolor)) {
                toolbar.setTitleTextColor(Color.parseColor(titlecolor));
            }
            setSuccessfullyCallBack(successCallBack);
        } catch (Throwable throwable) {
            setFailedCallBack(throwable.getLocalizedMessage(), failedCallBack);
        }
    }

    /**
     * @param params
     * @return undefined
     * @description 设置 Navigation 标题
     **/
    @JSMethod(uiThread = true)
    public void setTitle(String params, JSCallback successCallBack, JSCallback failedCallBack) {
        Log.i(TAG, "setTitle, params: " + params);
        final Toolbar toolbar = LazadaNavigationBarMgt.getInstance().getToolbar();
        if (toolbar == null) {
            setFailedCallBack("toolbar==null", failedCallBack);
            return;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj = JSON.parseObject(params);
            // A missing "title" key passes null to the toolbar and still counts as success.
            toolbar.setTitle((jsonObj.getString("title")));
            setSuccessfullyCallBack(successCallBack);
        } catch (Throwable throwable) {
            setFailedCallBack(throwable.getLocalizedMessage(), failedCallBack);
        }
    }
}
