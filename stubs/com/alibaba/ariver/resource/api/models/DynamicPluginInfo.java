package com.alibaba.ariver.resource.api.models;

import java.util.List;

/** Stand-in for the mini-app container kernel (ariver) SDK: DynamicPluginInfo, with what the app calls. */
public class DynamicPluginInfo {
    public List<PluginModel> getPluginModels() {
        return null;
    }
}
