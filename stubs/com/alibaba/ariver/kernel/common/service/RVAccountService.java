package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.app.api.App;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVAccountService, with what the app calls. */
public class RVAccountService {
    public String getNick(Object arg) {
        return null;
    }
    public String getUserId(App app) {
        return null;
    }
    public boolean isLogin(App app) {
        return false;
    }
}
