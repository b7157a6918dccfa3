package com.alibaba.triver.prefetch.core;

/** Stand-in for the mini-app container kit (triver) SDK: IPrefetchOption, with what the app calls. */
public interface IPrefetchOption<T> {
    default Object getPrefetchKey() {
        return null;
    }
}
