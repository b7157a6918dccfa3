package com.alibaba.ariver.tools.connect;

/** Hears the messages of one type that the debug socket receives, and its close. */
public interface ResponseHandler {

    void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String msg);

    void onWebSocketClose();

    /** False: the handler is dropped after its first message. */
    boolean needKeep();
}
