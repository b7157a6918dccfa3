package com.alibaba.ariver.permission.api.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.resource.api.models.AppModel;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: AuthenticationProxy, with what the app calls. */
public class AuthenticationProxy {
    private final Map<String, Map<String, Boolean>> states = new java.util.HashMap<>();
    /** The states set for the user and app, or null when none was set. */
    public Map<String, Boolean> getAllPermissions(String string, Object arg, AppModel appModel, App app, Object arg2) {
        return states.get(string + "|" + arg);
    }
    public void setPermissionState(String userId, String appId, App app, String scope, Object page, boolean granted) {
        String key = userId + "|" + appId;
        if (!states.containsKey(key)) {
            states.put(key, new java.util.LinkedHashMap<String, Boolean>());
        }
        states.get(key).put(scope, granted);
    }
    public boolean hasPermissionModel(String string, Page page) {
        return false;
    }
    public ApiPermissionCheckResult interceptUrlForTiny(String string, Object arg, Page page, boolean flag) {
        return null;
    }
}
