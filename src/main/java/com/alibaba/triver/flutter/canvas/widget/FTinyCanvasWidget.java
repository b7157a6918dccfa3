/*
 * Hosts a canvas inside an Android view and links it to a native canvas proxy and a JS event
 * channel. createView must run first: it records the CanvasInfo and builds the CanvasWrapperView,
 * whose size later seeds the native session. updateCanvas then passes each new RenderRequest to
 * applyAttributes, which binds touch handling, creates the native proxy once, and resizes it when
 * the requested dimensions change. Touch events come back through the web event producer and go
 * out to the JS channel through sendEvent. dispose unbinds touch, schedules native teardown and
 * drops the channel, after which isActive is false.
 */
package com.alibaba.triver.flutter.canvas.widget;


import com.alibaba.garbero.flutter.canvas.widget.RenderRequest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.flutter.canvas.TallaVexMonitor;
import com.alibaba.garbero.flutter.canvas.backend.IFCanvasNativeProxy;
import com.alibaba.triver.flutter.canvas.misc.IJSChannel;
import com.alibaba.triver.flutter.canvas.view.IWebEventProducer;
import com.alibaba.garbero.flutter.canvas.view.MultiTouchSupportWebEventProducer;

import app.canvas.CanvasInfo;
import app.canvas.CanvasSession;
import app.canvas.ValueConverter;
import app.canvas.widget.CanvasProxyFactory;

import canvas.util.CanvasUtils;
import canvas.util.TallaVexLogger;

import java.util.List;

public class FTinyCanvasWidget {
    public Context context;
    public App app;
    /**
     * Set by the first applyAttributes call; its value before that call tells applyAttributes
     * whether this is the first render.
     */
    public volatile boolean attributesChanging = false;
    public CanvasWrapperView canvasWrapperView;
    public IFCanvasNativeProxy nativeProxy;
    public CanvasInfo appInfo;
    public RenderRequest canvasAttributes;
    public IJSChannel jsChannel;
    public IWebEventProducer webEventProducer;
    /**
     * True only after a bind succeeded; it stops bindTouchEvents from binding the same view twice.
     */
    public volatile boolean touchBound;
    public boolean disposed;

    public FTinyCanvasWidget(App app, Context context) {
        this.context = context;
        this.app = app;
        initState();
    }

    /**
     * Starts with empty render attributes so applyAttributes can read an old transparency value
     * even before any request has been applied.
     */
    public final void initState() {
        this.disposed = false;
        this.canvasAttributes = new RenderRequest();
    }

    /**
     * Does nothing until initCanvasBackend has created the proxy; a null canvas view is reported
     * rather than thrown.
     */
    public final void attachCanvasView(ViewGroup container) {
        if (nativeProxy == null) {
            return;
        }
        View v = nativeProxy.getCanvasView();
        if (v != null) {
            CanvasUtils.setFullSizeChild(container, v);
        } else {
            TallaVexMonitor.reportError("1002", "view is null", app, null);
        }
    }

    public final void applyCanvasDimension(int width, int height) {
        if (nativeProxy != null) {
            nativeProxy.setCanvasDimension(width, height);
        }
    }

    /**
     * Keeps the last known size so initCanvasBackend can seed the native session with it; until
     * the first layout pass it holds the size passed to createView.
     */
    public class CanvasWrapperView extends FrameLayout {
        private int mWidth;
        private int mHeight;

        public CanvasWrapperView(Context context, int width, int height) {
            super(context);
            mWidth = width;
            mHeight = height;
        }

        public int getWrapperWidth() {
            return mWidth;
        }

        public int getWrapperHeight() {
            return mHeight;
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            mWidth = w;
            mHeight = h;
            // Layout can change the size before the backend exists, so the proxy is told only once
            // it has been created.
            if (nativeProxy != null) {
                nativeProxy.resize(w, h, oldw, oldh);
            }
        }
    }

    public CanvasWrapperView createCanvasView(Context context, int width, int height) {
        return new CanvasWrapperView(context, width, height);
    }

    /**
     * Must run before updateCanvas, which ignores requests until the wrapper exists.
     */
    public View createView(int width, int height, CanvasInfo info) {
        setAppInfo(info);
        canvasWrapperView = createCanvasView(context, width, height);
        return canvasWrapperView;
    }

