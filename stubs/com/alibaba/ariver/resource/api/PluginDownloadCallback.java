package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.resource.api.models.PluginModel;

/** Stand-in for the mini-app container kernel (ariver) SDK: PluginDownloadCallback, with what the app calls. */
public interface PluginDownloadCallback {
    void onFailed(int value, String string);
    void onSingleFailed(PluginModel pluginModel, int value, String string);
    void onSuccess();
}
