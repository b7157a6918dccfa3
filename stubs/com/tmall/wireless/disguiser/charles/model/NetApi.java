// Stand-in for the network-mock tool's record of a call (com.tmall.wireless.disguiser charles model, not served by
// any registry): the API it went to and how it went. Two records are one API when their urls are equal.
package com.tmall.wireless.disguiser.charles.model;

import java.io.Serializable;
import java.util.Objects;

public class NetApi implements Serializable {
    public String url_api;
    public int statusCode;
    public long responseLength;
    public long costTime;

    @Override
    public boolean equals(Object o) {
        return o instanceof NetApi && Objects.equals(url_api, ((NetApi) o).url_api);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(url_api);
    }
}
