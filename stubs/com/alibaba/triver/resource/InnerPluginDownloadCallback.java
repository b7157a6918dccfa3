package com.alibaba.triver.resource;

import com.alibaba.ariver.resource.api.models.PluginModel;

/** Stand-in for the mini-app container kit (triver) SDK: InnerPluginDownloadCallback, with what the app calls. */
public interface InnerPluginDownloadCallback {
    void onFailed(PluginModel pluginModel, int value, String string);
    void onSuccess(PluginModel pluginModel);
}
