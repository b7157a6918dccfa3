package com.alibaba.triver.inside.impl;

import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.global.seller.center.middleware.kit.env.EnvConfig;

import app.env.BaseEnv;

/** The host app's identity and gateway environment, as the mini-app kit asks for them. */
public class EnvProxyImpl implements IEnvProxy {
    /** The app's gateway is the "INNER" instance, the one the RPC environment picks for this group. */
    @Override
    public String getAppGroup() {
        return "AliApp";
    }

    /** The app key, version and name, and the environment index (0 online, 1 pre, 2 daily); null for others. */
    @Override
    public String getEnvValue(String key) {
        if ("appKey".equals(key)) {
            return EnvConfig.getEnvProperties().getAppKey();
        } else if ("appVersion".equals(key)) {
            return EnvConfig.getEnvProperties().getVersionName();
        } else if ("appName".equals(key)) {
            return BaseEnv.appName;
        } else if ("envIndex".equals(key)) {
            return String.valueOf(EnvConfig.getEnvType());
        }
        return null;
    }
}
