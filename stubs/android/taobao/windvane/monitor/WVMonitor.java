// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): starts the container's
// monitors; no monitor reports anywhere here.
package android.taobao.windvane.monitor;

public class WVMonitor {
    public static void init() {
    }
}
