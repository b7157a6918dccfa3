/*
 * Hosts a canvas rendering surface as a platform view inside a Unicorn/Weex widget. The
 * constructor derives a per-instance canvas id, then builds an image provider, a frame layout and
 * an FCanvasInstance whose view is added to that layout. After that it posts a "ready" event and
 * reports an APM record. The layout's size and visibility callbacks drive resizeCanvas, resume and
 * pause on the shared canvasInstance field, and dispose destroys that instance. The static
 * registerCanvasPlatformView installs the JS plugin and, when isCanvasAllowed permits, registers a
 * factory that builds one view per request for the "canvas" type.
 */
package garbero.tallavex;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.canvas.widget.CanvasConfig;
import app.canvas.widget.CanvasProxyFactory;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.cannal_engine.canvas.MultiTouchSupportWidgetEventProducer;
import com.alibaba.triver.cannal_engine.platformview.core.WXBasePlatformView;
import com.alibaba.triver.cannal_engine.utils.c_2;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.taobao.android.fcanvas.integration.FCanvas;
import com.taobao.android.fcanvas.integration.FCanvasInstance;
import com.taobao.android.fcanvas.integration.adapter.OnCanvasErrorListener;
import com.taobao.android.fcanvas.integration.adapter.OnCanvasFirstFrameFinishListener;
import com.taobao.android.fcanvas.integration.image.ExternalAdapterImageProvider;

import image.tallavex.TallaVexImageProvider;

import io.unicorn.adapter.weex.UnicornMultiEngine;
import io.unicorn.plugin.platform.PlatformView;
import io.unicorn.plugin.platform.PlatformViewFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

public class TallaVexPlatformView extends WXBasePlatformView {

    /**
     * Instance field rather than a constant, because the constructor extends it for each view;
     * getLogTag returns it, so every log line from this view carries the app id.
     */
    public String logTag = "TRWidgetPlatformView_TallaVex_";
    /**
    * container of canvas view
    */
    public InnerFrameLayout containerLayout;
    /**
     * Stays null when the constructor returns early or canvas creation fails; the size and
     * visibility listeners and dispose all check for null before use.
     */
    public FCanvasInstance canvasInstance;
    /**
    * image provider of the canvas
    */
    public TallaVexImageProvider canvasContext;
    /**
    * Canvas唯一标识
    */
    public String canvasId;
    public MultiTouchSupportWidgetEventProducer touchEventProducer;


    public TallaVexPlatformView(int viewId, Context context,
                               HashMap<String, String> containerInfoMap,
                               HashMap<String, Object> oCreateParams,
                               HashSet<String> keepAttachWidgetIds) {
        super(viewId, context, containerInfoMap, oCreateParams, keepAttachWidgetIds);

        // Appends the app id from the base class, giving TRWidgetPlatformView_TallaVex_ followed by
        // the id.
        logTag = logTag + mAppId;
        // An early return leaves canvasId, containerLayout and canvasInstance null, so
        // getContainerView returns null and neither the ready event nor the APM report is sent.
        if (context == null || oCreateParams == null) {
            RVLogger.e(getLogTag(), "create PlatformView failed.");
            return;
        }

        // Example: unicorn instance id "7" and create param id "c1" give "7_c1"; if either part is
        // empty, the result is null and construction stops here.
        canvasId = resolveCanvasId(oCreateParams);
        if (TextUtils.isEmpty(canvasId)) {
            RVLogger.e(getLogTag(), "create PlatformView failed. can not resolve canvas id...");
            return;
        }

        // Built from the base class's mApp and mAppId, then handed to the FCanvas builder as its
        // external image provider.
        canvasContext = new TallaVexImageProvider(mApp, mAppId);

        // create container layout
        containerLayout = createContainerLayout(context);

        // create Canvas Instance
        canvasInstance = createCanvasInstance(context, canvasId, canvasContext);
        // On failure the container is still kept and the ready event still fires, but the
        // container holds no canvas view.
        if (canvasInstance != null) {
            View canvasView = canvasInstance.getCanvasView();
            containerLayout.addView(canvasView);

            RVLogger.d(getLogTag(), "create FCanvasInstance success (id:" + canvasId + ")");

        } else {
            RVLogger.e(getLogTag(), "create FCanvas instance failed");
        }

        // View.post runs the runnable on the main thread, and Android holds it until the view is
        // attached if it isn't yet, so "ready" is fired only after the constructor has returned.
        containerLayout.post(new Runnable() {
            @Override
            public void run() {
                fireReadyEvent();  // ready事件
            }
        });

        // Widget type 2 is sent whenever a canvas id resolved, even if the canvas instance itself
        // failed.
        TallaVexWidgetApmUtils.commitApmInfo(mApp, 2);
    }

