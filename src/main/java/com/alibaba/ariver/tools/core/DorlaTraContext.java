/*
 * Per-install state shared through the manager: the start parameter and, in NETWORK mode, the
 * connection info. The convenience getters reach through both without null checks.
 */
package com.alibaba.ariver.tools.core;

import android.os.Bundle;

import com.alibaba.ariver.app.api.activity.StartClientBundle;

public class DorlaTraContext {
    public DorlaTraStartParam startParam;

    public ConnectionInfo connectionInfo;

    /**
     * Dereferences connectionInfo, which DefaultDorlaTraManagerImpl sets on the NETWORK install
     * path; call it only in that mode.
     */
    public String getConnectionId() {
        return connectionInfo.getConnectionId();
    }

    public ConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    public DorlaTraStartParam getStartParam() {
        return startParam;
    }

    public StartClientBundle getStartClientBundle() {
        return startParam.getVelreRiaStartClientBundle();
    }

    public Bundle getStartParams() {
        StartClientBundle startClientBundle = getStartClientBundle();

        return startClientBundle.startParams;
    }

    public String getWebSocketUrl() {
        return connectionInfo.getWebSocketUrl();
    }

    /**
     * Compares the start param's mode with NETWORK, so a context that has no start param throws
     * here.
     */
    public boolean isNetworkMode() {
        return getStartParam().getStartMode() == DorlaTraStartMode.NETWORK;
    }

    public void setConnectionInfo(ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
    }

    public void setStartParam(DorlaTraStartParam startParam) {
        this.startParam = startParam;
    }
}
