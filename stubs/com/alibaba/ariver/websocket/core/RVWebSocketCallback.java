package com.alibaba.ariver.websocket.core;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVWebSocketCallback, with what the app calls. */
public interface RVWebSocketCallback {
    void onSocketClose();
    void onSocketError(int value, String string);
    void onSocketMessage(byte[] bytes);
    void onSocketMessage(String string);
    void onSocketOpen();
}
