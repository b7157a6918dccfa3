package com.alibaba.ariver.permission.view;

/** Stand-in for the mini-app container kernel (ariver) SDK: IOpenAuthDialog, with what the app calls. */
public interface IOpenAuthDialog {
}
