package com.alibaba.ariver.websocket.proxy;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVWebSocketProxy, with what the app calls. */
public class RVWebSocketProxy {
}
