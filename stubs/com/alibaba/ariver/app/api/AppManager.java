package com.alibaba.ariver.app.api;

/** Stand-in for the mini-app container kernel (ariver) SDK: AppManager, with what the app calls. */
public class AppManager {
    public <R> R findAppByToken(long value) {
        return null;
    }
}
