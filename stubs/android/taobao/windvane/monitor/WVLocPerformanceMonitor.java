// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the local performance monitor:
// an event listener that, once opened, notes the events it hears.
package android.taobao.windvane.monitor;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.util.Log;

public class WVLocPerformanceMonitor implements WVEventListener {
    private static final WVLocPerformanceMonitor INSTANCE = new WVLocPerformanceMonitor();
    private static volatile boolean open;

    public static WVLocPerformanceMonitor getInstance() {
        return INSTANCE;
    }

    public static void setOpenLocPerformanceMonitor(boolean isOpen) {
        open = isOpen;
    }

    @Override
    public WVEventResult onEvent(int id, WVEventContext context, Object... params) {
        if (open) {
            Log.d("WVLocPerformanceMonitor", "event " + id + (context == null ? "" : " " + context.url));
        }
        return new WVEventResult(false);
    }
}
