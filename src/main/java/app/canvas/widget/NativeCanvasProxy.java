/*
 * Wraps one FCanvasInstance behind IFCanvasNativeProxy. The constructor builds an FCanvas engine
 * and a per-instance configuration, letting an optional IFCanvasBuildProxy adjust each builder
 * before it is built, then creates the instance with the group config JSON. It also subscribes to
 * TallaVex_Android updates, forwarding them to the listener the engine handed to the online-config
 * adapter and refreshing the error-report switch, and registers memory callbacks on the context.
 * pause, resume and resize delegate to the instance, and destroy tears down the instance, the
 * callbacks and the subscription.
 */
package app.canvas.widget;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.triver.flutter.canvas.TallaVexMonitor;
import com.alibaba.triver.flutter.canvas.backend.IFCanvasBuildProxy;
import com.alibaba.garbero.flutter.canvas.backend.IFCanvasNativeProxy;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.taobao.android.fcanvas.integration.FCanvas;
import com.taobao.android.fcanvas.integration.FCanvasInstance;
import com.taobao.android.fcanvas.integration.adapter.LoggingAdapter;
import com.taobao.android.fcanvas.integration.adapter.OnCanvasErrorListener;
import com.taobao.android.fcanvas.integration.adapter.OnCanvasFirstFrameFinishListener;
import com.taobao.android.fcanvas.integration.adapter.OnlineConfigAdapter;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import app.canvas.CanvasSession;
import app.util3.TalrenorAppHelper;
import app.util3.CommonUtils2;
import image.tallavex.TallaVexImageProvider;

public class NativeCanvasProxy implements IFCanvasNativeProxy {
    /**
     * Assigned once in the constructor; the other methods still check it for null before
     * delegating.
     */
    public final FCanvasInstance instance;

    // 记录画布的宽高
    public int canvasWidth = 0, canvasHeight = 0;

    /**
     * Registered on context at the end of the constructor and removed in destroy.
     */
    public ComponentCallbacks2 memoryCallbacks;

    /**
     * Holds whatever listener the engine passes to the online-config adapter. While it is null,
     * config updates refresh only reportNativeError and are not forwarded.
     */
    public OnlineConfigAdapter.OnConfigUpdateListener configUpdateListener;

    /**
     * Starts true, so errors are reported before the switch is read. Any stored value other than
     * the exact string "true" turns reporting off.
     */
    public boolean reportNativeError = true;

    public Context context;

    /**
     * Kept so that destroy can unregister the same listener object that registerConfigListener
     * registered.
     */
    public OConfigListener configListener;

