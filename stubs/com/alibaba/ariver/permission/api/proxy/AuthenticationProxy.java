package com.alibaba.ariver.permission.api.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.resource.api.models.AppModel;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: AuthenticationProxy, with what the app calls. */
public class AuthenticationProxy {
    public Map<String, Boolean> getAllPermissions(String string, Object arg, AppModel appModel, App app, Object arg2) {
        return null;
    }
    public boolean hasPermissionModel(String string, Page page) {
        return false;
    }
    public ApiPermissionCheckResult interceptUrlForTiny(String string, Object arg, Page page, boolean flag) {
        return null;
    }
}
