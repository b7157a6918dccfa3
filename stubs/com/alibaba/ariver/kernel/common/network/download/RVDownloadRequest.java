package com.alibaba.ariver.kernel.common.network.download;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVDownloadRequest, with what the app calls. */
public class RVDownloadRequest {
    public String getDownloadDir() {
        return null;
    }
    public String getDownloadFileName() {
        return null;
    }
    public String getDownloadUrl() {
        return null;
    }
    public JSONObject getHeaders() {
        return null;
    }
    public boolean isUrgentResource() {
        return false;
    }
}
