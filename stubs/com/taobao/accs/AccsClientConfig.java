// Stand-in for the persistent push connection SDK (no registry serves it): the settings of a client, kept by tag.
package com.taobao.accs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Builder changes one instance, and build returns that same object, so a later setter call
 * still changes it. getConfigByTag finds a config only after ACCSClient.init has registered it.
 */
public class AccsClientConfig {
    private static final Map<String, AccsClientConfig> CONFIGS = new ConcurrentHashMap<>();

    private String tag;
    private String appKey;
    private int configEnv;
    private String inappHost;
    private String channelHost;

    public static AccsClientConfig getConfigByTag(String tag) {
        return tag == null ? null : CONFIGS.get(tag);
    }

    static void register(AccsClientConfig config) {
        if (config != null && config.tag != null) {
            CONFIGS.put(config.tag, config);
        }
    }

    public String getTag() {
        return tag;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getConfigEnv() {
        return configEnv;
    }

    public String getInappHost() {
        return inappHost;
    }

    public String getChannelHost() {
        return channelHost;
    }

    public static class Builder {
        private final AccsClientConfig config = new AccsClientConfig();

        public Builder setTag(String tag) {
            config.tag = tag;
            return this;
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setConfigEnv(int env) {
            config.configEnv = env;
            return this;
        }

        public Builder setInappHost(String host) {
            config.inappHost = host;
            return this;
        }

        public Builder setChannelHost(String host) {
            config.channelHost = host;
            return this;
        }

        public AccsClientConfig build() {
            return config;
        }
    }
}
