package com.alibaba.triver.kit.alibaba.proxy;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;

import java.util.Map;

/** The container's config, read from the app's remote config group the SDK loads for it; a missing key gives the caller's default. */
public class GarberoRVConfigService extends RVConfigService {
    public static final String GROUP = "talrenor_common_config";

    public final String value(String key) {
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup(GROUP);
        return configs != null ? configs.get(key) : null;
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        String value = value(key);
        return value != null ? value : defaultValue;
    }

    @Override
    public boolean getConfigBoolean(String key, boolean defaultValue) {
        String value = value(key);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    /** Null when the key is missing or its value is no JSON array. */
    @Override
    public JSONArray getConfigJSONArray(String key) {
        try {
            return JSON.parseArray(value(key));
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public String getConfigWithProcessCache(String key, Object defaultValue) {
        return getConfig(key, defaultValue != null ? defaultValue.toString() : null);
    }
}
