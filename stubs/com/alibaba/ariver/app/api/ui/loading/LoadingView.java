package com.alibaba.ariver.app.api.ui.loading;

/** Stand-in for the mini-app container kernel (ariver) SDK: LoadingView, with what the app calls. */
public interface LoadingView {
    boolean backPressed();
    void dismiss();
    void show(String string, int value, boolean flag, boolean flag2);
}
