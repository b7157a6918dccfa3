/*
 * Provides static helpers that install a framework package, load it into the global package pool
 * and read its version. installFrameworkPackage passes the install to ResourceUtils.e and, on
 * success, calls loadFrameworkToGlobal. That method sets up a FrameworkPackage synchronously, adds
 * it to the pool and only then reports onLoad; a failed install reports onFailed instead.
 * getFrameworkVersion reads the developer version of whatever package the pool holds under the id.
 */
package com.alibaba.triver.framework;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.content.BaseResourcePackage;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.triver.utils.ResourceUtils;

import app.info.cache.AppInfoCenter;

public class TRFrameworkUtils {

    /**
     * Removes the cached app info for the id; the widget interceptor calls this when the installed
     * version matches a rollback version.
     */
    public static void deleteAppInfo(String packageId) {
        AppInfoCenter.getInstance().deleteById(packageId);
    }

    public static String getFrameworkVersion(String packageId) {
        AppModel appModel;
        ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage(packageId);
        // Casts the pool entry to BaseResourcePackage and returns an empty string when the
        // package, its app model or its app info is missing.
        if (!(resourcePackage == null || (appModel = ((BaseResourcePackage) resourcePackage).getAppModel()) == null || appModel.getAppInfoModel() == null)) {
            return appModel.getAppInfoModel().getDeveloperVersion();
        }
        return "";
    }

    public static void loadFrameworkToGlobal(String packageId, final FrameworkLoadCallback frameworkLoadCallback) {
        FrameworkPackage frameworkPackage = new FrameworkPackage(packageId, new ResourceContext());
        // Setup blocks, including up to five seconds per plugin, before the package is added, so
        // the pool receives a package that has finished setup.
        frameworkPackage.setup(true);
        GlobalPackagePool.getInstance().add(frameworkPackage);
        if (frameworkLoadCallback != null) {
            // onLoad runs on the calling thread, after the package is in the pool.
            frameworkLoadCallback.onLoad();
        }
    }

    public static void installFramework(String packageId, String versionSupported, FrameworkLoadCallback frameworkLoadCallback) {
        // The same as installFrameworkPackage with isSync set to true.
        installFrameworkPackage(packageId, versionSupported, true, frameworkLoadCallback);
    }

    public static void installFrameworkPackage(final String packageId, String versionSupported, boolean isSync, FrameworkLoadCallback resultCallback) {
        if (TextUtils.isEmpty(versionSupported)) {
            // An empty or null range is replaced by "*".
            versionSupported = "*";
        }
        ResourceUtils.e(packageId, versionSupported, isSync, new Bundle(), new PackageInstallCallback() {
            @Override
            public void onResult(boolean installed, String errorMsg) {
                if (installed) {
                    TRFrameworkUtils.loadFrameworkToGlobal(packageId, resultCallback);
                } else if (resultCallback != null) {
                    resultCallback.onFailed();
                }
            }
        });
    }

    public interface FrameworkLoadCallback {
        void onFailed();

        void onLoad();
    }
}
