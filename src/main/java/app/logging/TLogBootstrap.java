/*
 * Keeps the device utdid and a cached id in static fields and configures remote logging through
 * initTLog. initTLog stores the utdid, settles the log level, sets fixed service and bucket names
 * and the debug flag, and loads the RSA public key and the log security key from the TLog service
 * config. It then builds the shared initializer from the application, process name, app key,
 * version, user nick and utdid, and finally starts the switch service.
 */
package app.logging;

import android.text.TextUtils;

import app.config2.AppConfigManager;
import app.context.AppContext2;

import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.kit.utils.ProcessUtils2;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tlog.remote.TLogSwitchService;

public class TLogBootstrap {
    /**
     * Static, so one value is shared across the process; getCachedId fills it lazily.
     */
    public static String cachedId;

    public static String utdid;


    public static String getDefaultId(){
        return "";
    }

    public static boolean isEnabled() {
        return true;
    }

    /**
     * A null or empty cachedId is replaced by getDefaultId before being returned.
     */
    public static String getCachedId() {
        if (TextUtils.isEmpty(cachedId)) {
            cachedId = getDefaultId();
        }
        return cachedId;
    }

    public static  String getUtdid() {
        return utdid;
    }

    /**
     * The utdid field is written first, so getUtdid returns it even if a later step throws.
     */
    public static void initTLog(String utdid  , String userNick){
        TLogBootstrap.utdid = utdid;
        // Starts at I, but each test compares the constant "d", so only the second branch matches
        // and the level ends as D.
        LogLevel logLevel = LogLevel.I;
        // the configured log level is fixed to "d"
        if (TextUtils.equals(
                "d",
                "v")) {
            logLevel = LogLevel.V;
        }else if (TextUtils.equals(
                "d",
                "d")) {
            logLevel = LogLevel.D;
        }else if (TextUtils.equals(
                "d",
                "i")) {
            logLevel = LogLevel.I;
        }else if (TextUtils.equals(
                "d",
                "w")) {
            logLevel =  LogLevel.W;
        }else if (TextUtils.equals(
                "d",
                "e")) {
            logLevel =  LogLevel.E;
        }


        String processName = ProcessUtils2.getProcessName();
        String appKey = EnvConfig.getEnvProperties().getAppKey();
        String appVersion = EnvConfig.getEnvProperties().getVersionName();
        // Fixed service id and bucket name are set on the shared initializer instance before the
        // builder chain runs.
        TLogInitializer.getInstance().accsServiceId = "ha-remote-debug";
        TLogInitializer.getInstance().ossBucketName = "motu-debug-log";
        TLogInitializer.getInstance().setDebugMode(AppContext2.isDebug());
        // Both keys come from the same TLog service map that supplies biz_type and biz_code for
        // feedback uploads.
        String  rsaPublicEncryptKey = (String) AppConfigManager.getInstance().getAccsConfig().getTLogServiceConfig().get("public_key");
        String  logSecurityKey = (String) AppConfigManager.getInstance().getAccsConfig().getTLogServiceConfig().get("secret_key");
        // The RSA key is applied before builder(...).init() runs, while the security key is passed
        // through the builder.
        TLogInitializer.getInstance().changeRsaPublishKey(rsaPublicEncryptKey);

        TLogInitializer.getInstance().builder(AppContext2.getApplication(), logLevel, "logs", processName
                , appKey, appVersion)
                .setApplication(AppContext2.getApplication())
                .setSecurityKey(logSecurityKey)
                .setUserNick(userNick)
                .setUtdid(utdid)
                .init();
        // Started only after init() has returned, with the same application object.
        TLogSwitchService.init(AppContext2.getApplication());
    }
}
