package com.alibaba.ariver.tracedebug.ws;

/** Stand-in for the mini-app container kernel (ariver) SDK: TraceDebugWSChannelCallback, with what the app calls. */
public interface TraceDebugWSChannelCallback {
    void onChannelConnected(String string);
    void onConnectClosed(String string);
    void onConnectError(String string, int value, String string2);
    void onMessage(byte[] bytes);
    void onMessage(String string);
}
