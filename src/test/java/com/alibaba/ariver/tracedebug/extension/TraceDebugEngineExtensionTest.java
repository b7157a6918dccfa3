/*
 * Drives the extension that installs the trace debug engine when an app loads. Each test registers
 * a proxy for TraceDebugPoint on the app through ExtensionManager, giving the host's answer to
 * whether tracing is supported. It then calls loadApp with mode flags in the start parameters and
 * reads the engine back from RVProxy. The engine must be active only when the host supports
 * tracing and a mode is asked for, and it turns inactive again on onAppExit.
 */
package com.alibaba.ariver.tracedebug.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;
import com.alibaba.ariver.tracedebug.core.TraceDebugMode;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TraceDebugEngineExtensionTest {

    /** The host's trace debug point, answering whether the app may be traced. */
    private static void hostSupportsTraceDebug(App app, final boolean supported) {
        // The proxy answers every call on TraceDebugPoint by method name, and unknown methods get
        // null; if such a method had a primitive return type, the proxy's null would throw
        // NullPointerException on unboxing.
        ExtensionManager.getInstance().registerExtensionByPoint(app, TraceDebugPoint.class,
                Proxy.newProxyInstance(TraceDebugEngineExtensionTest.class.getClassLoader(), new Class<?>[]{TraceDebugPoint.class},
                        (proxy, method, args) -> {
                            switch (method.getName()) {
                                case "supportTraceDebug":
                                    return supported;
                                // Besides supportTraceDebug, only these methods get fixed non-null
                                // answers: the native collector is reported disabled, both times
                                // are 0 and no web view resource is filtered.
                                case "disableNativePerfCollector":
                                    return true;
                                case "getNativePerfCollectorBeatTime":
                                case "getVelreRiaStartupBaseTime":
                                    return 0L;
                                case "filterWebViewResource":
                                    return false;
                                default:
                                    return null;
                            }
                        }));
    }

    private static AppNode app(String appId) {
        AppNode app = new AppNode();
        app.init(appId, new Bundle(), new Bundle());
        return app;
    }

    @Test
    public void loadingAnAppThatAsksForNetworkDebugInstallsTheEngineUntilTheAppExits() {
        AppNode app = app("3000101");
        hostSupportsTraceDebug(app, true);
        TraceDebugEngineExtension extension = new TraceDebugEngineExtension();
        // The node is set before loadApp, giving the extension the app whose points were
        // registered above.
        extension.setNode(new WeakReference<>(app));
        Bundle params = new Bundle();
        params.putBoolean("isNetDebug", true);
        // Both net debug and experience debug are asked for. The engine below reports NET_DEBUG,
        // so with both flags set, net debug is the mode chosen.
        params.putBoolean("isExperienceDebug", true);

        extension.loadApp("3000101", params, new Bundle(), null);
        TraceDebugEngine engine = RVProxy.get(TraceDebugEngine.class);
        assertTrue(engine.isActive());
        assertEquals(TraceDebugMode.NET_DEBUG, engine.getDebugMode());
        // The engine is installed but not connected, because no debugging client attaches during
        // the test.
        assertFalse(engine.isConnected());

        // Exiting the app leaves the same engine object inactive.
        extension.onAppExit(app);
        assertFalse(engine.isActive());
    }

    @Test
    public void nothingIsInstalledWhenTheHostDoesNotSupportTracingOrNoModeIsAsked() {
        AppNode app = app("3000102");
        hostSupportsTraceDebug(app, false);
        TraceDebugEngineExtension extension = new TraceDebugEngineExtension();
        extension.setNode(new WeakReference<>(app));
        Bundle params = new Bundle();
        // A mode is asked for, but the host answered false above, so no active engine may result.
        params.putBoolean("isTraceDebug", true);
        extension.loadApp("3000102", params, new Bundle(), null);
        assertFalse(RVProxy.get(TraceDebugEngine.class).isActive());

        AppNode plain = app("3000103");
        hostSupportsTraceDebug(plain, true);
        TraceDebugEngineExtension other = new TraceDebugEngineExtension();
        other.setNode(new WeakReference<>(plain));
        // Here the host supports tracing, but the start parameters hold no mode flag.
        other.loadApp("3000103", new Bundle(), new Bundle(), null);
        assertFalse(RVProxy.get(TraceDebugEngine.class).isActive());
    }
}
