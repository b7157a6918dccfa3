package com.taobao.pha.core.tabcontainer;

/** Stand-in for the progressive hybrid app container (pha) SDK: IPackageResourceHandler, with what the app calls. */
public interface IPackageResourceHandler {
    String a(String string);
}
