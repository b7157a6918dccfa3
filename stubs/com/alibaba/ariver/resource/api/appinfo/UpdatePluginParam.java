package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.ariver.app.api.App;

/** Stand-in for the mini-app container kernel (ariver) SDK: UpdatePluginParam, with what the app calls. */
public class UpdatePluginParam {
    public Object getApiContext() {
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
