package com.alibaba.ariver.resource.api.models;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppInfoQuery, with what the app calls: the app id and
 * version asked for. */
public class AppInfoQuery {
    private String appId;
    private String version;
    public AppInfoQuery() {
    }
    public AppInfoQuery(String string) {
        this.appId = string;
    }
    public String getAppId() {
        return appId;
    }
    public AppInfoScene getScene() {
        return null;
    }
    public String getVersion() {
        return version;
    }
    public boolean isDisableCache() {
        return false;
    }
    public boolean isPreloadMode() {
        return false;
    }
    public static com.alibaba.ariver.resource.api.models.AppInfoQuery make(String string) {
        return new AppInfoQuery(string);
    }
    public com.alibaba.ariver.resource.api.models.AppInfoQuery version(String string) {
        this.version = string;
        return this;
    }
}
