package com.alibaba.ariver.resource.api.storage;

import com.alibaba.ariver.resource.api.models.PluginModel;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: PluginStore, with what the app calls. */
public class PluginStore {
    public Map<String, PluginModel> getDynamicPluginModelMap() {
        return null;
    }
}
