package com.alibaba.ariver.resource.api.appinfo;

/** Stand-in for the mini-app container kernel (ariver) SDK: IAppUpdater, with what the app calls. */
public interface IAppUpdater {
    void updateApp(UpdateAppParam updateAppParam, UpdateAppCallback updateAppCallback);
    void updatePlugin(UpdatePluginParam updatePluginParam, UpdatePluginCallback updatePluginCallback);
}
