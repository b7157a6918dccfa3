package com.alibaba.triver.prefetch.core;

/** Stand-in for the mini-app container kit (triver) SDK: IPrefetchManager, with what the app calls. */
public interface IPrefetchManager {
    void doPrefetch(IPrefetchOption iPrefetchOption, IPrefetchListener iPrefetchListener);
    void getPrefetchData(IPrefetchOption iPrefetchOption, IPrefetchListener iPrefetchListener);
}
