package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppModel, with what the app calls. */
public class AppModel {
    private AppInfoModel appInfoModel;
    private JSONObject extendInfos;

    public String getAppId() {
        return appInfoModel != null ? appInfoModel.getAppId() : null;
    }
    public AppInfoModel getAppInfoModel() {
        return appInfoModel;
    }
    /**
     * These give null and setData keeps nothing here; the SDK bean returns its stored version,
     * container info and data.
     */
    public String getAppVersion() {
        return null;
    }
    public ContainerModel getContainerInfo() {
        return null;
    }
    public String getData(String string) {
        return null;
    }
    public JSONObject getExtendInfos() {
        return extendInfos;
    }
    private PermissionModel permissionModel;
    public PermissionModel getPermissionModel() {
        return permissionModel;
    }
    public void setPermissionModel(PermissionModel permissionModel) {
        this.permissionModel = permissionModel;
    }
    public void setAppInfoModel(AppInfoModel appInfoModel) {
        this.appInfoModel = appInfoModel;
    }
    public void setData(String string, String string2) {
    }
    public void setExtendInfos(JSONObject jSONObject) {
        this.extendInfos = jSONObject;
    }
}
