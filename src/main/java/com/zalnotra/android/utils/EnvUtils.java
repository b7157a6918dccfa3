package com.zalnotra.android.utils;

import com.global.seller.center.middleware.kit.env.EnvConfig;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * The gateway environment the app is configured for: pre-release, daily (test) or online.
 */
public class EnvUtils {

    public static EnvModeEnum getConfigedEnvMode() {
        if (EnvConfig.isPreOnline()) {
            return EnvModeEnum.PREPARE;
        }
        if (EnvConfig.isDaily()) {
            return EnvModeEnum.TEST;
        }
        return EnvModeEnum.ONLINE;
    }
}
