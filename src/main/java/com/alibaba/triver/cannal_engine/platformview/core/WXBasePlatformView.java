/*
 * Base class for native platform views embedded in a Weex widget. The constructor resolves the
 * Weex instance from the weex_instance_id param and follows it through the render lookup to its
 * Page and App. It then registers the view in the App's WidgetViewRegistry and takes the component
 * node name from the ref param. fireEvent uses the instance id and ref to send events to that node
 * on the main thread, and dispose cancels any event still queued. Lifecycle and message callbacks
 * are empty defaults, and InnerFrameLayout forwards size and visibility changes to one listener
 * each.
 */
package com.alibaba.triver.cannal_engine.platformview.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.cannal_engine.platformview.IWidgetPlatformView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.bridge.WXBridgeManager;

import io.unicorn.plugin.platform.BridgeCallback;
import io.unicorn.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import render.RenderLookup;

import org.json.JSONArray;
import org.json.JSONObject;

import app.widget.WidgetViewRegistry;

@Keep
public abstract class WXBasePlatformView implements IWidgetPlatformView, PlatformView {
    /**
     * Default tag returned by getLogTag; subclasses can override getLogTag to log under their own
     * tag.
     */
    private static String TAG = "TRWidgetPlatformView";

    public int mPlatformViewId;
    public Context mContext;
    /**
     * Node reference from the ref param; null when absent, which makes fireEvent fail.
     */
    public @Nullable
    String mComponentRef;
    public @Nullable
    String mUnicornInstanceId;
    @Nullable
    public App mApp;
    public Page mPage;
    /**
     * Stays empty when no App could be resolved.
     */
    public String mAppId = "";
    public WXSDKInstance mWXInstance;
    /**
     * Main-looper handler used to move events onto the UI thread; dispose clears its queue.
     */
    private final Handler mUIHandler;

    public WXBasePlatformView(int id,
                              @NonNull Context context,
                              @NonNull HashMap<String, String> params,
                              @NonNull HashMap<String, Object> weexParams,
                              @NonNull HashSet<String> jsAPIWhitelist) {
        this.mPlatformViewId = id;
        this.mContext = context;
        mUIHandler = new Handler(Looper.getMainLooper());
        // setup WXInstance and App
        mUnicornInstanceId = getStringOrNull(weexParams, "weex_instance_id");
        // Each lookup step depends on the previous one: without an instance id there is no
        // WXSDKInstance, without it no Page or App, and without an App the view is not registered.
        if (!TextUtils.isEmpty(mUnicornInstanceId)) {
            mWXInstance = WXSDKManager.getInstance().getSDKInstance(mUnicornInstanceId);
        }
        if (mWXInstance != null) {
            mPage = getPageFrom(mWXInstance);
            // getAppFrom repeats the render lookup rather than reusing mPage.
            mApp = getAppFrom(mWXInstance);
        }
        if (mApp != null) {
            mAppId = mApp.getAppId();
            WidgetViewRegistry registry = mApp.getData(WidgetViewRegistry.class);
            if (registry != null) {
                registry.add(this);
            }
        }

        mComponentRef = getStringOrNull(weexParams, "ref");
    }

