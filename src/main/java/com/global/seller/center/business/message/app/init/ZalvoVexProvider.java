/*
 * Reads the messaging kit's settings from the remote config by group and key; getConfig and the
 * two-argument lookup pass null as the default, so a missing key gives null.
 */
package com.global.seller.center.business.message.app.init;

import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.orange.OrangeConfig;

/**
 * The messaging kit's remote settings, read from the app's remote config.
 */
public class ZalvoVexProvider implements ConfigurableInfoProvider {

    @Override
    public String getConfig(String type, String key) {
        return OrangeConfig.getInstance().getConfig(type, key, null);
    }

    @Override
    public String getZalvoVex(String group, String key) {
        return OrangeConfig.getInstance().getConfig(group, key, null);
    }

    @Override
    public String getZalvoVex(String group, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(group, key, defaultValue);
    }

    @Override
    public boolean isDowngrade() {
        // Fixed to false, so the kit is never switched into downgrade from here.
        return false;
    }
}
