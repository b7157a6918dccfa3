package com.taobao.message.ripple.network.opensession;

/**
 * The server's answer to opening a session: the session as a protocol packet.
 */
public class OpenSessionResponseData {
    public String session;
}