    public IWebEventProducer createWebEventProducer() {
        return new MultiTouchSupportWebEventProducer(context, new IWebEventProducer.WebEventHandler() {
            @Override
            public void dispatchWebEvent(String event, MotionEvent motionEvent, JSONObject touchDetail) {
                // A failure while forwarding a touch is reported so it does not escape the touch
                // dispatch.
                try {
                    sendEvent(event, touchDetail);
                } catch (Throwable t) {
                    TallaVexMonitor.reportError("1004", t.getMessage(), app, null);
                }
            }
        });
    }

    /**
     * The disposed flag makes repeat calls harmless; a second call only logs.
     */
    public void dispose(){
        TallaVexLogger.trace(" dispose");
        if (disposed) {
            return;
        }
        unbindTouchEvents();
        if (nativeProxy != null) {
            // Native teardown is handed to ValueConverter.post instead of running inline.
            ValueConverter.post(new Runnable() {
                @Override
                public void run() {
                    nativeProxy.destroy();
                }
            });
        }
        // With the channel cleared, sendEvent becomes a no-op.
        jsChannel = null;
        disposed = true;
    }

    public String getAppId() {
        // The id passed to the proxy factory is the CanvasInfo URL; the bracketed placeholder is
        // used while no info is set.
        return appInfo != null ? appInfo.getUrl() : "[AppIdStub]";
    }

    public String getCanvasDomId() {
        return canvasAttributes != null ? canvasAttributes.getDomId() : "[CanvasDomIdStub]";
    }

    public final View getCanvasView() {
        return canvasWrapperView == null ? null : canvasWrapperView;
    }

    /**
     * Creates the proxy at most once, and later calls return at once. The session size comes from
     * the wrapper view and the drawing dimension from the request, so the two can differ, e.g. a
     * 1080x600 wrapper with a 540x300 request. Offscreen requests get a proxy but no view in the
     * wrapper. The wrapper must exist, which updateCanvas ensures through isActive. If the factory
     * call throws, nativeProxy stays null and a later call tries again.
     */
    public final void initCanvasBackend(RenderRequest CanvasRenderContext) {
        if(nativeProxy != null)
            return;

        String appId = getAppId();
        try {
            CanvasSession canvas = new CanvasSession();
            canvas.sessionName = CanvasRenderContext.getSessionName();
            canvas.canvasName = CanvasRenderContext.getCanvasName();
            canvas.transparent = CanvasRenderContext.isOffscreen();
            canvas.width = canvasWrapperView.getWrapperWidth();
            canvas.height = canvasWrapperView.getWrapperHeight();
            canvas.scale = ValueConverter.getDensity(context);

            nativeProxy = CanvasProxyFactory.createNativeProxy(context, canvas, appId, canvasWrapperView, CanvasRenderContext.getApp());
            nativeProxy.setCanvasDimension(CanvasRenderContext.getWidth(), CanvasRenderContext.getHeight());

            if (!CanvasRenderContext.isOffscreen()) {
                // attach canvas view to wrapper
                attachCanvasView(canvasWrapperView);
            }
        } catch (Exception e) {
            TallaVexLogger.warnThrowable("initCanvasBackendIfNot failed", e);
            TallaVexMonitor.reportError("1003", "[initCanvasBackendIfNot]" + e.getMessage(), app, null);
        }
    }

