package com.alibaba.ariver.kernel.common.network.download;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVDownloadCallback, with what the app calls. */
public interface RVDownloadCallback {
    default void onFailed(String string, int value, String string2) {
    }
    default void onFinish(String string) {
    }
}
