// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): holds the offline page-package
// configuration registered.
package android.taobao.windvane.packageapp;

public class WVPackageAppService {
    private static WVPackageAppConfig config;

    public static void registerWvPackageAppConfig(WVPackageAppConfig packageAppConfig) {
        config = packageAppConfig;
    }

    public static WVPackageAppConfig getWvPackageAppConfig() {
        return config;
    }
}
