package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: PluginModel, with what the app calls. */
public class PluginModel {
    private String appId;
    private String appKey;
    private String developerVersion;
    private JSONObject extendInfo;
    private String packageUrl;
    private JSONObject permission;
    private String requireVersion;
    private String version;

    public String getAppId() {
        return appId;
    }
    public String getAppKey() {
        return appKey;
    }
    /**
     * getData and getPluginType give null, and the data, package-size, new-package and
     * permission-control setters keep nothing here, while the SDK bean stores and returns them.
     */
    public String getData(String string) {
        return null;
    }
    public String getDeveloperVersion() {
        return developerVersion;
    }
    public JSONObject getExtendInfo() {
        return extendInfo;
    }
    public String getPackageUrl() {
        return packageUrl;
    }
    public JSONObject getPermission() {
        return permission;
    }
    public String getPluginType() {
        return null;
    }
    public String getRequireVersion() {
        return requireVersion;
    }
    public String getVersion() {
        return version;
    }
    public void setAppId(String string) {
        this.appId = string;
    }
    public void setAppKey(String string) {
        this.appKey = string;
    }
    public void setData(String string, String string2) {
    }
    public void setDeveloperVersion(String string) {
        this.developerVersion = string;
    }
    public void setExtendInfo(JSONObject jSONObject) {
        this.extendInfo = jSONObject;
    }
    public void setNewPackageSize(String string) {
    }
    public void setNewPackageUrl(String string) {
    }
    public void setPackageSize(String string) {
    }
    public void setPackageUrl(String string) {
        this.packageUrl = string;
    }
    public void setPermission(JSONObject jSONObject) {
        this.permission = jSONObject;
    }
    public void setPermissionControl(JSONObject jSONObject) {
    }
    public void setRequireVersion(String string) {
        this.requireVersion = string;
    }
    public void setVersion(String string) {
        this.version = string;
    }
}
