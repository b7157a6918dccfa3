package com.alibaba.ariver.engine.api.bridge.model;

/** Stand-in for the mini-app container kernel (ariver) SDK: ScrollChangedCallback, with what the app calls. */
public interface ScrollChangedCallback {
    void onScroll(int value, int value2);
}
