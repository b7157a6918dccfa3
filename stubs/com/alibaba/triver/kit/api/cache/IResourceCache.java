package com.alibaba.triver.kit.api.cache;
import java.io.InputStream;

import java.io.InputStream;

/** Stand-in for the mini-app container kit (triver) SDK: IResourceCache, with what the app calls. */
public interface IResourceCache {
    default String getCache(String string) {
        return null;
    }
    byte[] getCacheByteArray(String string);
    InputStream getCacheStream(String string);
    default void removeCache(String string) {
    }
    default void saveCache(String string, String string2) {
    }
}
