package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: ResourceContext, with what the app calls. */
public class ResourceContext {
    /**
     * Getters return null here; the SDK context returns its live app and packages.
     */
    public App getApp() {
        return null;
    }
    public com.alibaba.ariver.resource.api.ResourceContext.ContentProvider getContentProvider() {
        return null;
    }
    public ResourcePackage getMainPackage() {
        return null;
    }
    public Map<String, ResourcePackage> getPackages() {
        return null;
    }

    public static class ContentProvider {
        public Resource getRawResource(ResourceQuery resourceQuery) {
            return null;
        }
    }
}
