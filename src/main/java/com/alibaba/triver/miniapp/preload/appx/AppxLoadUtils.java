/*
 * Registers two appx resource packages in the shared GlobalPackagePool under fixed ids and reads
 * them back. Each load method checks the disable switch, asks RVAppInfoManager for a model of any
 * version, reuses a pooled package of the expected type or creates and adds a new one, and may
 * publish the model to GarberoStarter.appModel. The FromRAM getters only read the pool and never
 * load.
 */
package com.alibaba.triver.miniapp.preload.appx;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.triver.GarberoStarter;
import com.alibaba.triver.utils.CommonUtils;

import java.io.Serializable;

import app.prepare.GarberoAppxResourcePackage;
import app.resource.appx.AppxProxyPackage;

public class AppxLoadUtils implements Serializable {
    public static AppxProxyPackage loadAppxToGlobal() {
        AppxProxyPackage appxPackage = null;
        // Every failure path returns null: load disabled, no manager proxy, no model found, or an
        // exception, which is also logged. A null result therefore does not tell the caller which
        // case happened.
        try {
            if (CommonUtils.isAppxLoadDisabled()) {
                return null;
            }

            RVAppInfoManager appInfoManager = RVProxy.get(RVAppInfoManager.class);
            if (null == appInfoManager) {
                return null;
            }

            // version("*") asks for a model of any version rather than a pinned one.
            AppModel appModel = appInfoManager.getAppModel(AppInfoQuery.make(
                    "66666692").version("*"));

            if (null == appModel) {
                return null;
            }

            ResourcePackage pkg = GlobalPackagePool.getInstance().getPackage("66666692");
            // An entry of another type under this id is not reused; a new AppxProxyPackage with a
            // fresh ResourceContext is created and added to the pool instead.
            if (pkg instanceof AppxProxyPackage) {
                appxPackage = (AppxProxyPackage) pkg;
            } else {
                ResourceContext resourceContext = new ResourceContext();
                appxPackage = new AppxProxyPackage(resourceContext);
                GlobalPackagePool.getInstance().add(appxPackage);
            }

            // GarberoStarter.appModel is set only when the package already carries a model, and the
            // value stored is the queried model.
            if (appxPackage.getAppModel() != null) {
                GarberoStarter.appModel = appModel;
                RVLogger.d("CurrentAppx", "current Appx version is " + appModel.getAppVersion());
            }
        } catch (Exception e) {
            RVLogger.e("AppxLoadUtils", "loadAppxToGlobal error", e);
            return null;
        }
        return appxPackage;
    }

    /**
     * Returns null when nothing is pooled under the id or the entry has another type; it does not
     * call loadAppxToGlobal.
     */
    public static AppxProxyPackage getAppxPackageFromRAM() {
        AppxProxyPackage appxPackage = null;
        ResourcePackage pkg = GlobalPackagePool.getInstance().getPackage("66666692");
        if (pkg instanceof AppxProxyPackage) {
            appxPackage = (AppxProxyPackage) pkg;
        }
        return appxPackage;
    }

    /**
     * Reads the model from the pooled package itself, not from GarberoStarter.appModel; null if
     * the package is absent, of another type, or holds no model.
     */
    public static AppModel getAppxModelFromRAM() {
        AppModel appModel = null;
        ResourcePackage pkg = GlobalPackagePool.getInstance().getPackage("66666692");
        if (pkg instanceof AppxProxyPackage) {
            appModel = ((AppxProxyPackage) pkg).getAppModel();
        }
        return appModel;
    }

    /**
     * Same flow as loadAppxToGlobal for the second id and package type. Both write
     * GarberoStarter.appModel, so the last successful call decides its value.
     */
    public static GarberoAppxResourcePackage loadAppx2ToGlobal() {
        GarberoAppxResourcePackage appxPackage = null;
        try {
            if (CommonUtils.isAppxLoadDisabled()) {
                return null;
            }

            RVAppInfoManager appInfoManager = RVProxy.get(RVAppInfoManager.class);
            if (null == appInfoManager) {
                return null;
            }

            AppModel appModel = appInfoManager.getAppModel(AppInfoQuery.make(
                    "68687209").version("*"));

            if (null == appModel) {
                return null;
            }

            ResourcePackage pkg = GlobalPackagePool.getInstance().getPackage("68687209");
            // Same reuse rule as the first package: only a GarberoAppxResourcePackage under the id
            // is kept, otherwise a new one is created and pooled.
            if (pkg instanceof GarberoAppxResourcePackage) {
                appxPackage = (GarberoAppxResourcePackage) pkg;
            } else {
                ResourceContext resourceContext = new ResourceContext();
                appxPackage = new GarberoAppxResourcePackage(resourceContext);
                GlobalPackagePool.getInstance().add(appxPackage);
            }

            if (appxPackage.getAppModel() != null) {
                GarberoStarter.appModel = appModel;
                RVLogger.d("CurrentAppx", "current Appx version is " + appModel.getAppVersion());
            }
        } catch (Exception e) {
            RVLogger.e("AppxLoadUtils", "loadAppxToGlobal error", e);
            return null;
        }
        return appxPackage;
    }

    /**
     * Pool-only lookup for the second id, null when absent or of another type.
     */
    public static GarberoAppxResourcePackage getAppx2PackageFromRAM() {
        GarberoAppxResourcePackage appxPackage = null;
        ResourcePackage pkg = GlobalPackagePool.getInstance().getPackage("68687209");
        if (pkg instanceof GarberoAppxResourcePackage) {
            appxPackage = (GarberoAppxResourcePackage) pkg;
        }
        return appxPackage;
    }
}