    /**
     * The listeners read canvasInstance when each callback fires, not when they are registered, so
     * any callback that arrives before the constructor assigns the field is ignored. Size changes
     * go to resizeCanvas, VISIBLE resumes the canvas, and GONE or INVISIBLE pauses it.
     */
    @NonNull
    public final InnerFrameLayout createContainerLayout(@NonNull Context context) {
        return new InnerFrameLayout(context).whenSizeChanged(new OnSizeChangedListener() {
            @Override
            public void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
                if (canvasInstance != null) {
                    canvasInstance.resizeCanvas(width, height, oldWidth, oldHeight);
                }
            }
        }).whenVisibilityChanged(new OnVisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(final int visibility) {
                if (canvasInstance != null) {
                    if (View.VISIBLE == visibility) {
                        canvasInstance.resume();
                    } else if (View.GONE == visibility || View.INVISIBLE == visibility) {
                        canvasInstance.pause();
                    }
                }
            }
        });
    }

    /**
     * Falls back to 1f when no context or resources are available; the result is the density
     * passed to the canvas configuration, for example 3.0 on an xxhdpi screen.
     */
    public final float getDensity(Context context) {
        if (context == null || context.getResources() == null) {
            return 1f;
        }
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Attach and detach do no work here; canvas pause and resume follow the container's visibility
     * instead.
     */
    @Override
    public void onAttach() {

    }

    @Override
    public void onDetach() {

    }

    public View getContainerView() {
        return containerLayout;
    }

    @Override
    public void dispose() {
        // Base cleanup runs first; the canvas is destroyed afterwards, and the touch producer is
        // unbound only when both it and the container exist.
        super.dispose();

        if (canvasInstance != null) {
            canvasInstance.destroy();
        }
        if (touchEventProducer != null && containerLayout != null) {
            touchEventProducer.unbindTouchEvent(containerLayout);
        }

    }


    @Override
    public String getLogTag() {
        return logTag;
    }

    public final void fireReadyEvent() {
        // The "id" sent is the composed canvasId (for example "7_c1"), not the raw id from the
        // create params.
        Map<String, Object> readyParams = new HashMap<>(8);
        readyParams.put("id", canvasId);
        readyParams.put("type", "canvas");
        fireEvent("ready", readyParams);
        RVLogger.e(getLogTag(), "canvas ready!");
    }

    // canvasId由unicorn实例id与传入的id拼接而成
    @Nullable
    public final String resolveCanvasId(HashMap<String, Object> oCreateParams) {
        if (TextUtils.isEmpty(mUnicornInstanceId)) {
            RVLogger.e(getLogTag(), "unicorn InstanceId is invalid");
            return null;
        }
        String canvasId = getStringOrNull(oCreateParams, "id");
        if (TextUtils.isEmpty(canvasId)) {
            RVLogger.e(getLogTag(), "canvasId is invalid");
            return null;
        }
        return mUnicornInstanceId + "_" + canvasId;
    }

    public final FCanvasInstance createCanvasInstance(@NonNull Context context, @NonNull String canvasId, @NonNull ExternalAdapterImageProvider canvasContext) {

        // The builder receives 1, 1 and the display density; real dimensions reach the canvas
        // later through resizeCanvas from the container's size listener.
        FCanvasInstance.Configuration configuration = new FCanvasInstance.ConfigurationBuilder(1, 1, getDensity(context))
                .enableJSI(true)
                .enableLogging(true)
                .containerType(FCanvasInstance.ContainerType.Widget_2_0_Legacy)
                .renderMode(FCanvasInstance.RenderMode.texture)
                .setOpaqueBackground(false)
                .onCanvasErrorListener(new OnCanvasErrorListener() {
                    public void a(String errorCode, String errorMessage) {
                        RVLogger.e(getLogTag(), String.format(Locale.CHINA, "[errorCode: %s, errorMessage: %s]", errorCode, errorMessage));
                    }
                })
                .onCanvasFirstFrameFinishListener(new OnCanvasFirstFrameFinishListener() {
                    public void a() {
                        // If launch data comes back, the point is added only when its key is
                        // absent, so a repeated first-frame callback leaves the first mark in
                        // place.
                        LaunchMonitorData launchMonitorData = c_2.h(mWXInstance);
                        if (null != launchMonitorData) {
                            if (!launchMonitorData.containsKey("widgetCanvasFirstFrame")) {
                                launchMonitorData.addPoint("widgetCanvasFirstFrame");
                            }
                        }
                    }
                }).build();

        // Each view gets its own FCanvas, built with this view's image provider and the group
        // config JSON from CanvasConfig.
        return new FCanvas.Builder()
                .withExternalImageProvider(canvasContext)
                .build()
                .createInstance(context, canvasId, CanvasConfig.getGroupConfigJson(), configuration);

    }

    ///=============================================== Static Methods
    public static void registerCanvasPlatformView(@NonNull final UnicornMultiEngine flutterMultiEngine, @Nullable App app, @NonNull String BUSINESS_NAME) {
        // The image provider and the JS plugin are installed on every call; only the platform view
        // registration depends on isCanvasAllowed. The native library dir falls back to an empty
        // string when no application context is available.
        CanvasProxyFactory.installImageProvider(app);
        final Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        flutterMultiEngine.registerJSPlugin(BUSINESS_NAME, context != null ? context.getApplicationInfo().nativeLibraryDir : "", "tallavex_qk_jsi");
        // A null app passes a null app id to the permission check.
        if (isCanvasAllowed(null == app ? null : app.getAppId())) {
            flutterMultiEngine.registerPlatformView(BUSINESS_NAME, "canvas", new PlatformViewFactory() {

                // Each request builds a new view from the full parameter set; the shorter overload
                // below returns null, so it never yields a view.
                public PlatformView b(Context context, int viewId, String typeId, HashMap<String, String> containerInfoMap, HashMap<String, Object> oCreateParams, HashSet<String> keepAttachWidgetIds) {
                    return new TallaVexPlatformView(viewId, context, containerInfoMap, oCreateParams, keepAttachWidgetIds);
                }

                public PlatformView a(Context context, int id, String typeId) {
                    return null;
                }
            });
        }
    }


    /**
     * 校验是否注册Canvas PlatformView
     */
    public static boolean isCanvasAllowed(@Nullable String appId) {
        if (CanvasConfig.isInRenderObjectBlacklist(appId)) {
            return true;
        }
        if (CanvasConfig.isCompleteRenderObjectEnabled()) {
            return false;
        }
        return !CanvasConfig.isInRenderObjectWhitelist(appId);
    }
}
