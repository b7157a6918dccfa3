/*
 * Before a mini-program loads, makes sure the global package pool holds a current Appx framework
 * package and records its model on GarberoStarter. The startParams flag appxRouteFramework selects
 * the Appx2.0 package; any other value selects Appx1.0. Each branch reuses the pooled package of
 * the right type, or creates one when it is missing. It swaps in a fresh package when the pooled
 * version differs from the info manager's and at most one app record exists. Other engine types
 * are left untouched.
 */
package com.alibaba.triver.miniapp.appx;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.app.api.point.app.AppLoadInterceptorPoint;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.triver.GarberoStarter;
import com.alibaba.triver.kernel.EngineType;
import com.alibaba.triver.utils.CommonUtils;

import app.prepare.GarberoAppxResourcePackage;

import app.resource.appx.AppxProxyPackage;

public class AppxLoadExtension implements AppLoadInterceptorPoint {

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void intercept(String appId, Bundle startParams, Bundle options, AppLoadResult appLoadResult) {
        if (EngineType.getEngineType(options) == EngineType.MINIAPP) {
            // A missing key defaults to "NO" and a null bundle gives null, so both fall through to
            // the Appx1.0 branch; only a case-insensitive "YES" selects Appx2.0.
            String option = startParams != null ? startParams.getString("appxRouteFramework", "NO") : null;
            if ("YES".equalsIgnoreCase(option)) {
                //使用Appx2.0框架
                ResourcePackage globalPackage = GlobalPackagePool.getInstance().getPackage("68687209");
                // Also true when nothing is pooled under this id, since instanceof is false for
                // null.
                if (!(globalPackage instanceof GarberoAppxResourcePackage)) {
                    globalPackage = new GarberoAppxResourcePackage(new ResourceContext());
                    // The new package is set up before it is added to the pool.
                    globalPackage.setup(true);
                    GlobalPackagePool.getInstance().add(globalPackage);
                } else {
                    AppModel appModel2 = RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery("68687209"));
                    if (appModel2 != null) {
                        AppModel pkgModel = ((GarberoAppxResourcePackage) globalPackage).getAppModel();
                        // Example: pooled version 1.0 against managed version 1.1 leads to
                        // replacement. Equal versions, or a pooled package with no model, keep the
                        // old package.
                        if (pkgModel != null && !TextUtils.equals(pkgModel.getAppVersion(), appModel2.getAppVersion())) {
                            // Replacement needs the app records list to exist and to hold zero or
                            // one entry; with two running apps the older package stays in the
                            // pool.
                            if (RVMain.getAppRecords() != null && RVMain.getAppRecords().size() <= 1) {
                                globalPackage = new GarberoAppxResourcePackage(new ResourceContext());
                                globalPackage.setup(true);
                                GlobalPackagePool.getInstance().add(globalPackage);
                            }
                        }
                    }
                }

                if (CommonUtils.isAppxToastEnabled()) {
                    // The toast is posted to the UI executor because Android shows toasts from the
                    // main thread.
                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "成功挂载Appx2.0框架包", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                try {
                    // The cast holds because the branch above left either the existing Appx2.0
                    // instance or a new one in globalPackage. The try keeps a failure reading the
                    // model from breaking the load.
                    AppModel appModel = ((GarberoAppxResourcePackage) globalPackage).getAppModel();
                    if (appModel != null) {
                        // Overwrites whatever model an earlier load recorded.
                        GarberoStarter.appModel = appModel; //记录Appx2版本号
                        RVLogger.d("AppxLoadExtension", "current Appx2 version is " + appModel.getAppVersion());
                    }
                } catch (Exception e) {
                    RVLogger.e("AppxLoadExtension", "getAppx2Version error", e);
                }
            } else {
                //使用Appx1.0框架
                ResourcePackage globalPackage = GlobalPackagePool.getInstance().getPackage("66666692");
                if (!(globalPackage instanceof AppxProxyPackage)) {
                    // Unlike the Appx2.0 branch, no setup call is made before this package is
                    // pooled.
                    globalPackage = new AppxProxyPackage(new ResourceContext());
                    GlobalPackagePool.getInstance().add(globalPackage);
                } else {
                    AppModel appModel2 = RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery("66666692"));
                    if (appModel2 != null) {
                        AppModel pkgModel = ((AppxProxyPackage) globalPackage).getAppModel();
                        if (pkgModel != null && !TextUtils.equals(pkgModel.getAppVersion(), appModel2.getAppVersion())) {
                            // Same rule as the Appx2.0 branch: a package with a differing version
                            // is replaced only while zero or one app record exists.
                            if (RVMain.getAppRecords() != null && RVMain.getAppRecords().size() <= 1) {
                                globalPackage = new AppxProxyPackage(new ResourceContext());
                                GlobalPackagePool.getInstance().add(globalPackage);
                            }
                        }
                    }
                }

                try {
                    // Safe cast for the same reason as in the Appx2.0 branch.
                    AppModel appModel = ((AppxProxyPackage) globalPackage).getAppModel();
                    if (appModel != null) {
                        GarberoStarter.appModel = appModel; //记录Appx版本号
                        RVLogger.d("AppxLoadExtension", "current Appx version is " + appModel.getAppVersion());
                    }
                } catch (Exception e) {
                    RVLogger.e("AppxLoadExtension", "getAppxVersion error", e);
                }
            }
        }
    }

}
