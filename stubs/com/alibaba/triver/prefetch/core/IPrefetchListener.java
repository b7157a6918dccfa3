package com.alibaba.triver.prefetch.core;

/** Stand-in for the mini-app container kit (triver) SDK: IPrefetchListener, with what the app calls. */
public interface IPrefetchListener {
    void onError(String string, String string2);
    void onGetDataFail();
    void onGetDataSuccess(Object arg);
}
