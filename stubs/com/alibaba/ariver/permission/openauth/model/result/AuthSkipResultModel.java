package com.alibaba.ariver.permission.openauth.model.result;

import java.util.ArrayList;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: AuthSkipResultModel, with what the app calls. */
public class AuthSkipResultModel {
    private AuthContentResultModel authContentResult;
    private AuthExecuteResultModel authExecuteResult;
    private String sceneCode;

    public AuthContentResultModel getAuthContentResult() {
        return authContentResult;
    }
    public AuthExecuteResultModel getAuthExecuteResult() {
        return authExecuteResult;
    }
    public String getSceneCode() {
        return sceneCode;
    }
    /**
     * Only the content result, execute result and scene code are kept; the other setters here
     * discard their values, unlike the SDK bean.
     */
    public void setAlreadyAuthedScopeNicks(ArrayList<String> arrayList) {
    }
    public void setAuthContentResult(AuthContentResultModel authContentResultModel) {
        this.authContentResult = authContentResultModel;
    }
    public void setAuthExecuteResult(AuthExecuteResultModel authExecuteResultModel) {
        this.authExecuteResult = authExecuteResultModel;
    }
    public void setCanSkipAuth(Boolean booleanValue) {
    }
    public void setErrorCode(String string) {
    }
    public void setErrorMsg(String string) {
    }
    public void setRequestScopeNicks(ArrayList<String> arrayList) {
    }
    public void setSceneCode(String string) {
        this.sceneCode = string;
    }
    public void setScopeTypeMap(Map<String, String> map) {
    }
    public void setShareScene(boolean flag) {
    }
    public void setSuccess(Boolean booleanValue) {
    }
}
