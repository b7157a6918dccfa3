package com.zalnotra.android.share.config;

import com.taobao.orange.OrangeConfig;

/**
 * The share module's remote switches.
 */
public class ShareZalvoVex {

    private static final String GROUP = "laz_share_config";
    private static final ShareZalvoVex INSTANCE = new ShareZalvoVex();

    public static ShareZalvoVex getInstance() {
        return INSTANCE;
    }

    /** Whether links are turned into short links before they are shared; off unless the config says "true". */
    public boolean getShortLinkSwitch() {
        return "true".equalsIgnoreCase(OrangeConfig.getInstance().getConfig(GROUP, "shortLinkSwitch", "false"));
    }
}
