package com.alibaba.garbero.kit.api.proxy;

import java.util.Map;

/** Stand-in for the mini-app container kit (garbero) SDK: IUserTrackProxy, with what the app calls. */
public interface IUserTrackProxy {
    default void controlHit(String string, Map<String, String> map) {
    }
    default String getUtdid(Object arg) {
        return null;
    }
}
