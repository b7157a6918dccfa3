/*
 * Each default returns null or does nothing, so registering a ConfigListener stores nothing.
 */
package com.alibaba.garbero.kit.api.proxy;

import java.util.Map;

/** Stand-in for the mini-app container kit (garbero) SDK: IConfigProxy, with what the app calls. */
public interface IConfigProxy {
    default Map<String, String> getConfigsByGroup(String string) {
        return null;
    }
    default String getConfigsByGroupAndName(String string, String string2, String string3) {
        return null;
    }
    default String getCustomConfigsByGroup(String string) {
        return null;
    }
    default void registerListener(String string, com.alibaba.garbero.kit.api.proxy.IConfigProxy.ConfigListener configListener) {
    }
    default void unregisterListener(String string, com.alibaba.garbero.kit.api.proxy.IConfigProxy.ConfigListener configListener) {
    }

    public interface ConfigListener {
        void onConfigUpdate(Map<String, String> map);
    }
}
