// Stand-in for the offline resource cache SDK (no registry serves it): a request for a cached resource.
package com.taobao.zcache;

import java.util.Map;

public class ResourceRequest {
    private final String url;
    private final Map<String, String> headers;

    public ResourceRequest(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
