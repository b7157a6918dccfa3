package com.taobao.pha.core;

import com.taobao.pha.core.tabcontainer.IPackageResourceHandler;

/** Stand-in for the progressive hybrid app container (pha) SDK: PHAAdapter, with what the app calls. */
public class PHAAdapter {
    public void setPackageResourceHandler(IPackageResourceHandler iPackageResourceHandler) {
    }
}
