package com.alibaba.ariver.app.api.ui;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVViewFactory, with what the app calls. */
public class RVViewFactory {
}
