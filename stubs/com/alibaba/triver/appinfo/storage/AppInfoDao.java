package com.alibaba.triver.appinfo.storage;

import com.alibaba.ariver.resource.api.models.AppModel;

/** Stand-in for the mini-app container kit (triver) SDK: AppInfoDao, with what the app calls. */
public class AppInfoDao {
    public String appId;
    public AppModel appInfo;
    public String extra;
    public long lastRequestTimeStamp;
    public long lastUsedTimeStamp;
    public String type;
    public String version;
}
