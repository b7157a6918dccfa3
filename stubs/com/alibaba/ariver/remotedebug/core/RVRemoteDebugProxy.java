package com.alibaba.ariver.remotedebug.core;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVRemoteDebugProxy, with what the app calls. */
public interface RVRemoteDebugProxy {
    boolean enableTyroBlock(String string);
    String getRemoteDebugWebSocketUrl(String string, String string2);
    String getRemoteDebugWebSocketUrlForDebug(String string, String string2);
    boolean supportRemoteDebug(String string);
    boolean tyroRequestHasPermission(String string, String string2);
}
