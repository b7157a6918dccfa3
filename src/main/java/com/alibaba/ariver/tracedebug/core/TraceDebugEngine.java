package com.alibaba.ariver.tracedebug.core;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * The trace debug session of a running app: installed at app load when a debug mode is asked for, connected at
 * the first page, and torn down at exit.
 */
@DefaultImpl("com.alibaba.ariver.tracedebug.core.TraceDebugEngineImpl")
public interface TraceDebugEngine extends Proxiable {

    void install(App app, Bundle bundle, TraceDebugMode mode);

    void uninstall(App app);

    void init(Page page);

    void initialTraceDebug(Page page, long appxStartupTime);

    void clearWebViewCache(Page page);

    void forceSetWebSocketAddr(String address);

    String getClientType();

    TraceDebugMode getDebugMode();

    TraceDataReporter getReporter();

    boolean isActive();

    boolean isConnected();
}
