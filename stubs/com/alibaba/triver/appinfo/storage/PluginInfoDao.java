package com.alibaba.triver.appinfo.storage;

import com.alibaba.ariver.resource.api.models.PluginModel;

/** Stand-in for the mini-app container kit (triver) SDK: PluginInfoDao, with what the app calls. */
public class PluginInfoDao {
    public String extra;
    public long id;
    public long lastRequestTimeStamp;
    public long lastUsedTimeStamp;
    public String pluginId;
    public PluginModel pluginInfo;
    public String type;
    public String version;
}
