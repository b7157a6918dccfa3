package com.alibaba.ariver.zebra.widget;

/** Stand-in for the mini-app container kernel (ariver) SDK: GravityParams, with what the app calls. */
public interface GravityParams {
    default int getGravity() {
        return 0;
    }
    default void setGravity(int value) {
    }
}
