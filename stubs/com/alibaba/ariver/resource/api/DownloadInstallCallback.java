package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.resource.api.models.AppModel;

/** Stand-in for the mini-app container kernel (ariver) SDK: DownloadInstallCallback, with what the app calls. */
public class DownloadInstallCallback implements PackageDownloadCallback {
    public DownloadInstallCallback() {
    }
    /**
     * Ignores its arguments; the SDK class installs finished downloads and reports back.
     */
    public DownloadInstallCallback(AppModel appModel, boolean flag, boolean flag2, PackageInstallCallback packageInstallCallback) {
    }
    public void onCancel(String string) {
    }
    public void onFailed(String string, int value, String string2) {
    }
    public void onFinish(String string) {
    }
    public void onPrepare(String string) {
    }
    public void onProgress(String string, int value) {
    }
    public void onResult(boolean flag, String string) {
    }
}
