package com.alibaba.ariver.resource.api;

/** Stand-in for the mini-app container kernel (ariver) SDK: PackageInstallCallback, with what the app calls. */
public interface PackageInstallCallback {
    void onResult(boolean flag, String string);
}
