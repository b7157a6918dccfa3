package com.alibaba.ariver.resource.api;

/** Stand-in for the mini-app container kernel (ariver) SDK: PackageDownloadCallback, with what the app calls. */
public interface PackageDownloadCallback {
    void onCancel(String string);
    void onFailed(String string, int value, String string2);
    void onFinish(String string);
    void onPrepare(String string);
    void onProgress(String string, int value);
}
