package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.content.ResourcePackage;

/** Stand-in for the mini-app container kernel (ariver) SDK: ResourcePackagePool, with what the app calls. */
public class ResourcePackagePool {
    public static com.alibaba.ariver.resource.content.ResourcePackagePool getInstance() {
        return null;
    }
    public ResourcePackage getPackage(String string) {
        return null;
    }
}
