// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): where the container's monitors
// report. None is registered here.
package android.taobao.windvane.monitor;

public class WVMonitorService {
    public interface WVErrorMonitorInterface {
        void didOccurNativeError(String url, int code, String msg);
    }

    public interface WVPackageMonitorInterface {
        void uploadStartAppTime(long time);

        void uploadBackgroundTime(long time);
    }

    private static WVErrorMonitorInterface errorMonitor;
    private static WVPackageMonitorInterface packageMonitor;

    public static WVErrorMonitorInterface getErrorMonitor() {
        return errorMonitor;
    }

    public static WVPackageMonitorInterface getPackageMonitorInterface() {
        return packageMonitor;
    }
}
