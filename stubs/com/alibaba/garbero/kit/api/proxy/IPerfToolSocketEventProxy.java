package com.alibaba.garbero.kit.api.proxy;

import org.json.JSONArray;

/** Stand-in for the mini-app container kit (garbero) SDK: IPerfToolSocketEventProxy, with what the app calls. */
public interface IPerfToolSocketEventProxy {
    default void onClearUcHttpCache() {
    }
    default void onCommitAppLaunchStat() {
    }
    default JSONArray onGetCanvasPerf() {
        return null;
    }
}
