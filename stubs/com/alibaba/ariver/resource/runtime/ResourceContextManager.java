package com.alibaba.ariver.resource.runtime;

import com.alibaba.ariver.resource.api.ResourceContext;

/** Stand-in for the mini-app container kernel (ariver) SDK: ResourceContextManager, with what the app calls. */
public class ResourceContextManager {
    public ResourceContext get(Object arg) {
        return null;
    }
    public static com.alibaba.ariver.resource.runtime.ResourceContextManager getInstance() {
        return null;
    }
}
