/*
 * Serializable holder for a fetched resource: its raw bytes, its response headers as name-to-value
 * lists, an md5 string and its url. The accessors store and return the given objects as they are,
 * with no checks or copies, so the byte array and the map stay shared with the caller.
 */
package com.global.seller.center.foundation.plugin.cache;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ResourceBean implements Serializable {
    private byte[] resource;
    private Map<String, List<String>> headers;
    private String md5;
    private String url;

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public String getMd5() {
        return md5;
    }

    public byte[] getResource() {
        return resource;
    }

    public String getUrl() {
        return url;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setResource(byte[] resource) {
        this.resource = resource;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
