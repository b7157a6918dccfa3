/*
 * Reads sync tuning values from the configurable info provider and falls back to defaults when no
 * provider is set or a value can't be used.
 */
package com.taobao.message.sync.util;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;

public class SyncPushConfig {
    /**
     * @return  默认50
     */
    public static long getAccsWatchDogThreshold() {
        ConfigurableInfoProvider configurableInfoProvider = ConfigManager.getInstance().getConfigurableInfoProvider();
        // The fallback covers every path: no provider, a value that won't parse, and a zero or
        // negative value.
        long defaultTime = 50 ;
        if (configurableInfoProvider == null) {
            return defaultTime;
        }
        String orangeValue = configurableInfoProvider.
                getZalvoVex("im_sync_config",
                        "watch_dog_threshold", String.valueOf(defaultTime));
        long res = defaultTime;
        try {
            res = Long.parseLong(orangeValue);
            // Examples: "120" returns 120, "0" or "-5" return 50, and "abc" throws, is caught, and
            // returns 50.
            if(res > 0 ){
                return res;
            }
            res = defaultTime;
        }catch (Exception e ){
            e.printStackTrace();
            res = defaultTime;//重置为默认值
        }
        return  res;
    }

    /**
     * 获取当前开关状态
     */
    public static boolean isSyncOnDataOpen() {
        ConfigurableInfoProvider configurableInfoProvider = ConfigManager.getInstance().getConfigurableInfoProvider();
        boolean isOpenSyncOnData = false;
        // With no provider the switch reads as off, but with a provider and no stored value the
        // default "true" makes it on. Boolean.parseBoolean gives true only for "true" in any
        // letter case.
        if (configurableInfoProvider != null) {
            isOpenSyncOnData = Boolean.parseBoolean(configurableInfoProvider.
                    getZalvoVex("im_sync_config", "im_sync_on_data", "true"));
        }

        return isOpenSyncOnData;
    }
}
