/*
 * Builds the parameter map for a favor request with the app id, fixed page and app names and
 * isSubscription true, and the constructor fixes version "1.0". For pub frame types, as judged by
 * FrameType.isPub, toMap also adds relationType from KitUtils.getRelationshipType().
 */
package com.alibaba.triver.kit.favor;

import android.os.Bundle;

import com.alibaba.garbero.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.utils.KitUtils;

import java.util.HashMap;
import java.util.Map;

public class FavorOptParam extends RequestParams {

    private String appFrameType;

    public FavorOptParam(String appId, Bundle startParams, String appFrameType) {
        super(appId, startParams);
        this.version = "1.0";
        this.appFrameType = appFrameType;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> bizParams = new HashMap<String, Object>();
        bizParams.put("miniapp_id", getAppId());
        bizParams.put("page_name", "miniapp_client_container");
        bizParams.put("app_name", "miniapp_client_container");
        bizParams.put("isSubscription", true);
        if (FrameType.isPub(appFrameType)) {
            bizParams.put("relationType", KitUtils.getRelationshipType().getName());
        }
        return bizParams;
    }
}
