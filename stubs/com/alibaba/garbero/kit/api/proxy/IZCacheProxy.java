package com.alibaba.garbero.kit.api.proxy;

/** Stand-in for the mini-app container kit (garbero) SDK: IZCacheProxy, with what the app calls. */
public interface IZCacheProxy {
    default String getMiniAppFilePathRemote(String string, String string2) {
        return null;
    }
    default void removeAZCacheRemote(String string) {
    }
    default void updatePackRemote(String string, Object arg, int value) {
    }
}
