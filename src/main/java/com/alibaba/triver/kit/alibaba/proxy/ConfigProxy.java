/*
 * Reads configuration from OrangeConfig, either a whole group as a map or a single name within a
 * group. The first read of a group registers a group listener, and each update that listener later
 * receives is stored in groupConfigs. Once a group has an entry there, reads of it are served from
 * that cache and no longer reach OrangeConfig. The cache is filled only by update callbacks, so
 * until the first update arrives for a group, reads still go straight to OrangeConfig. Separately,
 * registerListener and unregisterListener forward per-key updates to a caller's ConfigListener,
 * keeping the OrangeConfig listener in nameListeners so it can be removed later.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 获取过配置的分组会注册监听，配置变更后将新配置缓存下来，之后优先从缓存中读取
 */
public class ConfigProxy implements IConfigProxy {

    //存配置
    public Map<String, Map<String, String>> groupConfigs = new ConcurrentHashMap<>();
    //存监听
    public volatile Map<String, OConfigListener> groupListeners = new HashMap<>();
    /**
     * Holds one listener per key. Registering the same key twice replaces the map entry, so
     * unregisterListener only has the most recent listener to remove.
     */
    public volatile Map<String, OConfigListener> nameListeners = new HashMap<>();

    @Override
    public void registerListener(String key, ConfigListener configListener) {
        OConfigListener listener = new OConfigListener() {
            @Override
            public void onConfigUpdate(String configName, Map<String, String> configs) {
                // Only updates for exactly this key are forwarded. The callback's configs argument
                // is ignored, and the group is read again with getConfigs(key).
                if (configName.equals(key)) {
                    Map<String, String> newConfigs = OrangeConfig.getInstance().getConfigs(key);
                    if (configListener != null) {
                        configListener.onConfigUpdate(newConfigs);
                    }
                }
            }
        };
        nameListeners.put(key, listener);
        OrangeConfig.getInstance().registerListener(new String[]{key}, listener, true);
    }

    @Override
    public void unregisterListener(String key, ConfigListener configListener) {
        // If the key was never registered, remove returns null and that null is what gets passed
        // to unregisterListener.
        OConfigListener listener = nameListeners.remove(key);
        OrangeConfig.getInstance().unregisterListener(new String[]{key}, listener);
    }

    /**
     * 注册配置变更监听，并缓存变更后的新配置
     *
     * @param group 配置分组
     */
    public final void registerGroupListener(final String group) {
        // The first check skips the lock once a group is known. The second check, made inside the
        // lock, ensures each group gets a single listener even when threads race. The lock is on
        // the class object, so it is shared by every ConfigProxy instance.
        if (!groupListeners.containsKey(group)) {
            synchronized (ConfigProxy.class) {
                if (!groupListeners.containsKey(group)) {
                    OConfigListener listener = new OConfigListener() {
                        @Override
                        public void onConfigUpdate(String groupName, Map<String, String> map) {
                            Map<String, String> newConfigs = OrangeConfig.getInstance().getConfigs(groupName);
                            // A null re-read leaves the previously cached map in place rather than
                            // removing it.
                            if (newConfigs != null) {
                                groupConfigs.put(groupName, newConfigs);
                            }
                        }
                    };
                    groupListeners.put(group, listener);
                    OrangeConfig.getInstance().registerListener(new String[]{group}, listener, true);
                }
            }
        }
    }

    /**
     * 优先看是否已经缓存了配置，没有的话再注册监听并直接获取
     *
     * @param group 配置分组
     * @return 配置
     */
    @Override
    public Map<String, String> getConfigsByGroup(String group) {
        try {
            // An empty or null group returns null, whereas a group that is simply missing falls
            // through and gets an empty map.
            if (TextUtils.isEmpty(group)) {
                return null;
            }
            Map<String, String> configMap = null;
            // A cache hit returns the cached map itself without contacting OrangeConfig.
            if (groupConfigs.containsKey(group)) {
                configMap = groupConfigs.get(group);
            } else {
                registerGroupListener(group);
                if (OrangeConfig.getInstance().getConfigs(group) != null) {
                    configMap = OrangeConfig.getInstance().getConfigs(group);
                }
            }
            if (configMap == null) {
                configMap = new HashMap<>();
            }
            //只有这个分组特殊处理，未配置的时候返回默认值
            if (TextUtils.equals(group, "group_windmill_common") && !configMap.containsKey("footprint_enable")) {
                configMap.put("footprint_enable", "true");
            }
            return configMap;
        } catch (Throwable throwable) {
            // Any Throwable, including one thrown inside registerGroupListener, is logged and
            // answered with a fresh empty map.
            RVLogger.e("Garbero:ConfigProxy", "getConfigsByGroup error:" + group, throwable);
            return new HashMap<>();
        }
    }

    @Override
    public String getConfigsByGroupAndName(String group, String name, String defaultValue) {
        try {
            // Missing arguments yield "" rather than defaultValue.
            if (TextUtils.isEmpty(group) || TextUtils.isEmpty(name)) {
                return "";
            }
            if (groupConfigs.containsKey(group)) {
                Map<String, String> configMap = groupConfigs.get(group);
                // On the cached path, a name absent from the group yields defaultValue.
                if (configMap.containsKey(name)) {
                    return configMap.get(name);
                } else {
                    return defaultValue;
                }
            } else {
                //不缓存
                registerGroupListener(group);
                // On the uncached path, the listener is registered first, and defaultValue is then
                // handed to OrangeConfig to apply.
                return OrangeConfig.getInstance().getConfig(group, name, defaultValue);
            }
        } catch (Throwable throwable) {
            RVLogger.e("Garbero:ConfigProxy", "getConfigsByGroupAndName error:" + name, throwable);
            return "";
        }
    }

    /**
     * @param group 配置分组
     * @return 配置
     */
    @Override
    public String getCustomConfigsByGroup(String group) {
        try {
            if (TextUtils.isEmpty(group)) {
                return null;
            }
            // Custom configs bypass both groupConfigs and listener registration, so every call
            // reads from OrangeConfig.
            return OrangeConfig.getInstance().getCustomConfig(group, null);
        } catch (Throwable throwable) {
            RVLogger.e("Garbero:ConfigProxy", "getConfigsByGroup error:" + group, throwable);
            return null;
        }
    }
}
