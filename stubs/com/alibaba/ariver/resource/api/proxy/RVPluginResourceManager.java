/*
 * Declares plugin download, install, lookup and availability calls, with no implementation here.
 */
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import java.util.List;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVPluginResourceManager, with what the app calls. */
public interface RVPluginResourceManager {
    void downloadPlugins(AppModel appModel, List<PluginModel> list, PluginDownloadCallback pluginDownloadCallback);
    String getInstallPath(AppModel appModel, PluginModel pluginModel);
    PluginModel getRequiredPlugin(String string, String string2);
    void installPlugins(AppModel appModel, List<PluginModel> list, PluginInstallCallback pluginInstallCallback);
    boolean isAvailable(AppModel appModel, List<PluginModel> list);
    void savePluginModelList(List<PluginModel> list);
}