    public NativeCanvasProxy(@NonNull final Context appContext, CanvasSession session, String appId, final App app) {

        final FCanvas.Builder builder = new FCanvas.Builder()
                .withExternalImageProvider(new TallaVexImageProvider(app, appId))
                .withLoggingAdapter(new CanvasLogAdapter())
                .withOnlineConfigAdapter(new OnlineConfigAdapter() {
                    @Override
                    public void a(OnlineConfigAdapter.OnConfigUpdateListener listener) {
                        configUpdateListener = listener;
                    }
                });
        context = appContext;
        // With no registered build proxy, both hooks are skipped and the engine and configuration
        // are built from the settings given here.
        IFCanvasBuildProxy plugin = RVProxy.get(IFCanvasBuildProxy.class);
        if (plugin != null) {
            // Runs before build() so the plugin can add to or override the settings chained above.
            plugin.beforeBuild(app, builder);
        }
        final FCanvas tallaVex = builder.build();

        if (app != null && app.getStartParams() != null) {
            // Records renderType=canvas in the app's start parameters; this is skipped when the
            // app or its parameters are null.
            app.getStartParams().putString("renderType", "canvas");// canvas 渲染
        }

        String uri = session.canvasName;
        int width = session.width;
        int height = session.height;

        // JSI follows session.enabled, which createNativeProxy sets to true. Transparent sessions
        // are built as off-screen, and the render mode comes from resolveRenderMode.
        FCanvasInstance.ConfigurationBuilder configurationBuilder =
                new FCanvasInstance.ConfigurationBuilder(width, height, session.scale)
                        .enableJSI(session.enabled)
                        .enableLogging(false)
                        .containerType(FCanvasInstance.ContainerType.MiniApp)
                        .SetIsOffScreen(session.transparent)
                        .renderMode(resolveRenderMode(app))
                        .onCanvasErrorListener(new OnCanvasErrorListener() {
                            @Override
                            public void a(String errorCode, String errorMessage) {
                                // Follows the enable_report_native_canvas_error switch, which is
                                // read at registration and on each TallaVex_Android update.
                                if (reportNativeError) {
                                    TallaVexMonitor.reportError(errorCode, errorMessage, app, null);
                                }
                            }
                        })
                        .onCanvasFirstFrameFinishListener(new OnCanvasFirstFrameFinishListener() {
                            @Override
                            public void a() {
                                // With a null app nothing is recorded. The containsKey check adds
                                // the canvasFirstFrame point at most once per LaunchMonitorData,
                                // even if this fires again.
                                if (app != null) {
                                    TallaVexMonitor.getInstance().recordCanvasFirstFrameEnd(app.getAppId());
                                    LaunchMonitorData data = app.getData(LaunchMonitorData.class);
                                    if (data != null && !data.containsKey("canvasFirstFrame")) {
                                        data.addPoint("canvasFirstFrame");
                                    }
                                }
                            }
                        });
        if (plugin != null) {
            // Same hook as beforeBuild, but for the per-instance configuration, and it runs before
            // configurationBuilder.build().
            plugin.beforeConfigurationBuild(app, configurationBuilder);
        }
        // The third argument is the TallaVex_Android group as JSON, or an empty string when the
        // group is missing or unreadable.
        instance = tallaVex.createInstance(
                appContext,
                uri,
                CanvasConfig.getGroupConfigJson(),
                configurationBuilder.build()
        );

        TallaVexMonitor.getInstance().recordFlutterCreationEnd(appId);
        // Runs after instance is created and reads enable_report_native_canvas_error at once, so
        // the error listener sees the current value.
        registerConfigListener();


        try {
            // Wrapped so that a failure while applying profile settings, such as a start parameter
            // that is not a String, is logged and construction still finishes.
            applyProfileOptions(app);
        } catch (Throwable e) {
            RVLogger.e("FCanvas", "failed to modify profile settings:" + e.getMessage());
        }
        runGc();
        memoryCallbacks = new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(final int i) {
                // Every trim level is handled the same way, and onLowMemory shares this path.
                handleMemoryPressure();
            }

            @Override
            public void onConfigurationChanged(Configuration configuration) {

            }

            @Override
            public void onLowMemory() {
                handleMemoryPressure();
            }

            private void handleMemoryPressure() {
                RVLogger.e("FCanvas", "memory pressure! try reducing memory footprint soon...");
                if (instance != null) {
                    instance.notifyMemoryPressure();
                }
            }
        };
        context.registerComponentCallbacks(memoryCallbacks);
    }

    /**
     * Returns surface only when the app, its AppModel and the route-framework check all pass and
     * the launch parameter canvas_rendering_mode equals "standalone" ignoring case, e.g.
     * "Standalone". A missing parameter falls back to "default" and, like every other path, gives
     * texture.
     */
    public final FCanvasInstance.RenderMode resolveRenderMode(App app) {
        // 小程序默认使用 texture view，小程序配置成 standalone 用 surface view
        if (app == null) {
            return FCanvasInstance.RenderMode.texture;
        }
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return FCanvasInstance.RenderMode.texture;
        }
        if (!TalrenorAppHelper.isAppxRouteFrameworkApp(appModel)) {
            return FCanvasInstance.RenderMode.texture;
        }
        String canvasRenderingMode = TalrenorAppHelper.getLaunchStringParam("canvas_rendering_mode", "default", app);
        if ("standalone".equalsIgnoreCase(canvasRenderingMode)) {
            return FCanvasInstance.RenderMode.surface;
        }
        return FCanvasInstance.RenderMode.texture;
    }

    public final void registerConfigListener() {
        configListener = new OConfigListener() {
            @Override
            public void onConfigUpdate(String group, Map<String, String> configs) {
                if (!"TallaVex_Android".equalsIgnoreCase(group)) {
                    return;
                }
                try {
                    // Rereads the full group instead of using the configs argument and forwards it
                    // as one JSON string. The push is skipped when the group is empty or no engine
                    // listener has been captured.
                    Map<String, String> latestConfig = OrangeConfig.getInstance().getConfigs("TallaVex_Android");
                    if (latestConfig != null && !latestConfig.isEmpty() && configUpdateListener != null) {
                        configUpdateListener.onConfigUpdate(JSON.toJSONString(latestConfig));
                    }
                    // Refreshed on every group update, even when the forward above was skipped.
                    reportNativeError = "true".equals(OrangeConfig.getInstance().getConfig("TallaVex_Android", "enable_report_native_canvas_error", "true"));
                } catch (Throwable tr) {
                    RVLogger.e("FCanvas", "error when config update:", tr);
                }
            }
        };
        try {
            OrangeConfig.getInstance().registerListener(new String[] {"TallaVex_Android"}, configListener, true);
            // Initial read, so the switch reflects the stored value before any update arrives. If
            // registration throws, this read is skipped and reporting stays on.
            reportNativeError = "true".equals(OrangeConfig.getInstance().getConfig("TallaVex_Android", "enable_report_native_canvas_error", "true"));
        } catch (Throwable e) {
            RVLogger.e("initOnlineConfig error", e);
        }
    }
    @Override
    public int getCanvasHeight() {
        // Only setCanvasDimension changes this value; resize does not, so it stays 0 until that
        // method is called.
        return canvasHeight;
    }

    @Override
    public View getCanvasView() {
        if (instance != null) {
            return instance.getCanvasView();
        }
        return null;
    }

    @Override
    public int getCanvasWidth() {
        return canvasWidth;
    }

    /**
     * Asks the runtime for a collection and then runs pending finalizers; it is called once, right
     * after the instance is created.
     */
    public final void runGc() {
        Runtime.getRuntime().gc();
        System.runFinalization();
    }

    /**
     * 尝试主动对画布性能进行分析
     */
    public final void applyProfileOptions(App app) {
        // Profiling needs both the profile switch and a debug app. Memory and frame profiling then
        // default to on, and the start parameters enable_profile_memory and enable_profile_frame
        // can override each one, e.g. "false" for memory leaves frame profiling on.
        if (!CanvasConfig.isProfileEnabled()) {
            return;
        }

        if (!CommonUtils2.isDebugApp(app)) {
            return;
        }

        FCanvasInstance.ProfileOptions profileOptions = new FCanvasInstance.ProfileOptions();
        profileOptions.enableProfileMemory = true;
        profileOptions.enableProfileFrame = true;

        if (app != null) {
            Bundle bundle = app.getStartParams();
            if (bundle != null) {
                if (bundle.containsKey("enable_profile_memory")) {
                    // The value is cast to String, so a parameter stored as another type throws
                    // and the constructor's catch logs it.
                    String param = (String) bundle.get("enable_profile_memory");
                    profileOptions.enableProfileMemory = Boolean.parseBoolean(param);
                }

                if (bundle.containsKey("enable_profile_frame")) {
                    String param = (String) bundle.get("enable_profile_frame");
                    profileOptions.enableProfileFrame = Boolean.parseBoolean(param);
                }
            }
        }

        if (instance != null) {
            instance.setProfileEnabled(profileOptions);
        }
    }

    /**
     * 暂停画布
     */
    @Override
    public void pause() {
        if (instance != null) {
            instance.pause();
        }
    }

    /**
     * 设置画布大小
     */
    @Override
    public void resize(int left, int top, int width, int height) {
        if (instance != null) {
            // Forwards the position and size to the engine without touching canvasWidth or
            // canvasHeight.
            instance.resizeCanvas(left, top, width, height);
        }
    }

    /**
     * 恢复画布
     */
    @Override
    public void resume() {
        if (instance != null) {
            instance.resume();
        }
    }

    @Override
    public void setCanvasDimension(final int width, final int height) {
        // Only stores the values for the getters; the engine is not resized here.
        canvasWidth = width;
        canvasHeight = height;
    }

    /**
     * 画布销毁
     */
    @Override
    public void destroy() {
        // Destroys the instance first, then removes the memory callbacks and the config listener.
        // An error while unregistering the listener is swallowed, and configListener is cleared
        // only if unregistering succeeds.
        if (instance != null) {
            instance.destroy();
        }
        if (memoryCallbacks != null && context != null) {
            context.unregisterComponentCallbacks(memoryCallbacks);
        }
        try {
            OrangeConfig.getInstance().unregisterListener(new String[]{"TallaVex_Android"}, configListener);
            configListener = null;
        } catch (Throwable ignore) {
        }
    }

    public static final class CanvasLogAdapter implements LoggingAdapter {
        @Override
        public void a(int priority, String tag, String message, @Nullable Throwable t) {
            // Logs every message at debug level whatever its priority, and the throwable is not
            // passed on.
            RVLogger.d(tag, message);
        }
    }
}
