package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.resource.api.models.AppModel;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVResourcePresetProxy, with what the app calls. */
public class RVResourcePresetProxy {
    public Map<String, AppModel> getPresetAppInfos() {
        return null;
    }
}
