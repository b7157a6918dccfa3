package com.alibaba.ariver.engine.api.bridge.model;

/** Stand-in for the mini-app container kernel (ariver) SDK: GoBackCallback, with what the app calls. */
public interface GoBackCallback {
    default void afterProcess(boolean flag) {
    }
}
