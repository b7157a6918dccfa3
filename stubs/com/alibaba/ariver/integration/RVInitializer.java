package com.alibaba.ariver.integration;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;

import java.util.List;

/**
 * Stand-in for the mini-app container integration (ariver) SDK: RVInitializer. {@link #init} applies, once, the
 * manifests the host app names in its application meta-data {@value #MANIFEST_META} (class names, comma-separated):
 * their proxies go to RVProxy, their extensions and bridge extensions to the ExtensionManager, their updater rules to
 * AppUpdaterFactory.
 */
public class RVInitializer {
    public static final String MANIFEST_META = "com.alibaba.ariver.manifest";
    private static volatile boolean sInitialized;

    public static void setPrinter(RVProxy.Printer printer) {
        RVProxy.setPrinter(printer);
    }

    public static synchronized void init(Context context) {
        if (sInitialized || context == null) {
            return;
        }
        sInitialized = true;
        String names = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            names = meta == null ? null : meta.getString(MANIFEST_META);
        } catch (Exception e) {
            RVProxy.print("read manifest meta-data error: " + e);
        }
        if (names == null) {
            RVProxy.print("no " + MANIFEST_META + " meta-data, nothing to register");
            return;
        }
        for (String name : names.split(",")) {
            name = name.trim();
            if (name.isEmpty()) {
                continue;
            }
            try {
                apply((RVManifest) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (Throwable e) {
                RVProxy.print("load manifest " + name + " exception: " + e);
            }
        }
    }

    private static void apply(RVManifest manifest) {
        List<RVManifest.IProxyManifest> proxies = manifest.getProxies();
        if (proxies != null) {
            for (RVManifest.IProxyManifest proxy : proxies) {
                if (proxy != null) {
                    proxy.register();
                }
            }
        }
        ExtensionManager extensions = ExtensionManager.getInstance();
        List<ExtensionMetaInfo> metas = manifest.getExtensions();
        if (metas != null) {
            for (ExtensionMetaInfo meta : metas) {
                extensions.registerExtension(meta);
            }
        }
        List<RVManifest.BridgeExtensionManifest> bridges = manifest.getBridgeExtensions();
        if (bridges != null) {
            for (RVManifest.BridgeExtensionManifest bridge : bridges) {
                extensions.registerBridge(bridge);
            }
        }
        List<AppUpdaterFactory.Rule> rules = manifest.getAppUpdaterRules();
        if (rules != null) {
            for (AppUpdaterFactory.Rule rule : rules) {
                AppUpdaterFactory.registerRule(rule);
            }
        }
    }
}
