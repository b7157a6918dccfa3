package com.alibaba.triver.appinfo.core;

import java.io.Serializable;
import java.util.List;

/**
 * The app-info accelerator's config, stored as JSON: the important (pre-opened) apps and the
 * longest sync and async load times in seconds.
 */
public class AcceleratorConfig implements Serializable {

    public long maxSyncTime;
    public long maxAsyncTime;
    public List<ConfigItem> importantList;

    public long getMaxSyncTime() {
        return maxSyncTime;
    }

    public long getMaxAsyncTime() {
        return maxAsyncTime;
    }

    /** The important-list entry of the app, or null when the app is not on the list. */
    public ConfigItem getImportantConfig(String appId) {
        if (importantList == null || appId == null) {
            return null;
        }
        for (ConfigItem item : importantList) {
            if (item != null && appId.equals(item.appId)) {
                return item;
            }
        }
        return null;
    }

    public static class ConfigItem implements Serializable {
        public String appId;
        public boolean expired;
    }
}
