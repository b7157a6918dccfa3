package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.resource.api.models.AppModel;

/** Stand-in for the mini-app container kernel (ariver) SDK: DownloadInstallCallback, with what the app calls. */
public class DownloadInstallCallback {
    public DownloadInstallCallback() {
    }
    public DownloadInstallCallback(AppModel appModel, boolean flag, boolean flag2, PackageInstallCallback packageInstallCallback) {
    }
    public void onResult(boolean flag, String string) {
    }
}
