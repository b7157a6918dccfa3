/*
 * Keeps only URL and bytes; addHeader stores nothing, and the other getters return null.
 */
package com.alibaba.ariver.engine.api.resources;

import java.io.InputStream;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: Resource, with what the app calls. */
public class Resource {
    private byte[] bytes;
    private String url;

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public void addHeader(String string, String string2) {
    }
    public byte[] getBytes() {
        return bytes;
    }
    public String getEncoding() {
        return null;
    }
    public Map<String, String> getHeaders() {
        return null;
    }
    public String getMimeType() {
        return null;
    }
    public InputStream getStream() {
        return null;
    }
    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
