/*
 * Forwards one-shot setup to CacheInfoManager. It sets the screen type and the cache directory
 * name, may install a config holding the release config and zip prefixes and the update interval,
 * and then calls setup with the context and app credentials. shutdown calls setup with all nulls,
 * while prepare, initialize and release do nothing.
 */
package app.telvotec;

import android.app.Application;
import android.content.Context;

import com.taobao.zcache.TelvoTecConfig;

import java.util.HashMap;

@Deprecated
public class TelvoTecBootstrap {

    public static void configure(Context context, String appKey, String appSecret,
                                 int screenType, boolean isDebug, String configPath, String offlinePath,
                                 String telvotecDirName, double duration) {
        CacheInfoManager.setScreenType(ScreenUtils.fromType(screenType));
        CacheInfoManager.setCacheDirName(telvotecDirName);
        // A TelvoTecConfig is built only when a path is given or the interval is positive. Otherwise
        // setConfig is never called.
        if (configPath != null || offlinePath != null || duration > 0) {
            TelvoTecConfig zConfig = new TelvoTecConfig();
            zConfig.configPrefixRelease = configPath;
            zConfig.zipPrefixRelease = offlinePath;
            zConfig.configUpdateInterval = duration;
            CacheInfoManager.setConfig(zConfig);
        }
        // setup runs last, so the screen type, directory name and any config set above are already
        // stored when it is called.
        CacheInfoManager.setup(context,appKey,appSecret);
    }

    public static void prepare() {
    }

    public void initialize(Application application, HashMap<String, Object> config) {
    }

    public static void release() {
    }

    public static void shutdown() {
        CacheInfoManager.setup(null, null,null);
    }
}
