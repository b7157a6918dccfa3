/*
 * Hosts a platform embed view inside a FrameLayout for a widget page and relays render data,
 * messages and lifecycle to it. The constructor builds the layout, whose size and
 * window-visibility callbacks act on whatever embedView holds at that moment. It also builds a
 * render delegate that passes render events to the JS event delegate. bindInstance must run before
 * rendering: it resolves page and app from the Weex instance, registers the delegate with the
 * app's widget bridge, then creates the embed view. updateAttrs merges attributes into
 * renderParams and renders again, and recreateEmbedView swaps in a fresh embed view and renders
 * it.
 */
package com.alibaba.triver.cannal_engine.platformview.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.embedview.EmbedViewProvider;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.cannal_engine.engine.TRWidgetRenderBridgeDelegate;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.avplayer.embed.TriverEmbedTBVideoView;
import com.taobao.themis.solution.solution.widget.platformview.IEmbedPlatformView;
import com.taobao.themis.solution.solution.widget.platformview.JSEventDelegate;

import app.widget.AbstractWidgetBridge;
import app.widget.config.WidgetConfig;
import render.RenderLookup;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * the embed component.
 *
 */
public class TRWidgetEmbedPlatformView2 implements IEmbedPlatformView, Serializable {

    /**
     * Null until bindInstance creates it, and null again if a creation fails; every method that
     * uses it checks it first.
     */
    public BaseEmbedView embedView;
    /**
     * Attributes accumulate across updateAttrs calls: keys are added or overwritten but never
     * removed, and the whole map is sent on each render.
     */
    public JSONObject renderParams = new JSONObject();
    public int embedViewId;
    public String viewType;

    public FrameLayout frameLayout;
    public Context context;

    public TRWidgetRenderBridgeDelegate renderBridgeDelegate;
    public AbstractWidgetBridge embedViewRegistry;

    public App app;
    public Page page;
    /**
     * Set by setEventDelegate; render events raised before it is set are dropped by
     * renderBridgeDelegate.
     */
    public JSEventDelegate eventDelegate;

    public TRWidgetEmbedPlatformView2(Context context, int embedViewId, String viewType) {
        this.embedViewId = embedViewId;
        this.viewType = viewType;
        this.context = context;
        initFrameLayout();
        // Its sendToRender forwards type and data to eventDelegate, reading the field at call
        // time, so a delegate set later still receives events.
        renderBridgeDelegate = new TRWidgetRenderBridgeDelegate() {
            @Override
            public void sendToRender(String type, JSONObject data) {
                if (eventDelegate != null) {
                    eventDelegate.sendEvent(type, data);
                }
            }
        };
    }

    /**
     * create embedview.
     *
     * @return the created embed view, or null on failure
     */
    public final BaseEmbedView createEmbedView3() {
        // Both come from bindInstance; without them the node ids for onCreate cannot be built, so
        // creation stops with null.
        if (page == null || app == null) {
            RVLogger.e("TRWidgetEmbedPlatformViewV3", "getApp failed");
            return null;
        }
        try {
            // create embed view
            EmbedViewProvider embedViewProvider = RVProxy.get(EmbedViewProvider.class);
            final IEmbedView embedView2 = embedViewProvider.createEmbedView(viewType, page);
            if (embedView2 == null) {
                RVLogger.e("TRWidgetEmbedPlatformViewV3", "create embedview failed");
                return null;
            }
            // A provider result that is not a BaseEmbedView throws here, and the outer catch turns
            // that into null.
            BaseEmbedView embedView = (BaseEmbedView) embedView2;
            // call embedview on create
            Map<String, String> map = new HashMap<String, String>();
            // The ids passed to onCreate are the app and page node ids and this view's id, each as
            // a string; for example, embedViewId 7 becomes "7".
            map.put("talrenorAppInstanceId", String.valueOf(app.getNodeId()));
            map.put("talrenorPageInstanceId", String.valueOf(page.getNodeId()));
            map.put("talrenorEmbedViewId", String.valueOf(this.embedViewId));
            embedView.onCreate(map);

            // a video view created without an outer page gets context, page and app set directly
            if (embedView instanceof TriverEmbedTBVideoView && embedView.getOuterPage() == null && WidgetConfig.isFixVideoContextEnabled()) {
                try {
                    Field declaredField = TriverEmbedTBVideoView.class.getDeclaredField("mContextRef");
                    declaredField.setAccessible(true);
                    declaredField.set(embedView, new WeakReference<Context>(context));

                    Field declaredField2 = BaseEmbedView.class.getDeclaredField("mOuterPage");
                    declaredField2.setAccessible(true);
                    declaredField2.set(embedView, page);

                    Field declaredField3 = BaseEmbedView.class.getDeclaredField("mOuterApp");
                    declaredField3.setAccessible(true);
                    declaredField3.set(embedView, app);
                } catch (Throwable throwable) {
                    RVLogger.e("TRWidgetVideoEmbedView", throwable);
                }
            }
            return embedView;
        } catch (Throwable e) {
            RVLogger.e("TRWidgetEmbedPlatformViewV3", e);
            return null;
        }
    }

