package com.alibaba.ariver.resource.api.prepare;

/** Stand-in for the mini-app container kernel (ariver) SDK: PrepareCallback, with what the app calls. */
public interface PrepareCallback {
    default void setPauseShowLoading(boolean flag) {
    }
    default void prepareFail(PrepareData prepareData, PrepareException prepareException) {
    }
}
