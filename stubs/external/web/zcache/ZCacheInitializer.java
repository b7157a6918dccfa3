// Stand-in for the ZCache web-resource cache SDK (outside code that no registry serves): keeps the settings it was
// started with; no cache is downloaded.
package external.web.zcache;

public class ZCacheInitializer {

    private static volatile ZCacheConfig config;

    public static void init(ZCacheConfig zCacheConfig) {
        config = zCacheConfig;
    }

    public static ZCacheConfig getConfig() {
        return config;
    }
}
