// Stand-in for the offline resource cache SDK (no registry serves it): a cached resource, or the error of its lookup.
package com.taobao.zcache;

import java.util.Map;

public class ResourceResponse {
    private final byte[] data;
    private final Map<String, String> header;
    private final Error error;

    public ResourceResponse(byte[] data, Map<String, String> header, Error error) {
        this.data = data;
        this.header = header;
        this.error = error;
    }

    public byte[] getData() {
        return data;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public Error getError() {
        return error;
    }
}
