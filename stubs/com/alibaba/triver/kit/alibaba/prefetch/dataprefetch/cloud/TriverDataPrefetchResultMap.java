package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud;

/** Stand-in for the mini-app container kit (triver) SDK: TriverDataPrefetchResultMap, the prefetch results kept by config id. */
public class TriverDataPrefetchResultMap extends java.util.HashMap<String, Object> {
}
