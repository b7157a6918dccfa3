package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: ResourceContext, with what the app calls. */
public class ResourceContext {
    public App getApp() {
        return null;
    }
    public Object getContentProvider() {
        return null;
    }
    public ResourcePackage getMainPackage() {
        return null;
    }
    public Map<String, ResourcePackage> getPackages() {
        return null;
    }
}
