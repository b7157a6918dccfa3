package com.alibaba.ariver.permission.view;

/** Stand-in for the mini-app container kernel (ariver) SDK: PermissionPermitListener, with what the app calls. */
public interface PermissionPermitListener {
    default void onFailed(int value, Object arg, boolean flag) {
    }
    default void onSuccess() {
    }
}
