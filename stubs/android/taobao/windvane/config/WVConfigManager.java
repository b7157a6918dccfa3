// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the container's remote
// configuration. No configuration server is reached here: an update changes nothing.
package android.taobao.windvane.config;

public class WVConfigManager {
    public enum WVConfigUpdateFromType {
        WVConfigUpdateFromTypeAppActive
    }

    private static final WVConfigManager INSTANCE = new WVConfigManager();

    public static WVConfigManager getInstance() {
        return INSTANCE;
    }

    public void updateConfig(WVConfigUpdateFromType from) {
    }
}
