/*
 * Sets up the Orange remote-config client once per process for the current environment. init4
 * picks ONLINE, TEST or PREPARE mode and the matching probe host list, taken from index 0, 2 or 1
 * of the ACCS config. It then builds an OConfig with the app key and version, result
 * acknowledgement turned off and index updates in O_XMD mode. Finally it initialises OrangeConfig
 * with the application context.
 */
package zalvovex;

import app.config2.AppConfigManager;
import app.context.AppContext2;

import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;

/**
 * @Description Orange Initial Configs
 */
public class OrangeInitializer {
    /**
     * Set at the start of init4, so any later call returns at once, even after a run that threw.
     */
    public static volatile boolean initialized = false;

    /**
     * init orange config
     */
    public static void init4() {
        if (initialized) {
            return;
        }
        initialized = true;
        OConstant.ENV env;
        String appKey = EnvConfig.getEnvProperties().getAppKey();
        String[] orangeHosts;
        // Checked in order: online first, then daily, and anything else is treated as the
        // pre-release environment.
        if (EnvConfig.isOnline()) {
            env = OConstant.ENV.ONLINE;
            orangeHosts = AppConfigManager.getInstance().getAccsConfig().getOrangeHost(0);
        } else if (EnvConfig.isDaily()) {
            env = OConstant.ENV.TEST;
            orangeHosts = AppConfigManager.getInstance().getAccsConfig().getOrangeHost(2);
        } else {
            env = OConstant.ENV.PREPARE;
            orangeHosts = AppConfigManager.getInstance().getAccsConfig().getOrangeHost(1);
        }
        String appVersion = EnvConfig.getEnvProperties().getVersionName();
        OConfig config = new OConfig.Builder()
                .setEnv(env.getEnvMode())
                .setAppKey(appKey)
                .setAppVersion(appVersion)
                .setReportAck(false) // 不反馈策略更新结果
                .setIndexUpdateMode(OConstant.UPDMODE.O_XMD.ordinal()) //索引方式更新
                .setProbeHosts(orangeHosts) // 配置探测地址
                .build();
        // Hands the built config and the application context to the shared OrangeConfig instance.
        OrangeConfig.getInstance().init(AppContext2.getApplication(), config);
    }
}