    public boolean isActive() {
        return canvasWrapperView != null && !disposed;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public boolean isTransparent() {
        return appInfo != null && appInfo.isVisible();
    }

    public void pause() {
        if (nativeProxy != null) {
            nativeProxy.pause();
        } else {
            RVLogger.e("TallaVex", "pause failed! canvasProxy is null");
        }
    }

    public void resume() {
        if (nativeProxy != null) {
            nativeProxy.resume();
        } else {
            RVLogger.e("TallaVex", "resume failed! canvasProxy is null");
        }
    }

    /**
     * The first non-null info wins; once it is set, later calls are ignored.
     */
    public final void setAppInfo(CanvasInfo appInfo) {
        if (this.appInfo != null) {
            return;
        }
        this.appInfo = appInfo;
    }

    public void setJsChannel(IJSChannel channel) {
        this.jsChannel = channel;
    }

    /**
     * Adds the canvas DOM id under the element key, which changes the caller's detail object;
     * nothing is sent when no channel is set.
     */
    public final void sendEvent(String event, JSONObject detail) {
        if (jsChannel != null) {
            if(!TextUtils.isEmpty(getCanvasDomId())) {
                detail.put("element", getCanvasDomId());
            }
            jsChannel.sendEventToJs(event, detail);
        }
    }

    /**
     * 为FCanvasView绑定touch事件
     */
    public final void bindTouchEvents(boolean shouldHandleGesture, boolean afterRenderSet, List<String> pointEvents) {
        // Returns early without a wrapper view. When afterRenderSet is true the old producer is
        // dropped first, so a change in transparency rebinds with the new gesture setting instead
        // of being stopped by touchBound. A producer is created on demand, and touchBound records
        // whether the bind succeeded.
        View canvasView = getCanvasView();
        if (canvasView == null) {
            return;
        }
        if (afterRenderSet) { // 清除之前可能已经存在的webEventProducer.
            unbindTouchEvents();
        }

        if (touchBound) {
            return;
        }

        if (webEventProducer == null) {
            webEventProducer = createWebEventProducer();
        }
        boolean res = webEventProducer.bindTouchEvent(canvasView, shouldHandleGesture);
        TallaVexLogger.trace("bindTouchEvent(web): mixRender=" + CanvasUtils.isInFrameLayout(canvasView) + ",bindResult=" + res);
        touchBound = res;
    }

    /**
     * Dropping the producer makes the next bindTouchEvents build a new one.
     */
    public final void unbindTouchEvents() {
        View canvasView = getCanvasView();
        if (canvasView == null) {
            return ;
        }

        if (webEventProducer != null) {
            webEventProducer.unbindTouchEvent(canvasView);
            webEventProducer = null;
        }
        touchBound = false;
    }

    public void updateCanvas(RenderRequest renderContext) {
        // Only the exact request object already applied is skipped; an equal but distinct object
        // is applied again.
        if (renderContext == null || renderContext == canvasAttributes) {
            return;
        }

        // Requests that arrive before createView or after dispose are dropped.
        if (!isActive()) {
            TallaVexLogger.trace("updateCanvas fail, not active");
            return;
        }

        applyAttributes(renderContext);
    }

    @SuppressLint("DefaultLocale")
    public final void applyAttributes(RenderRequest CanvasRenderContext) {
        try {
            // Only the first call sees firstRender as true; the flag then stays set.
            boolean firstRender = !this.attributesChanging;
            this.attributesChanging = true;

            int newWidth = CanvasRenderContext.getWidth();
            int newHeight = CanvasRenderContext.getHeight();
            boolean newIsTransparent = CanvasRenderContext.isTransparent();
            // Read before canvasAttributes is replaced so the old and new transparency can be
            // compared.
            boolean oldIsTransparent = canvasAttributes.isTransparent();

            canvasAttributes = CanvasRenderContext;

            if (!CanvasRenderContext.isOffscreen()) {
                // Transparency decides gesture handling, and a change in it forces a rebind.
                bindTouchEvents(newIsTransparent, newIsTransparent != oldIsTransparent, CanvasRenderContext.getPointEvents());

                if (!isTransparent()) {
                    canvasWrapperView.setBackgroundColor(CanvasUtils.parseColor(CanvasRenderContext.getBackgroundColor(), false));
                }
            }

            // On the first call this creates the proxy and sets its dimension; on later calls it
            // returns at once.
            initCanvasBackend(CanvasRenderContext);

            // The first render skips the comparison because initCanvasBackend has just set the
            // size. Later, a proxy at 300x150 with a 300x200 request gets resized, while an
            // unchanged size does nothing.
            if (!firstRender) {
                int oldWidth = nativeProxy == null ? 0 : nativeProxy.getCanvasWidth();
                int oldHeight = nativeProxy == null ? 0 : nativeProxy.getCanvasHeight();

                if (oldWidth != newWidth || oldHeight != newHeight) {
                    TallaVexLogger.trace(String.format("changeCanvasDimTo(px):(%d,%d)->(%d,%d)", oldWidth, oldHeight, newWidth, newHeight));
                    applyCanvasDimension(newWidth, newHeight);
                }

            }
            TallaVexMonitor.getInstance().recordCanvasCreationEnd(app == null ? null : app.getAppId());
        } catch (Exception e) {
            TallaVexLogger.errorThrowable("onCanvasAttributesChanged failed", e);
            TallaVexMonitor.reportError("1003", "[onCanvasAttributesChanged]" + e.getMessage(), app, null);
        }
    }

}
