/*
 * Hosts an embed view inside a widget platform view and manages its lifecycle. The constructor
 * takes page and app from the render found for the instance, and registers renderBridge with the
 * app's AbstractWidgetBridge under this view's id. It then creates the embed view through
 * EmbedViewProvider, passes it app, page and view ids in onCreate, and renders it. Any Throwable
 * during construction is logged and leaves the remaining fields unset, so later methods check
 * embedView or embedParams for null. embedParams starts from styles, absorbs attribute updates,
 * and is handed to the embed view on every render. recreateEmbedView swaps in a fresh embed view
 * of the same type.
 */
package com.alibaba.triver.cannal_engine.platformview.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.embedview.EmbedViewProvider;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.cannal_engine.engine.TRWidgetRenderBridgeDelegate;
import com.alibaba.triver.cannal_engine.platformview.core.WXBasePlatformView;

import io.unicorn.plugin.platform.BridgeCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;

import app.render.RenderLookup;
import app.widget.AbstractWidgetBridge;

/**
 * Wraps an Talrenor BaseEmbedView of type embedViewType. The embed view's view fills frameLayout and
 * JS messages are forwarded to it. Its outgoing events are fired as DOM events through
 * renderBridge. Subclasses hook in through onBeforeMessage and onAfterRender.
 */
public abstract class TRWidgetEmbedPlatformView extends WXBasePlatformView {
    /**
     * Holds the constructor id, as does instanceId; the id is used for bridge registration and for
     * the getView call.
     */
    public int embedViewId = 0;
    public String embedViewType;
    public BaseEmbedView embedView;
    public FrameLayout frameLayout;
    public Page page;
    /**
     * Turns sendToRender calls coming through the bridge into fireEvent on this view.
     */
    public TRWidgetRenderBridgeDelegate renderBridge;
    public AbstractWidgetBridge bridgeManager;
    public int instanceId;
    /**
     * Built from styles in the constructor; stays null if construction failed earlier, in which
     * case onUpdateAttrs drops updates.
     */
    public JSONObject embedParams;

    public TRWidgetEmbedPlatformView(Context context, int id, String embedViewType, HashMap<String, String> attrs, HashMap<String, Object> styles, HashSet<String> events) {
        super(id, context, attrs, styles, events);
        embedViewId = id;
        this.embedViewType = embedViewType;
        try {
            // Built first so size and visibility changes reach the embed view and renderEmbedView
            // has a container.
            initFrameLayout();
            Render render = RenderLookup.getRender(mWXInstance);
            if (render != null) {
                Page temp = (Page) render.getPage();
                page = temp;
                mApp = temp.getApp();
            }
            renderBridge = new TRWidgetRenderBridgeDelegate() {
                @Override
                public void sendToRender(String event, JSONObject args) {
                    sendToRender2(event, args);
                }
            };
            // Registered only when the app holds an AbstractWidgetBridge; the key is the id as a
            // string, for example 7 becomes "7".
            if (mApp != null && mApp.getData(AbstractWidgetBridge.class) != null) {
                bridgeManager = mApp.getData(AbstractWidgetBridge.class);
                bridgeManager.register(String.valueOf(embedViewId), renderBridge);
            }

            this.embedViewType = embedViewType;
            this.instanceId = id;
            embedView = (BaseEmbedView) RVProxy.get(EmbedViewProvider.class).createEmbedView(this.embedViewType, page);
            if (embedView == null) {
                RVLogger.e(getLogTag(), "embedView created failed");
                return;
            }
            // Starts the parameters from styles; onUpdateAttrs merges into this same object later.
            embedParams = new JSONObject(styles);
            Map<String, String> info = new HashMap<>();
            // The app, page and view ids are passed to the embed view before its first render.
            info.put("talrenorAppInstanceId", String.valueOf(mApp.getNodeId()));
            info.put("talrenorPageInstanceId", String.valueOf(page.getNodeId()));
            info.put("talrenorEmbedViewId", String.valueOf(instanceId));
            embedView.onCreate(info);
            renderEmbedView();
        } catch (Throwable e) {
            RVLogger.e(getLogTag(), e);
        }
    }

