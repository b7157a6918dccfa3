package com.alibaba.triver.resource;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;

/** Stand-in for the mini-app container kit (triver) SDK: PluginResourceDelegate, with what the app calls. */
public interface PluginResourceDelegate {
    String downloadApp(AppModel appModel, PluginModel pluginModel);
    String downloadAppAsync(AppModel appModel, PluginModel pluginModel, InnerPluginDownloadCallback innerPluginDownloadCallback);
    String getInstallPath(AppModel appModel, PluginModel pluginModel);
    boolean isAvailable(AppModel appModel, PluginModel pluginModel);
}
