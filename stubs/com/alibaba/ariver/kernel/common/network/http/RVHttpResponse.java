package com.alibaba.ariver.kernel.common.network.http;

import java.io.ByteArrayInputStream;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVHttpResponse, with what the app calls. */
public class RVHttpResponse {
    private Object headers;
    private ByteArrayInputStream resStream;
    private int statusCode;

    public Object getHeaders() {
        return headers;
    }
    public ByteArrayInputStream getResStream() {
        return resStream;
    }
    public int getStatusCode() {
        return statusCode;
    }
    public void setHeaders(Object arg) {
        this.headers = arg;
    }
    public void setResStream(ByteArrayInputStream byteArrayInputStream) {
        this.resStream = byteArrayInputStream;
    }
    public void setStatusCode(int value) {
        this.statusCode = value;
    }
}
