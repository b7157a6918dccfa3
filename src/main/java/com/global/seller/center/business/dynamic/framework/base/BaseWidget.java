/*
 * Base for dynamically configured widgets: it wraps a subclass's content view in a padded
 * FrameLayout and keeps the content collapsed unless a WidgetEntity supplies inline data;
 * otherwise data is fetched through an IPresenter using the entity's API name and parameters. When
 * inline data is present at view creation, the content is expanded, that data is written to the
 * string cache under the presenter's cache key, and bindData is called. Actions go through
 * dispatchEvent, which routes by event name to API calls, page navigation or overridable drawer
 * and dialog handlers, reporting results through OnActionListener.
 */
package com.global.seller.center.business.dynamic.framework.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.NetworkTaskListener;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.foundation.session.RequestParamsBuilder;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.cache.LazadaStringCacheManager;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.router.api.INavigatorService;

import app.dialog3.LoadingDialog;
import service.ServiceLocator;
import config.NavConfig;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseWidget implements IWidget, View.OnClickListener {
    /**
     * Computed once when the class loads; the full value is the horizontal margin, and half of it,
     * rounded down by integer division, is the vertical margin.
     */
    public static final int DEFAULT_MARGIN = DisplayUtils.dpToPxInt(15);
    public final String logTag = this.getClass().getSimpleName();
    public IPresenter presenter;
    public Context context;
    public String widgetName;
    public String widgetParentId;
    public NetworkTaskListener networkTaskListener;
    public WidgetEntity widgetEntity;
    public View contentView;
    public LoadingDialog loadingDialog;
    public boolean apiInvoking = false;
    public View rootView;

    public WidgetClickListener clickListener;

    public BaseWidget(Context context, String name, WidgetClickListener listener) {
        this.context = context;
        this.widgetName = name;
        this.clickListener = listener;
    }

    public void expandContentView() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        int height = params.height;
        // A height of WRAP_CONTENT means the view is already expanded, so repeat calls do nothing;
        // otherwise this undoes hideContentView and leaves the left and right margins untouched.
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return;
        }

        params.topMargin = DEFAULT_MARGIN / 2;
        params.bottomMargin = DEFAULT_MARGIN / 2;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.requestLayout();
    }

    /**
     * Stores the entity's inline data as JSON under the key the presenter derives from its API
     * name and parameters; it does nothing without a presenter, an entity, a cache key or
     * serialized JSON.
     */
    private void saveDataToCache() {

        if (null == presenter || null == widgetEntity) {
            return;
        }

        // The entity's API is pushed into the presenter first because getApiCacheKey builds the
        // key from the presenter's model; parameters are replaced only when the entity has some.
        if (hasMtopApi()) {
            WidgetEntity.Data.Api api = widgetEntity.data.api;
            presenter.setMtopApi(api.apiName);
            if (!TextUtils.isEmpty(api.apiParams)) {
                presenter.setMtopParams(api.apiParams);
            }
        }

        String key = presenter.getApiCacheKey();

        // The key is null when the presenter has no model or its model has no API name.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String json = JSON.toJSONString(widgetEntity.data);
        if (TextUtils.isEmpty(json)) {
            return;
        }

        LazadaStringCacheManager.shared().put(key, json);
    }

    /**
     * Unknown event names are ignored and the listener is not called; the method is final, so
     * subclasses change behaviour by overriding the individual handle methods.
     */
    public final void dispatchEvent(String eventName, JSONObject bizData, OnActionListener actionListener) {
        if (TextUtils.equals(eventName, "api")) {
            handleActionApi(bizData, actionListener);
        } else if (TextUtils.equals(eventName, "jumpToPage")) {
            handleJumpToPage(bizData, actionListener);
        } else if (TextUtils.equals(eventName, "openDrawer")) {
            handleOpenDrawer(bizData, actionListener);
        } else if (TextUtils.equals(eventName, "dialog")) {
            handleDialog(bizData, actionListener);
        } else if (TextUtils.equals(eventName, "dialog_input")) {
            handleDialogInput(bizData, actionListener);
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    /** Widgets that build their view in onCreateView set rootView first; that view is the content. */
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return rootView;
    }

    @Override
    public void bindData() {
    }

    /**
     * Order matters: createContentView runs before rootView is replaced by the wrapper, so the
     * default implementation returns the view the subclass put in rootView. The content must be
     * added to the wrapper before its layout params are read. The content is then collapsed, and
     * it is expanded, cached and bound only when hasData holds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        FrameLayout frameLayout = new FrameLayout(context);
        contentView = createContentView(inflater, frameLayout);
        rootView = frameLayout;
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(contentView);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        if (null == params) {
            params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.setLayoutParams(params);
        }

        // Example: if DEFAULT_MARGIN is 45 px, the content gets 45 px left and right and 22 px top
        // and bottom.
        params.leftMargin = DEFAULT_MARGIN;
        params.rightMargin = DEFAULT_MARGIN;
        params.topMargin = DEFAULT_MARGIN / 2;
        params.bottomMargin = DEFAULT_MARGIN / 2;

        // Collapses the content unless shouldHideContent returns true.
        hideContentView();

        if (hasData()) {
            expandContentView();
            saveDataToCache();
            bindData();
        }

        return rootView;
    }

    @Override
    public View getRootView() {
        return this.rootView;
    }

    @Override
    public String getWidgetName() {
        return widgetName;
    }

    /**
     * Only a non-empty JSONObject or JSONArray counts as data: {} and [] give false, as does a
     * model of any other type, such as a plain string.
     */
    @Override
    public boolean hasData() {
        if (null == widgetEntity || null == widgetEntity.data || null == widgetEntity.data.model) {
            return false;
        }
        Object modelObj = widgetEntity.data.model;

        if (modelObj instanceof JSONObject) {
            JSONObject model = (JSONObject) modelObj;
            return !model.isEmpty();
        }

        if (modelObj instanceof JSONArray) {
            JSONArray model = (JSONArray) modelObj;
            return model.size() > 0;
        }

        return false;
    }

    /**
     * True when the entity carries an API block with a non-empty name; hasMtopParams applies the
     * same test to the parameter string.
     */
    @Override
    public boolean hasMtopApi() {
        if (null == widgetEntity || null == widgetEntity.data || null == widgetEntity.data.api) {
            return false;
        }
        if (TextUtils.isEmpty(widgetEntity.data.api.apiName)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean hasMtopParams() {
        if (null == widgetEntity || null == widgetEntity.data || null == widgetEntity.data.api) {
            return false;
        }
        if (TextUtils.isEmpty(widgetEntity.data.api.apiParams)) {
            return false;
        }
        return true;
    }

    @Override
    public void setWidgetEntity(WidgetEntity widgetEntity) {
        this.widgetEntity = widgetEntity;
    }

    @Override
    public String getUTPageName() {
        return "";
    }

    @Override
    public void setWidgetParentId(String parentId) {
        this.widgetParentId = parentId;
    }

    @Override
    public String getWidgetParentId() {
        return this.widgetParentId;
    }

    @Override
    public void setNetworkTaskListener(NetworkTaskListener listener) {
        this.networkTaskListener = listener;
    }

    /**
     * Updates the entity's API only when the entity and its data exist, but always forwards the
     * name and parameters to an existing presenter, so the presenter's cache key reflects the new
     * API.
     */
    @Override
    public void setApi(WidgetEntity.Data.Api api) {
        if (null != widgetEntity && null != widgetEntity.data) {
            widgetEntity.data.api = api;
        }

        if (null != presenter) {
            presenter.setMtopApi(api.apiName);
            presenter.setMtopParams(api.apiParams);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Sends the API named in bizData, putting its apiParams string under a params entry before
     * passing the map through RequestParamsBuilder. A missing bizData, or any exception while
     * building or posting, is caught, logged and reported to the listener as a failure with an
     * empty retCode and the exception message.
     */
    public void handleActionApi(JSONObject bizData, final OnActionListener actionListener) {
        try {

            apiInvoking = true;

            LogHelper.debugWithTag("dynamic_fw", logTag, "handleActionApi, " + ((null == bizData) ? "null" : bizData.toJSONString()));

            String apiName = bizData.getString("apiName");
            String apiParams = bizData.getString("apiParams");

            Map<String, String> params = new HashMap<>();
            params.put("params", apiParams);

            NetUtil.postMtopMaybeCached(apiName, RequestParamsBuilder.buildParams(params), false, new AbsMtopCacheResultListener() {
                @Override
                public void onResponseError(String retCode, String retMsg, org.json.JSONObject dataJsonObject) {
                    LogHelper.debugWithTag("dynamic_fw", logTag, "onResponseError(), retCode = " + retCode + ", retMsg = " + retMsg);

                    if (null != actionListener) {
                        actionListener.onActionFinish(false, retCode, retMsg);
                    }
                }

                @Override
                public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject dataJsonObject) {
                    // Logging is guarded separately so that a failure while rendering the response
                    // cannot stop the listener from being told of success.
                    try {
                        LogHelper.debugWithTag("dynamic_fw", logTag, "onResponseSuccess(), retCode = " + retCode + ", retMsg = " + retMsg + ", dataJson = " + (null == dataJsonObject ? "null" : dataJsonObject.toString()));
                    } catch (Exception e) {
                        LogHelper.error("dynamic_fw", logTag, e);
                    }

                    if (null != actionListener) {
                        actionListener.onActionFinish(true, retCode, retMsg);
                    }
                }

                @Override
                public void onCache(org.json.JSONObject data) {
                    LogHelper.debugWithTag("dynamic_fw", logTag, "onCache()");
                    // A cached result is reported through the success path with retCode cache and
                    // retMsg cache result.
                    onResponseSuccess("cache", "cache result", data);
                }
            });

        } catch (Exception e) {
            LogHelper.error("dynamic_fw", logTag, e);
            if (null != actionListener) {
                actionListener.onActionFinish(false, "", e.getMessage());
            }
        }
    }

    /**
     * Reads params.path and picks a target. A URL with the app's own scheme opens with
     * FLAG_ACTIVITY_CLEAR_TOP. A URL with any other scheme, for example https, goes to
     * INavigatorService. A path without :// is built under the app's scheme and host. The action
     * listener is not called.
     */
    public void handleJumpToPage(JSONObject bizData, OnActionListener actionListener) {

        // The path is read from the bizData argument, or from the entity's own action when it is null.
        JSONObject data = null != bizData ? bizData : (JSONObject) widgetEntity.action.bizData;
        JSONObject params = data.getJSONObject("params");
        String path = params.getString("path");

        if (path.contains("://")) {
            if (path.startsWith(NavConfig.getScheme())) {
                // deep link
                Dragon.navigation(context, NavUri.get().url(path))
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .thenExtra()
                        .start();
            } else {
                INavigatorService seller = ServiceLocator.getInstance().getService(INavigatorService.class);
                seller.navigate(context, path);
            }
        } else {
            // route
            Dragon.navigation(context, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path(path))
                    .start();
        }
    }

    /**
     * Drawer and dialog events are accepted by dispatchEvent but do nothing here; subclasses
     * override these methods to handle them.
     */
    public void handleOpenDrawer(JSONObject bizData, OnActionListener actionListener) {
    }

    public void handleDialog(JSONObject bizData, OnActionListener actionListener) {
    }

    public void handleDialogInput(JSONObject bizData, OnActionListener actionListener) {
    }

    public void handleEvent(JSONObject action, OnActionListener actionListener) {
        dispatchEvent(action.getString("eventName"), action.getJSONObject("bizData"), actionListener);
    }

    /**
     * The action's bizData must be a JSONObject or null, or the cast throws.
     */
    public void handleAction(WidgetEntity.Action action, OnActionListener actionListener) {
        dispatchEvent(action.eventName, (JSONObject) action.bizData, actionListener);
    }

    public boolean shouldHideContent() {
        return false;
    }

    /**
     * Collapses the content to zero height with no vertical margins. It returns early when
     * shouldHideContent is true, and when the height is already zero, which avoids another layout
     * pass.
     */
    public void hideContentView() {
        if (shouldHideContent()) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        if (params.height == 0) {
            return;
        }

        params.topMargin = 0;
        params.bottomMargin = 0;
        params.height = 0;
        contentView.requestLayout();
    }

    /**
     * Returns true only when a request was started; inline data, a missing presenter or a missing
     * API name give false. Parameters are set before the API name and the load call; when the
     * entity has none, the presenter keeps whatever parameters it held before.
     */
    @Override
    public boolean loadData(boolean isRefresh) {
        if (hasData()) {
            return false;
        }

        if (null == presenter) {
            return false;
        }

        if (hasMtopParams()) {
            presenter.setMtopParams(widgetEntity.data.api.apiParams);
        }

        if (hasMtopApi()) {
            presenter.setMtopApi(widgetEntity.data.api.apiName);
            presenter.loadData(isRefresh);
            return true;
        }

        return false;
    }

    public void onEvent2(String eventName, JSONObject bizData, OnActionListener listener) {
        dispatchEvent(eventName, bizData, listener);
    }

    /**
     * Creates the dialog on first use and reuses it, showing it only when it is not already
     * visible.
     */
    public void showLoading2() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(context);
        }

        if (loadingDialog.isShowing()) {
            return;
        }

        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog was ever created or when it is already hidden.
     */
    public void dismissLoading() {
        if (null == loadingDialog) {
            return;
        }

        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Receives the outcome of an action: success or failure with the server's retCode and retMsg,
     * or failure with an empty code and an exception message.
     */
    public interface OnActionListener {
        void onActionFinish(boolean success, String retCode, String retMsg);
    }
}
