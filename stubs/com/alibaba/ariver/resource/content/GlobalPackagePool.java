package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;

/** Stand-in for the mini-app container kernel (ariver) SDK: GlobalPackagePool, with what the app calls. */
public class GlobalPackagePool {
    public void add(Object arg) {
    }
    public Resource get(ResourceQuery resourceQuery) {
        return null;
    }
    public static com.alibaba.ariver.resource.content.GlobalPackagePool getInstance() {
        return null;
    }
    public ResourcePackage getPackage(String string) {
        return null;
    }
}
