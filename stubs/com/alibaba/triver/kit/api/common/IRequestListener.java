package com.alibaba.triver.kit.api.common;

/** Stand-in for the mini-app container kit (triver) SDK: IRequestListener, with what the app calls. */
public interface IRequestListener<T> {
    void onFailure(String string, String string2);
    void onSuccess(T t);
}
