package com.alibaba.ariver.permission.openauth.model.result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: AuthExecuteResultModel, with what the app calls. */
public class AuthExecuteResultModel {
    private Map extInfo;

    public Map getExtInfo() {
        return extInfo;
    }
    public void setErrorScopes(HashMap hashMap) {
    }
    public void setExtInfo(Map map) {
        this.extInfo = map;
    }
    public void setSuccessScopes(List<String> list) {
    }
}
