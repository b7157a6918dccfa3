// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): registers the container's
// built-in plugins; none are built in here.
package android.taobao.windvane.jsbridge.api;

public class WVAPI {
    public static void setup() {
    }
}
