package com.alibaba.triver.appinfo.storage;

import com.alibaba.ariver.resource.api.models.AppModel;

/** Stand-in for the mini-app container kit (triver) SDK: AppInfoDao, with what the app calls. */
public class AppInfoDao {
    public Object appId;
    public AppModel appInfo;
    public Object extra;
    public int lastRequestTimeStamp;
    public Object lastUsedTimeStamp;
    public Object type;
    public Object version;
}
