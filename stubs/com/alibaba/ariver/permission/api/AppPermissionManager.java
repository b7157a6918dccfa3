package com.alibaba.ariver.permission.api;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppPermissionManager, with what the app calls. */
public class AppPermissionManager extends PermissionManager {
    public AppPermissionManager() {
    }
    public AppPermissionManager(Object arg) {
    }
}
