package com.alibaba.ariver.app.api.permission;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVNativePermissionRequestProxy, with what the app calls. */
public class RVNativePermissionRequestProxy {
}
