// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): holds the address interceptor
// registered.
package android.taobao.windvane.urlintercept;

public class WVURLInterceptService {
    private static WVURLIntercepterDefault intercepter;

    public static void registerWVURLIntercepter(WVURLIntercepterDefault urlIntercepter) {
        intercepter = urlIntercepter;
    }

    public static WVURLIntercepterDefault getWVURLIntercepter() {
        return intercepter;
    }
}
