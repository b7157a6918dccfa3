package com.alibaba.triver.preload.callback;

import java.util.Map;

/** Stand-in for the mini-app container kit (triver) SDK: PreloadPointCallback, with what the app calls. */
public interface PreloadPointCallback {
    Class<Object> getResultClazz();
    void onFailed(long value, int value2, String string);
    void onSuccess(long value, String string);
    Object preLoad(Map<String, Object> map, Object arg);
}
