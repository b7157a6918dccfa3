/*
 * Declares package download, install, status and path calls for an app, with no implementation
 * here.
 */
package com.alibaba.ariver.resource.api.proxy;

import android.os.Bundle;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVResourceManager, with what the app calls. */
public interface RVResourceManager {
    void deleteDownloadPackage(AppModel appModel);
    void deleteInstallStatus(String string);
    void downloadApp(AppModel appModel, boolean flag, PackageDownloadCallback packageDownloadCallback);
    void downloadApp(AppModel appModel, boolean flag, PackageDownloadCallback packageDownloadCallback, Bundle bundle);
    String getInstallPath(AppModel appModel);
    String getInstalledAppVersion(String string);
    void installApp(AppModel appModel, PackageInstallCallback packageInstallCallback);
    boolean isAvailable(AppModel appModel);
    boolean isDownloaded(AppModel appModel);
}
