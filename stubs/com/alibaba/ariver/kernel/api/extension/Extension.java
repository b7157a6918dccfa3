package com.alibaba.ariver.kernel.api.extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: Extension, what extension points and extensions are. */
public interface Extension {
    default void onInitialized() {
    }

    default void onFinalized() {
    }
}