    public final void initFrameLayout() {
        this.frameLayout = new TRWidgetEmbedInnerFrameLayout(mContext).whenSizeChanged(new TRWidgetEmbedInnerFrameLayout.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                if (embedView != null) {
                    // Every layout resize is passed straight to the embed view.
                    embedView.onEmbedViewSizeChanged(w, h);
                }
            }
        }).whenWindowVisibilityChanged(new TRWidgetEmbedInnerFrameLayout.onWindowVisibilityChangedListener() {
            @Override
            public void onWindowVisibilityChanged(int visibility) {
                // Read once so the null check and the call use the same reference even if
                // recreateEmbedView swaps the field.
                IEmbedView localEmbedView = embedView;
                if (localEmbedView == null) {
                    return;
                }
                if (visibility == View.VISIBLE) {
                    localEmbedView.onWebViewResume();
                } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
                    localEmbedView.onWebViewPause();
                }
            }
        });
    }

    public View getFrameLayout() {
        return this.frameLayout;
    }

    /**
     * Events from the embed view reach script as DOM events on this view.
     */
    public void sendToRender2(String event, JSONObject args) {
        fireEvent(event, args);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Destroys the embed view after base disposal; nothing is rebuilt afterwards.
        if (embedView != null) {
            embedView.onDestroy();
        }
    }

    /**
     * Does nothing when there is no embed view. Otherwise it destroys the old one and renders a
     * new one of the same type. If creation fails, embedView becomes null, renderEmbedView only
     * logs, and later calls return early.
     */
    public void recreateEmbedView() {
        if (embedView == null) {
            return;
        }
        try {
            embedView.onDestroy();
            embedView = this.createEmbedView2();
            renderEmbedView();
        } catch (Throwable e) {
            RVLogger.e(getLogTag(), e);
        }
    }

    /**
     * Requests the view at the layout's current size, which is 0x0 before layout. It replaces any
     * previous child, then runs onAfterRender before onReceivedRender so a subclass can adjust
     * embedParams before the embed view reads them. Nothing is replaced when getView returns null.
     */
    public void renderEmbedView() {
        IEmbedView localEmbedView = embedView;
        if (localEmbedView == null) {
            RVLogger.e(getLogTag(), "embedView created failed! cannot do render");
            return;
        }
        try {
            View embedViewInstance = localEmbedView.getView(frameLayout.getWidth(), frameLayout.getHeight(), String.valueOf(embedViewId), embedViewType, new HashMap<>());
            if (embedViewInstance != null) {
                frameLayout.removeAllViews();
                frameLayout.addView(embedViewInstance);
                onAfterRender(embedParams);
                embedView.onReceivedRender(embedParams, new JSCallbackBridge());
            }
        } catch (Throwable t) {
            RVLogger.e("TRWidgetEmbedPlatformView", t);
        }
    }

    /**
     * Uses the same [jsonString, callbackId] parsing as the camera view, with parse errors logged
     * and defaults kept. onBeforeMessage may change argsObject before it is forwarded. The message
     * is forwarded even when callbackId is empty.
     */
    @Override
    public void onReceivedMessage(String event, JSONArray args, BridgeCallback callback) {
        if (embedView == null) {
            RVLogger.e(getLogTag(), "onReceivedMessage but embedView is null");
            return;
        }
        if (TextUtils.isEmpty(event)) {
            RVLogger.e(getLogTag(), "onReceivedMessage action is null");
            return;
        }
        JSONObject argsObject = new JSONObject();
        String callbackId = "";
        try {
            if (args != null) {
                if (args.length() > 0) {
                    String argsListStr = args.getString(0);
                    argsObject = JSON.parseObject(argsListStr);
                    callbackId = args.getString(1);
                }
            }
        } catch (Exception e) {
            RVLogger.e(getLogTag(), e.getMessage());
        }

        onBeforeMessage(argsObject);

        embedView.onReceivedMessage(event, argsObject, new JSCallbackBridge(getUnicornInstanceId(), callbackId));
    }

    /**
     * Subclass hook; the default does nothing.
     */
    public void onBeforeMessage(JSONObject argsObject) {
    }

    /**
     * Subclass hook called on each successful render before the embed view receives embedParams.
     */
    public void onAfterRender(JSONObject embedParams) {
    }

    /**
     * Repeats the constructor's creation and onCreate steps without rendering; returns null when
     * the provider yields no view.
     */
    public final BaseEmbedView createEmbedView2() {
        BaseEmbedView localEmbedView = (BaseEmbedView) RVProxy.get(EmbedViewProvider.class).createEmbedView(embedViewType, page);
        if (localEmbedView == null) {
            RVLogger.e(getLogTag(), "embedView created failed");
            return null;
        }
        Map<String, String> info = new HashMap<>();
        info.put("talrenorAppInstanceId", String.valueOf(mApp.getNodeId()));
        info.put("talrenorPageInstanceId", String.valueOf(page.getNodeId()));
        info.put("talrenorEmbedViewId", String.valueOf(instanceId));
        localEmbedView.onCreate(info);
        return localEmbedView;
    }

    /**
     * Merges attributes into embedParams, with later keys overwriting earlier ones. Nothing
     * re-renders here, so the values reach the embed view only on the next renderEmbedView.
     */
    @Override
    public void onUpdateAttrs(Map<String, String> attrs) {
        if (embedParams == null) {
            RVLogger.e(getLogTag(), "onUpdateAttrs but embedParams is null");
            return;
        }
        embedParams.putAll(attrs);
    }

}
