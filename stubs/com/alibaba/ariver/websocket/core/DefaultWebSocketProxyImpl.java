package com.alibaba.ariver.websocket.core;

import com.alibaba.ariver.websocket.proxy.RVWebSocketProxy;

/** Stand-in for the mini-app container kernel (ariver) SDK: DefaultWebSocketProxyImpl, with what the app calls. */
public class DefaultWebSocketProxyImpl extends RVWebSocketProxy {
}
