package com.alibaba.triver.kit.api.model;

import android.os.Bundle;
import java.util.Map;

/** Stand-in for the mini-app container kit (triver) SDK: RequestParams, with what the app calls. */
public class RequestParams {
    public Object api;
    public Object version;

    public RequestParams() {
    }
    public RequestParams(Object arg, Bundle bundle) {
    }
    public Map<String, Object> toMap() {
        return null;
    }
}
