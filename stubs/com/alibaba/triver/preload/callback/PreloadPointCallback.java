package com.alibaba.triver.preload.callback;

/** Stand-in for the mini-app container kit (triver) SDK: PreloadPointCallback, with what the app calls. */
public interface PreloadPointCallback {
    Class<?> getResultClazz();
    void onFailed(long value, int value2, String string);
    void onSuccess(long value, String string);
}
