package com.alibaba.ariver.permission.openauth.model.result;

import java.util.ArrayList;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: AuthContentResultModel, with what the app calls. */
public class AuthContentResultModel {
    private ArrayList agreements;
    private Map extInfo;

    public ArrayList getAgreements() {
        return agreements;
    }
    public Map getExtInfo() {
        return extInfo;
    }
    public void setAgreements(ArrayList arrayList) {
        this.agreements = arrayList;
    }
    /**
     * These setters discard their values here, while the SDK model keeps them.
     */
    public void setAppLogoLink(String string) {
    }
    public void setAppName(String string) {
    }
    public void setAuthText(Object arg) {
    }
    public void setExtInfo(Map map) {
        this.extInfo = map;
    }
    public void setIsvAgent(Boolean booleanValue) {
    }
    public void setSuccess(Boolean booleanValue) {
    }
}
