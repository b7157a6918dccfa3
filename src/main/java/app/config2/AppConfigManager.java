/*
 * Keeps a shared set of configuration objects (accs, app, message, mtop and QAP) that callers read
 * and replace through getters and setters. getInstance returns the instance built when the nested
 * holder class is first used. Only the app configuration gets a default, a DefaultAppConfig; the
 * other four stay null until their setters run, so callers must install them before reading.
 */
package app.config2;

import com.global.seller.center.middleware.kit.config.IAccsConfig;
import com.global.seller.center.middleware.kit.config.IAppConfig;
import com.global.seller.center.middleware.kit.config.IMessageConfig;
import com.global.seller.center.middleware.kit.config.IMtopConfig;
import com.global.seller.center.middleware.kit.config.IQAPConfig;

public class AppConfigManager {
    public IAccsConfig accsConfig;
    public IAppConfig appConfig;
    public IMessageConfig messageConfig;
    public IMtopConfig mtopConfig;
    public IQAPConfig qapConfig;

    public static class InstanceHolder {
        /**
         * The JVM runs this initializer once, on first use of InstanceHolder, even if several
         * threads call getInstance together.
         */
        public static AppConfigManager instance = new AppConfigManager();
    }

    public AppConfigManager() {
        appConfig = new DefaultAppConfig();
    }

    public static AppConfigManager getInstance(){
        return InstanceHolder.instance;
    }

    public IAccsConfig getAccsConfig() {
        return accsConfig;
    }

    public void setAccsConfig(IAccsConfig accsConfig) {
        this.accsConfig = accsConfig;
    }

    public IAppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(IAppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public IMessageConfig getMessageConfig() {
        return messageConfig;
    }

    public void setMessageConfig(IMessageConfig messageConfig) {
        this.messageConfig = messageConfig;
    }

    public IMtopConfig getMtopConfig() {
        return mtopConfig;
    }

    public void setMtopConfig(IMtopConfig mtopConfig) {
        this.mtopConfig = mtopConfig;
    }

    public IQAPConfig getQapConfig() {
        return qapConfig;
    }

    public void setQapConfig(IQAPConfig qapConfig) {
        this.qapConfig = qapConfig;
    }
}
