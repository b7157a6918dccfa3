package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.ResourceContext;

/** Stand-in for the mini-app container kernel (ariver) SDK: NormalResourcePackage, with what the app calls. */
public class NormalResourcePackage extends BaseStoragePackage {
    public NormalResourcePackage() {
    }
    public NormalResourcePackage(String string, ResourceContext resourceContext) {
    }
    public boolean canHotUpdate(String string) {
        return false;
    }
}
