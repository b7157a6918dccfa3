package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: PermissionModel, with what the app calls. */
public class PermissionModel {
    public static com.alibaba.ariver.resource.api.models.PermissionModel generateFromJSON(JSONObject jSONObject) {
        return null;
    }
    public String getIgnorePermissionCheckMtopApi() {
        return null;
    }
    public JSONObject getNativeApiScopeConfig() {
        return null;
    }
    public java.util.Set<String> getValidDomains() {
        return null;
    }
}
