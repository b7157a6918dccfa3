// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the web kernel switch. The UC
// kernel is absent: pages use the platform's web view.
package android.taobao.windvane.extra.core;

public class WVCore {
    private static final WVCore INSTANCE = new WVCore();

    public static WVCore getInstance() {
        return INSTANCE;
    }

    public boolean isUCSupport() {
        return false;
    }
}
