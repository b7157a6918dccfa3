// Stand-in for the offline resource cache SDK (no registry serves it): a request about a package.
package com.taobao.zcache;

public class PackRequest {
    private final String packagePath;
    private final String appName;

    public PackRequest(String packagePath) {
        this(packagePath, null);
    }

    public PackRequest(String packagePath, String appName) {
        this.packagePath = packagePath;
        this.appName = appName;
    }

    public String getPackagePath() {
        return packagePath;
    }

    public String getAppName() {
        return appName;
    }
}
