// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the checks run before a
// page's call reaches a plugin (none are registered here).
package android.taobao.windvane.jsbridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WVJsbridgeService {
    private static final List<WVJSAPIAuthCheck> PREPROCESSORS = new CopyOnWriteArrayList<>();
    private static final List<WVAsyncAuthCheck> ASYNC_PREPROCESSORS = new CopyOnWriteArrayList<>();

    public static List<WVJSAPIAuthCheck> getJSBridgePreprocessors() {
        return PREPROCESSORS;
    }

    public static List<WVAsyncAuthCheck> getJSBridgeayncPreprocessors() {
        return ASYNC_PREPROCESSORS;
    }
}
