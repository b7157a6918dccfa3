package com.alibaba.ariver.kernel.common.network.http;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVHttpResponse, with what the app calls. */
public class RVHttpResponse {
    private Map<String, List<String>> headers;
    private ByteArrayInputStream resStream;
    private int statusCode;

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
    public ByteArrayInputStream getResStream() {
        return resStream;
    }
    public int getStatusCode() {
        return statusCode;
    }
    public void setHeaders(Map<String, List<String>> arg) {
        this.headers = arg;
    }
    public void setResStream(ByteArrayInputStream byteArrayInputStream) {
        this.resStream = byteArrayInputStream;
    }
    public void setStatusCode(int value) {
        this.statusCode = value;
    }
}
