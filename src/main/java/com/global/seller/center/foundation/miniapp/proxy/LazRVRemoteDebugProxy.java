/*
 * Configures remote debugging for mini-apps. The WebSocket URL is built by MiniAppConfig, and
 * every permission and support check answers true for any app id.
 */
package com.global.seller.center.foundation.miniapp.proxy;

import com.alibaba.ariver.remotedebug.core.RVRemoteDebugProxy;

import app.miniapp.MiniAppConfig;

public class LazRVRemoteDebugProxy implements RVRemoteDebugProxy {
    @Override
    public String getRemoteDebugWebSocketUrl(String debugAppId, String debugWebSocketUrl) {
        return MiniAppConfig.getInstance().buildWebSocketUrl(debugAppId, debugWebSocketUrl);
    }

    @Override
    public String getRemoteDebugWebSocketUrlForDebug(String appId, String ticket) {
        return null;
    }

    @Override
    public boolean tyroRequestHasPermission(String appId, String interfaceName) {
        return true;
    }

    @Override
    public boolean enableTyroBlock(String appId) {
        return true;
    }

    @Override
    public boolean supportRemoteDebug(String appId) {
        return true;
    }
}
