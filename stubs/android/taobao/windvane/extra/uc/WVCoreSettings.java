// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the web kernel's settings, as
// the app sets them. The UC kernel is absent, so the kernel never switches.
package android.taobao.windvane.extra.uc;

import android.taobao.windvane.webview.CoreEventCallback;

public class WVCoreSettings {
    private static final WVCoreSettings INSTANCE = new WVCoreSettings();
    private static int webMultiPolicy;
    private static int gpuMultiPolicy;
    private CoreEventCallback coreEventCallback;

    public static WVCoreSettings getInstance() {
        return INSTANCE;
    }

    public static void setWebMultiPolicy(int policy) {
        webMultiPolicy = policy;
    }

    public static void setGpuMultiPolicy(int policy) {
        gpuMultiPolicy = policy;
    }

    public void setCoreEventCallback(CoreEventCallback callback) {
        this.coreEventCallback = callback;
    }
}
