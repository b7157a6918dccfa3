package com.alibaba.triver.kit.error;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.Map;

/** Stand-in for the mini-app container kit (triver) SDK: ErrorGuideParams, the request for an error page's
 * guide: the app, its start params and the error code. */
public class ErrorGuideParams extends RequestParams {
    public Object errorCode;

    public ErrorGuideParams() {
    }
    public ErrorGuideParams(String appId, Bundle startParams) {
        super(appId, startParams);
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = super.toMap();
        map.put("appId", appId);
        map.put("errorCode", errorCode);
        return map;
    }
}
