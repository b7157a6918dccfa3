/*
 * Mutable holder for one WebSocket connection: the manager fills in the server URL before
 * connecting and the connection id after the handshake.
 */
package com.alibaba.ariver.tools.core;

public class ConnectionInfo {
    public String connectionId;
    public String webSocketUrl;

    public ConnectionInfo() {
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getWebSocketUrl() {
        return webSocketUrl;
    }


    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public void setWebSocketUrl(String webSocketUrl) {
        this.webSocketUrl = webSocketUrl;
    }
}
