package com.alibaba.ariver.permission.openauth.model.request;

/** Stand-in for the mini-app container kernel (ariver) SDK: JsApiInvokeRequestModel, with what the app calls. */
public class JsApiInvokeRequestModel {
    public Object getAppId() {
        return null;
    }
}
