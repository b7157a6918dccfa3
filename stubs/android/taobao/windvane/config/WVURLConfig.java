// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the container's address rules,
// kept as the caller sets them.
package android.taobao.windvane.config;

public class WVURLConfig {
    private static final WVURLConfig INSTANCE = new WVURLConfig();
    private volatile String config;

    public static WVURLConfig getInstance() {
        return INSTANCE;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getConfig() {
        return config;
    }
}
