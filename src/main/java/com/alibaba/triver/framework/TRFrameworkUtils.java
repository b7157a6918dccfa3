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

    public static void reportUsage(String str) {
        AppInfoCenter.getInstance().deleteById(str);
    }

    public static String getFrameworkVersion(String str) {
        AppModel appModel;
        ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage(str);
        if (!(resourcePackage == null || (appModel = ((BaseResourcePackage) resourcePackage).getAppModel()) == null || appModel.getAppInfoModel() == null)) {
            return appModel.getAppInfoModel().getDeveloperVersion();
        }
        return "";
    }

    public static void loadFrameworkToGlobal(String str, final FrameworkLoadCallback frameworkLoadCallback) {
        FrameworkPackage frameworkPackage = new FrameworkPackage(str, new ResourceContext());
        frameworkPackage.setup(true);
        GlobalPackagePool.getInstance().add(frameworkPackage);
        if (frameworkLoadCallback != null) {
            frameworkLoadCallback.onLoad();
        }
    }

    public static void installFramework(String str, String str2, FrameworkLoadCallback frameworkLoadCallback) {
        installFrameworkPackage(str, str2, true, frameworkLoadCallback);
    }

    public static void installFrameworkPackage(final String packageId, String versionSupported, boolean isSync, FrameworkLoadCallback resultCallback) {
        if (TextUtils.isEmpty(versionSupported)) {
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
