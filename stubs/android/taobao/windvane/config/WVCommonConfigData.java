// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the values of the container's
// common switches.
package android.taobao.windvane.config;

public class WVCommonConfigData {
    public int packageAppStatus;
}
