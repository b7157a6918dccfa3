package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppModel;

/** Stand-in for the mini-app container kernel (ariver) SDK: BaseResourcePackage, with what the app calls. */
public class BaseResourcePackage implements ResourcePackage {
    public AppModel getAppModel() {
        return null;
    }
}
