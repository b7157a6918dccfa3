package com.alibaba.ariver.kernel.api.extension.bridge;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: BridgeDSL, a JS api name mapped to a bridge action. */
public class BridgeDSL {
    private final String api;
    private final String action;
    private final String scope;
    private final String method;

    public BridgeDSL(String api, String action, String scope, String method) {
        this.api = api;
        this.action = action;
        this.scope = scope;
        this.method = method;
    }

    public String getApi() {
        return api;
    }

    public String getAction() {
        return action;
    }

    public String getScope() {
        return scope;
    }

    public String getMethod() {
        return method;
    }

    public String toJSONString() {
        JSONObject object = new JSONObject();
        object.put("api", api);
        object.put("action", action);
        object.put("scope", scope);
        object.put("method", method);
        return object.toJSONString();
    }
}
