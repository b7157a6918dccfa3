// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the container's set-up: keeps
// the parameters and environment it is given.
package android.taobao.windvane;

import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.jsbridge.WVJsBridge;

public class WindVaneSDK {
    private static volatile boolean initialized;
    private static volatile boolean logOpen;

    public static void init(Context context, WVAppParams params) {
        GlobalConfig.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        GlobalConfig.getInstance().setAppParams(params);
        WVJsBridge.getInstance().init();
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void openLog(boolean open) {
        logOpen = open;
    }

    public static void setEnvMode(EnvEnum env) {
        GlobalConfig.env = env;
    }
}
