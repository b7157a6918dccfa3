package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

import com.alibaba.fastjson.JSONObject;

/** One entry of an app's data prefetch list; {@link #nextPrefetchConfig} is the entry that depends on this one. */
public class GarberoDataPrefetchConfig {
    public String id;
    public String prefetchDepends;
    public GarberoPrefetchType type;
    public JSONObject params;
    public GarberoDataPrefetchConfig nextPrefetchConfig;
}
