package com.alibaba.ariver.app.api;

import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.TriverDataPrefetchResultMap;

/** Stand-in for the mini-app container kernel (ariver) SDK: EntryInfo, with what the app calls. */
public class EntryInfo {
    public TriverDataPrefetchResultMap extraInfo;
    public String iconUrl;
    public Object slogan;
    public String title;
}
