package com.alibaba.ariver.engine.api.resources;

import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: ResourceLoadPoint, with what the app calls. */
public interface ResourceLoadPoint extends Extension {
    default Resource load(ResourceLoadContext resourceLoadContext) {
        return null;
    }
}
