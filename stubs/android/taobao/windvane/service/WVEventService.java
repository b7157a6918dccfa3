// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the container's event bus:
// holds the listeners added and hands each event to them in order until one handles it.
package android.taobao.windvane.service;

import android.taobao.windvane.webview.IWVWebView;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WVEventService {
    /** Listener groups: those added with this group get events after the others. */
    public static final int WV_FORWARD_EVENT = 0;
    public static final int WV_BACKWARD_EVENT = 1;

    private static final WVEventService INSTANCE = new WVEventService();

    private final List<WVEventListener> forward = new CopyOnWriteArrayList<>();
    private final List<WVEventListener> backward = new CopyOnWriteArrayList<>();

    public static WVEventService getInstance() {
        return INSTANCE;
    }

    public void addEventListener(WVEventListener listener) {
        addEventListener(listener, WV_FORWARD_EVENT);
    }

    public void addEventListener(WVEventListener listener, int group) {
        if (listener == null) {
            return;
        }
        List<WVEventListener> list = group == WV_BACKWARD_EVENT ? backward : forward;
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeEventListener(WVEventListener listener) {
        forward.remove(listener);
        backward.remove(listener);
    }

    public WVEventResult onEvent(int id) {
        return onEvent(id, null, null);
    }

    public WVEventResult onEvent(int id, IWVWebView webView, String url, Object... params) {
        WVEventContext context = new WVEventContext(webView, url);
        for (List<WVEventListener> list : List.of(forward, backward)) {
            for (WVEventListener listener : list) {
                WVEventResult result = listener.onEvent(id, context, params);
                if (result != null && result.isSuccess) {
                    return result;
                }
            }
        }
        return new WVEventResult(false);
    }
}
