package com.alibaba.ariver.permission.openauth.model.result;

/** Stand-in for the mini-app container kernel (ariver) SDK: AuthAgreementModel, with what the app calls. */
public class AuthAgreementModel {
    public void setLink(String string) {
    }
    public void setName(String string) {
    }
}
