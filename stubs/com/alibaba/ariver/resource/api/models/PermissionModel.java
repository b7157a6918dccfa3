package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: PermissionModel, with what the app calls. */
public class PermissionModel {
    private JSONObject nativeApiScopeConfig;
    /**
     * Only nativeApiScopeConfig is read here, so valid domains stay null, unlike the SDK parser.
     */
    public static com.alibaba.ariver.resource.api.models.PermissionModel generateFromJSON(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        PermissionModel model = new PermissionModel();
        model.nativeApiScopeConfig = jSONObject.getJSONObject("nativeApiScopeConfig");
        return model;
    }
    public String getIgnorePermissionCheckMtopApi() {
        return null;
    }
    public JSONObject getNativeApiScopeConfig() {
        return nativeApiScopeConfig;
    }
    public void setNativeApiScopeConfig(JSONObject nativeApiScopeConfig) {
        this.nativeApiScopeConfig = nativeApiScopeConfig;
    }
    public java.util.Set<String> getValidDomains() {
        return null;
    }
}
