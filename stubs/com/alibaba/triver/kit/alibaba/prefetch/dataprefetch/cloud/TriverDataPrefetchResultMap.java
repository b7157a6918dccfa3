package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud;

/** Stand-in for the mini-app container kit (triver) SDK: TriverDataPrefetchResultMap, with what the app calls. */
public class TriverDataPrefetchResultMap {
    public void put(String string, Object arg) {
    }
}
