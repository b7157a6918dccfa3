package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppModel, with what the app calls. */
public class AppModel {
    private AppInfoModel appInfoModel;
    private JSONObject extendInfos;

    public String getAppId() {
        return null;
    }
    public AppInfoModel getAppInfoModel() {
        return appInfoModel;
    }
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
    public PermissionModel getPermissionModel() {
        return null;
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
