// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the container's common
// switches, as the callers set them.
package android.taobao.windvane.config;

public class WVCommonConfig {
    private static final WVCommonConfig INSTANCE = new WVCommonConfig();
    public static final WVCommonConfigData commonConfig = new WVCommonConfigData();

    public static WVCommonConfig getInstance() {
        return INSTANCE;
    }

    public void init() {
    }
}
