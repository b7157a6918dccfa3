package com.alibaba.ariver.permission.view;

/** Stand-in for the mini-app container kernel (ariver) SDK: IOpenAuthDialogCheck, with what the app calls. */
public interface IOpenAuthDialogCheck {
}
