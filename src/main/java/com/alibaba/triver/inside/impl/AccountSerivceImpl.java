/*
 * Asks AppContext2 for the login interface on every call instead of keeping it, so a sign-in or
 * sign-out is seen at once. With no login interface, the id and nick are null and isLogin is
 * false.
 */
package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.global.seller.center.middleware.kit.context.ILoginInterface;

import app.context.AppContext2;

/** The mini-apps' account: the seller signed in to the app, as the login module keeps the session. */
public class AccountSerivceImpl extends RVAccountService {
    @Override
    public String getUserId(App app) {
        ILoginInterface login = AppContext2.getLoginInterface();
        return login != null ? login.getUserId() : null;
    }

    @Override
    public String getNick(Object app) {
        // The nick is the login's user name. The app argument is never read here or in the other
        // two methods.
        ILoginInterface login = AppContext2.getLoginInterface();
        return login != null ? login.getUserName() : null;
    }

    @Override
    public boolean isLogin(App app) {
        ILoginInterface login = AppContext2.getLoginInterface();
        return login != null && login.isLogin();
    }
}
