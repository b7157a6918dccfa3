package com.alibaba.ariver.resource.api.models;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppInfoQuery, with what the app calls. */
public class AppInfoQuery {
    public AppInfoQuery() {
    }
    public AppInfoQuery(String string) {
    }
    public Object getAppId() {
        return null;
    }
    public AppInfoScene getScene() {
        return null;
    }
    public String getVersion() {
        return null;
    }
    public boolean isDisableCache() {
        return false;
    }
    public boolean isPreloadMode() {
        return false;
    }
    public static com.alibaba.ariver.resource.api.models.AppInfoQuery make(String string) {
        return null;
    }
    public com.alibaba.ariver.resource.api.models.AppInfoQuery version(String string) {
        return null;
    }
}
