package com.alibaba.ariver.commonability.map.app.bridge;

/** Stand-in for the mini-app container kernel (ariver) SDK: H5DataCallback, with what the app calls. */
public interface H5DataCallback<T> {
    void callback(T t);
}
