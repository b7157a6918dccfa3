package com.alibaba.ariver.engine.api.extensions.resources.model;

import com.alibaba.triver.cannal_engine.scene.WidgetStartParams;

/** Stand-in for the mini-app container kernel (ariver) SDK: ResourceLoadContext, with what the app calls. */
public class ResourceLoadContext {
    public Object canUseFallback;
    public Object originUrl;

    public static com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext newBuilder() {
        return null;
    }
    public WidgetStartParams originUrl(String string) {
        return null;
    }
}
