// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): WeexInstanceGroup, with only what the app calls.
package com.taobao.android.weex_framework;

import java.util.Map;

public class WeexInstanceGroup {
    public int createMainInstance(Map p0, Map p1) { return nextId.getAndIncrement(); }
    private final java.util.concurrent.atomic.AtomicInteger nextId = new java.util.concurrent.atomic.AtomicInteger(1);
    public void executeInMainInstance(int p0, byte[] p1, String p2, Map p3) { }
    public void validRenderSurface(int p0) { }
    public void recoverImages(int p0) { }
    public void invalidRenderSurface(int p0) { }
    public void clearImageCache(int p0) { }
    public void fireGlobalEvent(int p0, String p1, Object[] p2) { }
    public interface EngineListener {
        void a(int id, String errorMsg);
        void b(int id);
    }
    public void onResume(int p0) { }
    public interface JSExceptionListener {
        void a(int id, String exception);
    }
    public interface JSLogListener {
        void a(int level, int line, String message);
    }
    public void onPause(int p0) { }
    public void onStart(int p0) { }
    public void onStop(int p0) { }
    public void registerPlatformView(int p0, String p1, Class p2) { }
    public Map getFirstScreenInfo(int p0) { return null; }
    public com.taobao.android.weex_framework.MUSDKInstance getAppInstance(int p0) { return null; }
    public void onDestroy(int p0) { }
    public void removeEngineListener(int p0) { }
    public void removeJSExceptionListener(int p0) { }
    public void removeJSLogListener(int p0) { }

    /**
     * All three listener setters drop their listener, so this stub never reports an engine error,
     * a JS exception or a JS log line.
     */
    public void setEngineListener(int id, EngineListener listener) { }
    public void setJSExceptionListener(int id, JSExceptionListener listener) { }
    public void setJSLogListener(int id, JSLogListener listener) { }

    public WeexInstanceGroup(android.app.Application p0) { }
}
