package com.alibaba.garbero.kit.api.proxy;

/** Stand-in for the mini-app container kit (garbero) SDK: IPerfToolSocketEventProxy, with what the app calls. */
public interface IPerfToolSocketEventProxy {
    default void onClearUcHttpCache() {
    }
    default void onCommitAppLaunchStat() {
    }
}
