package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;

/** Stand-in for the mini-app container kernel (ariver) SDK: UpdatePluginParam, with what the app calls. */
public class UpdatePluginParam {
    public ApiContext getApiContext() {
        return null;
    }
    public App getApp() {
        return null;
    }
    public String getHostAppId() {
        return null;
    }
    public String getPluginId() {
        return null;
    }
    public String getRequiredVersion() {
        return null;
    }
}