    /**
     * init frame layout and forward its size and window visibility changes to the embed view
     */
    public final void initFrameLayout() {
        // The listeners read the embedView field on each call instead of capturing a value, so
        // they act on the view created later in bindInstance and on any recreated one.
        TRWidgetEmbedInnerFrameLayout.OnSizeChangedListener onSizeChangedListener = new TRWidgetEmbedInnerFrameLayout.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldW, int oldH) {
                if (embedView != null) {
                    embedView.onEmbedViewSizeChanged(w, h);
                }
            }
        };
        TRWidgetEmbedInnerFrameLayout.onWindowVisibilityChangedListener visibilityChangedListener =
                new TRWidgetEmbedInnerFrameLayout.onWindowVisibilityChangedListener() {
                    @Override
                    public void onWindowVisibilityChanged(int visibility) {
                        final IEmbedView embedView2 = embedView;
                        if (embedView2 != null) {
                            // 0, 4 and 8 are Android's View.VISIBLE, INVISIBLE and GONE: visible
                            // resumes the embed view, invisible or gone pauses it, and any other
                            // value is ignored.
                            if (visibility == 0) {
                                embedView2.onWebViewResume();
                                return;
                            }
                            if (visibility == 8 || visibility == 4) {
                                embedView2.onWebViewPause();
                            }
                        }
                    }
                };
        frameLayout = new TRWidgetEmbedInnerFrameLayout(context).
                whenSizeChanged(onSizeChangedListener).
                whenWindowVisibilityChanged(visibilityChangedListener);
    }

    @Override
    public void destroy() {
        if (embedView != null) {
            embedView.onDestroy();
        }
    }

    @Override
    public View getView() {
        // Returns the host layout, which exists from construction on, even if no embed view was
        // ever created.
        return frameLayout;
    }

    @Override
    public void bindInstance(MUSDKInstance musdkInstance) {
        // get page and app from weex
        Render render = RenderLookup.getRender(musdkInstance);
        // Each lookup depends on the one before; a missing render or page leaves page or app
        // unset, and createEmbedView3 then returns null.
        if (render != null) {
            page = (Page) render.getPage();
        }
        if (page != null) {
            app = page.getApp();
        }
        // Registers only when the app carries an AbstractWidgetBridge, keyed by embedViewId as a
        // string.
        if (app != null && app.getData(AbstractWidgetBridge.class) != null) {
            embedViewRegistry = app.getData(AbstractWidgetBridge.class);
            embedViewRegistry.register(String.valueOf(embedViewId), renderBridgeDelegate);
        }

        // create embedview
        embedView = createEmbedView3();
    }

    @Override
    public void updateAttrs(@Nullable JSONObject attrs) {
        if (attrs != null) {
            // A later value replaces an earlier one under the same key; null attrs still cause a
            // render with the current params.
            renderParams.putAll(attrs);
        }
        renderView();
    }

    @Override
    public void receiveMessage(String type, JSONObject params) {
        if (embedView == null) {
            RVLogger.e("TRWidgetEmbedPlatformViewV3", "onReceivedMessage but embedView is null");
            return;
        }
        embedView.onReceivedMessage(type, params, new BridgeCallback() {
            @Override
            public void sendJSONResponse(JSONObject jsonObject) {

            }

            @Override
            public void sendJSONResponse(JSONObject jsonObject, boolean b) {

            }

            @Override
            public void sendBridgeResponse(BridgeResponse bridgeResponse) {

            }
        });
    }

    /**
     * recreate embedview, and re-render
     */
    @Override
    public void recreateEmbedView() {
        // There is nothing to recreate before the first successful creation; if the new creation
        // fails, embedView becomes null and renderView only logs.
        if (embedView == null) {
            return;
        }
        try {
            embedView.onDestroy();
            embedView = createEmbedView3();
            renderView();
        } catch (Throwable e) {
            RVLogger.e("TRWidgetEmbedPlatformViewV3", e);
        }
    }

    /**
     * render the embedview
     */
    @Override
    public void renderView() {
        final IEmbedView embedView2 = embedView;
        if (embedView2 == null) {
            RVLogger.e("TRWidgetEmbedPlatformViewV3", "embedView created failed! cannot do render");
            return;
        }
        try {
            // Sized from the layout's current width and height, which Android reports as 0 until
            // the layout has been measured.
            View view = embedView2.getView(frameLayout.getWidth(), frameLayout.getHeight(), String.valueOf(embedViewId), viewType, new HashMap());
            if (view != null) {
                // Old children are cleared so the layout holds only the newest view; render params
                // are sent only after that view is attached, and not at all if getView returned
                // null.
                frameLayout.removeAllViews();
                frameLayout.addView(view);
                embedView.onReceivedRender(renderParams, new JSCallbackBridge());
            }
        } catch (Throwable e) {
            RVLogger.e("TRWidgetEmbedPlatformViewV3", e);
        }
    }

    @Override
    public void setEventDelegate(@NotNull JSEventDelegate eventDelegate) {
        this.eventDelegate = eventDelegate;
    }
}
