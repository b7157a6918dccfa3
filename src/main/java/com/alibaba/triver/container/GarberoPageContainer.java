/*
 * Hosts a page's render view inside a root view and, unless the refresh layout is disabled
 * globally, wraps it in a swipe-refresh layout whose pull behaviour is chosen from the page's
 * start params. attachPage reads those params to set the two pull flags, then picks one of three
 * modes: full pull-to-refresh, pull-and-intercept, or pull disabled. Pull gestures reach the
 * active page's render as "pullIntercept" and "firePullToRefresh" messages through the two
 * listeners. The listeners share the pullIntercepted flag, which limits the intercept message to
 * one per gesture. Background colour and header text style can be set from start params or called
 * directly, and apply to whichever view is outermost.
 */
package com.alibaba.triver.container;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.PageContainer;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.garbero.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.garbero.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.triver_render.view.refresh.OpenRefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.RefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.ToolsRefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverPullDownHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverRefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverSwipeRefreshLayout;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.view.TriverPageRootView;

import java.util.HashMap;

import app.lifecycle.AppExitAction;

public class GarberoPageContainer implements PageContainer {
    public Context context;
    /**
     * Outermost view returned by getView; it holds either refreshLayout or, when the refresh
     * layout is disabled, the render view itself.
     */
    public TriverPageRootView rootView;
    public TriverSwipeRefreshLayout refreshLayout;
    public App app;

    /**
     * Set from the "pullRefresh" start param. With pullDownEnabled it selects full refresh mode
     * instead of intercept-only mode.
     */
    public boolean pullRefreshEnabled;
    public boolean pullDownEnabled;
    /**
     * True after a "pullIntercept" message has been sent during the current gesture and reset on
     * finger up, so a long drag sends it once rather than on every distance check.
     */
    public boolean pullIntercepted = false;

