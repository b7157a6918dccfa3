package com.alibaba.ariver.permission.openauth.model.request;

import java.util.List;

/** Stand-in for the mini-app container kernel (ariver) SDK: AuthSkipRequestModel, with what the app calls. */
public class AuthSkipRequestModel {
    public Object getIsvAppId() {
        return null;
    }
    public List<String> getScopeNicks() {
        return null;
    }
}
