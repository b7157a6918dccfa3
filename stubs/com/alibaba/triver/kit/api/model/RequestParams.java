package com.alibaba.triver.kit.api.model;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the mini-app container kit (triver) SDK: RequestParams, a gateway request of a mini-app: its API,
 * version, whether it needs a signed-in user, and the app it is made for. */
public class RequestParams {
    public String api;
    public String version;
    public boolean needLogin;
    public String appId;
    public Bundle startParams;

    public RequestParams() {
    }
    public RequestParams(String appId, Bundle startParams) {
        this.appId = appId;
        this.startParams = startParams;
    }
    public String getAppId() {
        return appId;
    }
    /** The request's data fields; subclasses add theirs. */
    public Map<String, Object> toMap() {
        return new HashMap<>();
    }
}