    /**
     * Installed by enablePullRefresh: tells the render when the intercept distance is reached and
     * fires "firePullToRefresh" when the layout refreshes. Failures such as having no active page
     * are logged, not thrown.
     */
    public TriverSwipeRefreshLayout.OnReachDistanceRefreshListener refreshListener = new TriverSwipeRefreshLayout.OnReachDistanceRefreshListener() {

        @Override
        public void onMotionEventUp() {
            pullIntercepted = false;
        }

        @Override
        public boolean onReachPullRefreshDistance() {
            try {
                if (!pullIntercepted) {
                    pullIntercepted = true;
                    Worker worker = EngineUtils.getWorker(app.getEngineProxy());
                    EngineUtils.sendToRender(app.getActivePage().getRender(), worker, "pullIntercept", null, null);
                }
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
            // Returning false lets the layout carry on with its own handling after the render is
            // notified.
            return false;
        }

        @Override
        public void onRefresh() {
            try {
                Worker worker = EngineUtils.getWorker(app.getEngineProxy());
                EngineUtils.sendToRender(app.getActivePage().getRender(), worker, "firePullToRefresh", null, null);
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
        }
    };

    /**
     * Installed by enableInterceptRefresh only when a positive pullInterceptDistance is given; it
     * sends the same intercept message, but its onRefresh does nothing, so the render never gets a
     * refresh event in this mode.
     */
    public TriverSwipeRefreshLayout.OnReachDistanceRefreshListener interceptListener = new TriverSwipeRefreshLayout.OnReachDistanceRefreshListener() {
        @Override
        public boolean onReachPullRefreshDistance() {
            try {
                if (!pullIntercepted) {
                    pullIntercepted = true;
                    Worker worker = EngineUtils.getWorker(app.getEngineProxy());
                    EngineUtils.sendToRender(app.getActivePage().getRender(), worker, "pullIntercept", null, null);
                }
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
            return false;
        }

        @Override
        public void onMotionEventUp() {
            pullIntercepted = false;
        }

        @Override
        public void onRefresh() {

        }
    };

    public GarberoPageContainer(Context context, App app) {
        this.context = context;
        this.rootView = new TriverPageRootView(this.context);
        this.app = app;

        // Created up front so that attachPage and the pull-state methods can configure it before
        // or after the render view is added.
        this.refreshLayout = new TriverSwipeRefreshLayout(this.context);
    }

    @Override
    public void addRenderView(View view) {

        // A View may have only one parent, so the render view is detached from any earlier
        // container before being added here.
        if(view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
        if (!CommonUtils.isRefreshLayoutDisabled()) {
            refreshLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Re-adding the same refreshLayout on a later call would fail while it still had a
            // parent, so it is removed from that parent first.
            if(refreshLayout.getParent() != null && refreshLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup)refreshLayout.getParent()).removeView(refreshLayout);
            }
            rootView.addView(refreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            rootView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void attachPage(Page page) {
        // The session id and the isVelreRia flag are written into the page's own start params, and
        // only when the page has an app.
        if (page != null && page.getApp() != null) {
            // Copies the app's session id into this page's start params; a page without an app is
            // skipped here but still gets its pull and background setup below.
            AppManagerUtils.setSessionId(AppManagerUtils.getSessionId(page.getApp()), page.getStartParams());
            Bundle params = page.getStartParams();
            params.putBoolean("isVelreRia", true);
        }

        // The pull flags and header must be set before applyBackgroundTextStyle runs, because
        // setBackgroundTextStyle rejects the style while both flags are false and restyles the
        // header installed here.
        if (!CommonUtils.isRefreshLayoutDisabled()) {
            setupRefreshLayout(page);
        }
        applyBackgroundColor(page);
        applyBackgroundTextStyle(page);
    }

    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Colours refreshLayout when it wraps the render view, otherwise rootView, and returns true
     * unless an IllegalArgumentException or NullPointerException was caught and logged.
     */
    public boolean setBackgroundColor(int bgColor) {
        try {
            if (!CommonUtils.isRefreshLayoutDisabled()) {
                refreshLayout.setBackgroundColor(bgColor);
            } else {
                rootView.setBackgroundColor(bgColor);
            }
            return true;
        } catch (IllegalArgumentException e) {
            RVLogger.e("GarberoPageContainer", e);
        } catch (NullPointerException ne) {
            RVLogger.e("GarberoPageContainer", ne);
        }
        return false;
    }

    public boolean setBackgroundColorFromString(String bgColor) {
        try {
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, so bad
            // input is logged and gives false instead of propagating.
            return setBackgroundColor(Color.parseColor(bgColor));
        } catch (IllegalArgumentException e) {
            RVLogger.e("GarberoPageContainer", e);
        } catch (NullPointerException e) {
            RVLogger.e("GarberoPageContainer", e);
        }
        return false;
    }

    /**
     * Returns a result map with a "success" boolean and, on failure, an "errorMsg". It fails when
     * both pull flags are false or when textStyle is neither "dark" nor "light".
     */
    public HashMap setBackgroundTextStyle(String textStyle) {
        HashMap resMap = new HashMap();
        if (!pullDownEnabled && !pullRefreshEnabled) {
            resMap.put("errorMsg", "页面不支持pullRefresh");
            resMap.put("success", false);
            return resMap;
        }

        if (refreshLayout != null && TextUtils.equals(textStyle,"dark")) {
            refreshLayout.getRefresHeader().switchStyle(RefreshHeader.RefreshHeaderStyle.DARK);
            resMap.put("success", true);
            return resMap;
        } else if (refreshLayout != null && TextUtils.equals(textStyle,"light")) {
            refreshLayout.getRefresHeader().switchStyle(RefreshHeader.RefreshHeaderStyle.NORMAL);
            resMap.put("success", true);
            return resMap;
        }
        resMap.put("success", false);
        resMap.put("errorMsg", "unknown param textStyle :" + textStyle);
        return resMap;
    }

    @Override
    public ViewGroup getView() {
        return rootView;
    }

    /**
     * Runtime toggle. True keeps the refresh mode chosen at attach time (full refresh if
     * pullRefreshEnabled, else intercept); false stops any refresh in progress and disables
     * pulling.
     */
    public void updatePullRefreshState(boolean pullRefresh, Page page) {
        if (pullRefresh) {
            pullDownEnabled = true;
            if (pullRefreshEnabled) {
                enablePullRefresh(page);
            } else {
                enableInterceptRefresh(page);
            }
        } else {
            pullDownEnabled = false;
            if (pullRefreshEnabled) {
                stopRefreshing();
            }
            disablePullRefresh();
        }
    }

    public final void applyBackgroundColor(Page page) {
        try {
            Integer bgColorInteger = null;
            if (page.getStartParams() != null && page.getStartParams().containsKey("backgroundColor")) {
                // OR-ing in 0xff000000 forces full opacity, so a param of 0x00FF0000 becomes
                // opaque red 0xFFFF0000. A non-Integer value throws ClassCastException, which is
                // logged, and the colour is left unchanged.
                bgColorInteger = ((Integer) page.getStartParams().get("backgroundColor")) | 0xff000000;
            }

            if(bgColorInteger != null){
                setBackgroundColor(bgColorInteger);
            }
        }catch (Exception e){
            RVLogger.e("GarberoPageContainer", e);
        }

    }

    public final void applyBackgroundTextStyle(Page page){
        try {
            String textStyleStr = null;
            if(page.getStartParams() != null && page.getStartParams().containsKey("backgroundTextStyle")){
                textStyleStr = (String) page.getStartParams().get("backgroundTextStyle");
            }

            // The style is applied only when the param is present, so the header keeps its current
            // style otherwise.
            if(textStyleStr != null){
                setBackgroundTextStyle(textStyleStr);
            }
        }catch (Exception e){
            RVLogger.e("GarberoPageContainer", e);
        }
    }

    public final void disablePullRefresh() {
        //断开与triver的交互
        refreshLayout.enablePullRefresh(false);
        refreshLayout.enableLoadMore(false);
        refreshLayout.enableSecondFloor(false);

        // Zero distances switch off both the intercept callback and the refresh trigger, in
        // addition to disabling the pull itself.
        refreshLayout.setPullRefreshDistance(0);
        refreshLayout.setDistanceToRefresh(0);

        // A fresh pull-down header replaces any refresh header left from an earlier mode.
        refreshLayout.setHeaderView(new TriverPullDownHeader(context));
    }

    public final void enableInterceptRefresh(Page page) {
        //允许用户下拉，并且在下拉一定距离的时候拦截touch事件并且通知triver
        refreshLayout.enablePullRefresh(true);
        refreshLayout.enableLoadMore(false);
        refreshLayout.enableSecondFloor(false);
        // Fixed refresh distance for this mode; a refresh here only produces the
        // interceptListener's empty onRefresh.
        refreshLayout.setDistanceToRefresh(350);

        try {
            int pullInterceptDistance = 0;
            // The param is checked for null first so that a missing key leaves the distance at 0.
            // With 0 or less, no intercept distance or listener is installed.
            if(page.getStartParams() != null && page.getStartParams().get("pullInterceptDistance") != null){
                pullInterceptDistance = page.getStartParams().getInt("pullInterceptDistance");
            }
            if (pullInterceptDistance > 0) {
                refreshLayout.setPullRefreshDistance(pullInterceptDistance);
                refreshLayout.setReachDistanceRefreshListener(interceptListener);
            }
        }catch (Exception e){
            RVLogger.e("GarberoPageContainer", e);
        }

        refreshLayout.setHeaderView(new TriverPullDownHeader(context));
    }

    public final void setupRefreshLayout(Page page) {
        //页面的初始设置
        pullDownEnabled = true;
        pullRefreshEnabled = false;

        if (page.getStartParams() != null && page.getStartParams().get("pullRefresh") != null) {
            try {
                // String.valueOf makes both a Boolean true and the string "true" enable the flag;
                // any other value, such as "false" or "1", disables it.
                pullRefreshEnabled = "true".equals(String.valueOf(page.getStartParams().get("pullRefresh")));
            } catch (Exception e) {
                RVLogger.e("GarberoPageContainer", "setupRefreshLayout", e);
            }
        }

        if (page.getStartParams() != null && page.getStartParams().get("canPullDown") != null) {
            try {
                pullDownEnabled = "true".equals(String.valueOf(page.getStartParams().get("canPullDown")));
            } catch (Exception e) {
                RVLogger.e("GarberoPageContainer", "setupRefreshLayout", e);
            }
        }

        // Worked cases: pullRefresh "true" with canPullDown absent gives full refresh; pullRefresh
        // absent gives intercept; canPullDown "false" disables pulling whatever pullRefresh says.
        if (pullRefreshEnabled && pullDownEnabled) {
            enablePullRefresh(page);
        } else if (pullDownEnabled) {
            enableInterceptRefresh(page);
        } else {
            disablePullRefresh();
        }
    }

    public final void enablePullRefresh(Page page) {
        //允许用户下拉刷新，并且通知triver做相应的刷新处理
        refreshLayout.enablePullRefresh(true);
        refreshLayout.enableLoadMore(false);
        refreshLayout.enableSecondFloor(false);
        AppExitAction appExitAction = new AppExitAction(app);
        // The header style depends on the environment's app group and, within the "AliApp" group,
        // on the app's frame type and sub type. Tool frames use ToolsRefreshHeader except sub
        // types "14" and "16", which fall through to TriverRefreshHeader.
        if (!"AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
            refreshLayout.setHeaderView(new OpenRefreshHeader(context));
        } else {
            if ((FrameType.isTool(appExitAction.getAppFrameType())
                    && !"14".equals(appExitAction.getAppSubType())
                    && !"16".equals(appExitAction.getAppSubType()))) {
                refreshLayout.setHeaderView(new ToolsRefreshHeader(context));
            } else {
                refreshLayout.setHeaderView(new TriverRefreshHeader(context));
            }
        }
        try {
            int pullInterceptDistance = 0;
            if(page.getStartParams() != null && page.getStartParams().get("pullInterceptDistance") != null){
                pullInterceptDistance = page.getStartParams().getInt("pullInterceptDistance");
            }
            // Unlike intercept mode, the listener below is installed whatever the distance.
            // Without a positive distance the existing pull-refresh distance is left as it was.
            if (pullInterceptDistance > 0) {
                refreshLayout.setPullRefreshDistance(pullInterceptDistance);
            }
        }catch (Exception e){
            RVLogger.e("GarberoPageContainer", e);
        }
        refreshLayout.setReachDistanceRefreshListener(refreshListener);
    }

    public void startRefresh() {
        // Starts the refresh animation and, through the second argument, notifies the listener, so
        // in full refresh mode the render receives "firePullToRefresh".
        refreshLayout.setRefreshingWithNotify(true, true);
    }
}
