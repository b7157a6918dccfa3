package com.alibaba.ariver.app.api;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppLoadResult, with what the app calls. */
public class AppLoadResult {
    public Object appType;
}
