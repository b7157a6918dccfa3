package com.alibaba.ariver.app.api.ui;

import com.alibaba.ariver.app.api.Page;

/** Stand-in for the mini-app container kernel (ariver) SDK: ErrorView, with what the app calls. */
public interface ErrorView {
    boolean enableShowErrorPage();
    void hideErrorView(Page page);
    void showErrorView(Page page, String string, int value, String string2, String string3);
    void showErrorView(Page page, int value, String string, String string2, String string3, String string4);
}
