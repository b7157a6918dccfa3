package com.alibaba.ariver.app.api.ui;

/** Stand-in for the mini-app container kernel (ariver) SDK: ErrorView, with what the app calls. */
public interface ErrorView {
}
