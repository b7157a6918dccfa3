package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: TemplateExtModel, with what the app calls. */
public class TemplateExtModel {
    public void setExtEnable(boolean flag) {
    }
    public void setExtObj(JSONObject jSONObject) {
    }
}
