/*
 * Supplies WebSocketInfo on demand through a single fetch method.
 */
package com.alibaba.ariver.tools.connect;

import socket.WebSocketInfo;

public interface WebSocketInfoFetcher {
    WebSocketInfo fetchWebSocketInfo();
}
