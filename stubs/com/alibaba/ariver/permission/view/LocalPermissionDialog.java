package com.alibaba.ariver.permission.view;

/** Stand-in for the mini-app container kernel (ariver) SDK: LocalPermissionDialog, with what the app calls. */
public interface LocalPermissionDialog {
    void setDialogContent(String string, String string2, String string3);
    void setPermissionPermitListener(PermissionPermitListener permissionPermitListener);
    void show();
}
