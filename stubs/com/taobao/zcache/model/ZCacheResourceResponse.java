// Stand-in for the offline resource cache SDK (no registry serves it): a cached resource as the web container takes it.
package com.taobao.zcache.model;

import java.io.InputStream;
import java.util.Map;

public class ZCacheResourceResponse {
    public boolean isSuccess;
    public int status;
    public String telvotecInfo;
    public Map<String, String> headers;
    public InputStream inputStream;
}
