package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.PluginModel;

/** Stand-in for the mini-app container kernel (ariver) SDK: UpdatePluginCallback, with what the app calls. */
public interface UpdatePluginCallback {
    default void onError(UpdateAppException updateAppException) {
    }
    default void onSuccess(PluginModel pluginModel) {
    }
}
