// Stand-in for the remote config SDK (no registry serves it): the config store behind OrangeConfig.
package com.taobao.orange;

import java.util.Map;

import org.json.JSONObject;

public class ConfigCenter {
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
    }

    /** The namespaces and their values. */
    public JSONObject getIndexAndConfigs() {
        JSONObject all = new JSONObject();
        try {
            for (Map.Entry<String, Map<String, String>> e : OrangeConfig.getInstance().allConfigs().entrySet()) {
                all.put(e.getKey(), new JSONObject(e.getValue()));
            }
        } catch (Exception ignored) {
        }
        return all;
    }
}
