// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): registers the built-in plugins
// of the app flavour; none are built in here.
package android.taobao.windvane.extra.jsbridge;

public class TBJsApiManager {
    public static void initJsApi() {
    }
}
