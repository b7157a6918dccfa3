package com.alibaba.garbero.kit.alibaba.prefetch.dataprefetch;

import com.alibaba.fastjson.JSONObject;

/** What one data prefetch brought back: the data on success, else the error code and message. */
public class GarberoDataPrefetchResult {
    public boolean success;
    public JSONObject data;
    public String errorCode;
    public String errorMsg;
}
