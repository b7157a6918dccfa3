package com.alibaba.ariver.kernel.common.network.http;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVHttpRequest, an HTTP request's fields and its builder. */
public class RVHttpRequest {
    private String url;
    private String method;
    private Map<String, String> headers;
    private byte[] requestData;
    private long timeout;
    private final Map<String, String> extParams = new HashMap<>();

    public void addExtParams(String key, String value) {
        extParams.put(key, value);
    }
    public String getExtParams(String key) {
        return extParams.get(key);
    }
    public Map<String, String> getHeaders() {
        return headers;
    }
    public String getMethod() {
        return method;
    }
    public byte[] getRequestData() {
        return requestData;
    }
    public long getTimeout() {
        return timeout;
    }
    public String getUrl() {
        return url;
    }
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final RVHttpRequest request = new RVHttpRequest();

        public Builder url(String url) {
            request.url = url;
            return this;
        }
        public Builder method(String method) {
            request.method = method;
            return this;
        }
        public Builder headers(Map<String, String> headers) {
            request.headers = headers;
            return this;
        }
        public Builder requestData(byte[] requestData) {
            request.requestData = requestData;
            return this;
        }
        public Builder timeout(long timeout) {
            request.timeout = timeout;
            return this;
        }
        public RVHttpRequest build() {
            return request;
        }
    }
}