    @CallSuper
    public void dispose() {
        if (mUIHandler != null) {
            // Passing null removes every pending Runnable, so events posted by fireEvent but not
            // yet run are dropped.
            mUIHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * send js event to framework entity of current widget
     *
     * @param eventName
     * @param params    params with key-value
     * @return complete status of fire event
     */
    public boolean fireEvent(String eventName, Map<String, Object> params) {
        return fireEvent(eventName, params, null);
    }

    /**
     * send js event to framework entity of current widget
     *
     * @param eventName
     * @param params    params with key-value
     * @param options   options with key-value
     * @return complete status of fire event
     */
    public boolean fireEvent(final String eventName, final Map<String, Object> params, final Map<String, Object> options) {
        // Both ids are needed to address the target node; if either is missing, false is returned
        // and nothing is sent.
        if (TextUtils.isEmpty(mComponentRef)) {
            RVLogger.e(getLogTag(), "fireEvent failed becauseOf componentRef is invalid");
            return false;
        }
        if (TextUtils.isEmpty(mUnicornInstanceId)) {
            RVLogger.e(getLogTag(), "fireEvent failed becauseOf unicornInstanceId is invalid");
            return false;
        }

        try {
            // Off the main thread the event is only posted, so true means queued rather than
            // delivered, and errors inside the posted Runnable are not caught here.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        WXBridgeManager.getInstance().fireEventOnNode(mUnicornInstanceId, mComponentRef, eventName, params, options);
                    }
                });
            } else {
                WXBridgeManager.getInstance().fireEventOnNode(mUnicornInstanceId, mComponentRef, eventName, params, options);
            }
        } catch (Throwable throwable) {
            RVLogger.e(getLogTag(), "unexpected error when fireEvent", throwable);
            return false;
        }

        return true;
    }

    public String getLogTag() {
        return TAG;
    }

    @Nullable
    public String getStringOrNull(Map<String, Object> params, String key) {
        String retStr = null;
        // Non-string values are converted with toString, e.g. an Integer 5 gives "5"; a missing
        // key, null value, null or empty map, or empty key gives null.
        if (params == null || params.isEmpty() || TextUtils.isEmpty(key)) {
            return retStr;
        }
        Object val = params.get(key);
        if (val == null) {
            return retStr;
        }
        retStr = val.toString();
        return retStr;
    }

    public String getUnicornInstanceId() {
        return mUnicornInstanceId;
    }

    public WXSDKInstance getWXInstance() {
        return mWXInstance;
    }

    /**
     * Empty by default; subclasses override the callbacks they need, from this one through
     * onActivityDestroy.
     */
    public void onFlutterViewAttached(@NonNull View flutterView) {

    }

    public void onFlutterViewDetached() {

    }

    public void onInputConnectionLocked() {

    }

    public void onInputConnectionUnlocked() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onUpdateAttrs(Map<String, String> params) {

    }

    public void onReceivedMessage(String name, JSONArray array, BridgeCallback callback) {

    }

    public void onReceivedMessage(String name, JSONObject data, BridgeCallback callback) {

    }

    public void onReceivedRender(JSONArray data, BridgeCallback callback) {

    }

    public void onReceivedRender(JSONObject data, BridgeCallback callback) {

    }

    public void onActivityStart() {

    }

    public void onActivityResume() {

    }

    public void onActivityPause() {

    }

    public void onActivityStop() {

    }

    public void onActivityDestroy() {

    }

    @Nullable
    private static App getAppFrom(@NonNull WXSDKInstance wxsdkInstance) {
        Page page = getPageFrom(wxsdkInstance);
        if (page == null) {
            return null;
        }
        return page.getApp();
    }

    private static Page getPageFrom(@NonNull WXSDKInstance wxsdkInstance) {
        Render render = RenderLookup.findRender(wxsdkInstance);
        if (render == null) {
            return null;
        }
        // The render's page is cast to Page; a null page passes the cast and comes back as null.
        return (Page) render.getPage();
    }

    /**
     * FrameLayout that reports size changes and visibility changes, of itself or an ancestor, to
     * at most one listener of each kind.
     */
    public static class InnerFrameLayout extends FrameLayout {
        private OnSizeChangedListener mSizeChangedListener;
        private OnVisibilityChangedListener mVisibilityChangedListener;

        public InnerFrameLayout(@NonNull Context context) {
            super(context);
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (mSizeChangedListener != null) {
                mSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
            }
        }

        @Override
        public void onVisibilityChanged(@NonNull View changedView, int visibility) {
            super.onVisibilityChanged(changedView, visibility);
            if (mVisibilityChangedListener != null) {
                // Only the new visibility is forwarded, not which view changed.
                mVisibilityChangedListener.onVisibilityChanged(visibility);
            }
        }

        /**
         * Replaces any earlier listener and returns this so both setters can be chained; passing
         * null turns forwarding off.
         */
        public InnerFrameLayout whenSizeChanged(OnSizeChangedListener listener) {
            mSizeChangedListener = listener;
            return this;
        }

        public InnerFrameLayout whenVisibilityChanged(OnVisibilityChangedListener listener) {
            mVisibilityChangedListener = listener;
            return this;
        }
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(int visibility);
    }
}
