package com.alibaba.ariver.kernel.common.network.http;

import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.TriverDataPrefetchResultMap;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVHttpRequest, with what the app calls. */
public class RVHttpRequest {
    public void addExtParams(String string, String string2) {
    }
    public String getExtParams(String string) {
        return null;
    }
    public TriverDataPrefetchResultMap getHeaders() {
        return null;
    }
    public String getMethod() {
        return null;
    }
    public byte[] getRequestData() {
        return null;
    }
    public int getTimeout() {
        return 0;
    }
    public String getUrl() {
        return null;
    }
    public static SendMtopParams newBuilder() {
        return null;
    }

    public static class Builder {
    }
}
