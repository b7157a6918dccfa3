// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): matches page addresses against
// the container's rules. No rule sends a page to the browser here.
package android.taobao.windvane.config;

public class WVUrlMatchUtils {
    private static final WVUrlMatchUtils INSTANCE = new WVUrlMatchUtils();

    public static WVUrlMatchUtils getInstance() {
        return INSTANCE;
    }

    public boolean isBrowserOpen(String url) {
        return false;
    }
}
