package com.alibaba.garbero.kit.favor;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

/** Stand-in for the mini-app container kit (garbero) SDK: GetServiceAccountInfoParam, the gateway request for a
 * mini-app's service account, with what the app calls. */
public class GetServiceAccountInfoParam extends RequestParams {
    public GetServiceAccountInfoParam() {
    }
    public GetServiceAccountInfoParam(String appId, Bundle startParams) {
        super(appId, startParams);
    }
}
