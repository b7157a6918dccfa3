package com.taobao.weaver.broadcast;

/** Stand-in for the container prefetch SDK (weaver) SDK: MessageCallback, with what the app calls. */
public interface MessageCallback {
    void onMessage(Object arg);
}
