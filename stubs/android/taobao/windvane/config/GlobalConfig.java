// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the container's settings: what
// WindVaneSDK.init and the callers set.
package android.taobao.windvane.config;

import android.content.Context;

public class GlobalConfig {
    public static Context context;
    public static EnvEnum env = EnvEnum.ONLINE;
    public static String zType;

    private static final GlobalConfig INSTANCE = new GlobalConfig();
    private WVAppParams params;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public void setAppParams(WVAppParams params) {
        this.params = params;
    }

    public String getAppKey() {
        return params == null ? null : params.appKey;
    }

    public String getAppVersion() {
        return params == null ? null : params.appVersion;
    }

    public String getTtid() {
        return params == null ? null : params.ttid;
    }
}
