/*
 * Finds and downloads plugin packages through the IZCacheProxy, and builds every path with
 * MiniAppFileUtils.getMiniAppFilePathRemote2 from the plugin's app id, the plugin URL and an empty
 * key. downloadApp blocks while the proxy updates the package and returns the path or "".
 * downloadAppAsync runs that same call on the URGENT_DISPLAY executor and reports through the
 * callback. getInstallPath and isAvailable only look up the path and never download.
 */
package com.alibaba.triver.kit.telvotec.resource;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.garbero.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.resource.InnerPluginDownloadCallback;
import com.alibaba.triver.resource.PluginResourceDelegate;
import com.taobao.zcachecorewrapper.model.Error;

import app.util3.TelvoTecUtils;
import app.telvotec4.MiniAppFileUtils;

/**
 * Plugin lookup through TelvoTec, keyed by the URL from TelvoTecUtils.getPluginPackageUrl. Every
 * method treats a null or empty path as "not present".
 */
public class TelvoTecPluginResourceDelegateImpl implements PluginResourceDelegate {
    @Override
    public String downloadApp(AppModel appModel, PluginModel plugin) {
        String res = "";
        if (plugin == null) {
            return res;
        }
        String packageUrl = TelvoTecUtils.getPluginPackageUrl(appModel, plugin);
        // Unlike getInstallPath and isAvailable, this does not first test the URL for emptiness.
        // It hands the URL to the proxy as is.
        Bundle resultBundle = RVProxy.get(IZCacheProxy.class).updatePackRemotePluginPkg(appModel, plugin, packageUrl, "", 6);
        // The success test matches the main managers: an Error entry with errCode 0. On any other
        // result res stays "", which downloadAppAsync reads as failure.
        if (resultBundle != null && resultBundle.get("error") != null && ((Error)resultBundle.get("error")).errCode == 0) {
            res = MiniAppFileUtils.getMiniAppFilePathRemote2(plugin.getAppId(), packageUrl, "");
            RVLogger.d("TelvoTecPluginResourceDelegateImpl", plugin.getAppId() + " downloadPlugin use telvotec fallback succ.");
        }
        return res;
    }

    @Override
    public String downloadAppAsync(AppModel appModel, PluginModel plugin, InnerPluginDownloadCallback callback) {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT_DISPLAY).execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, so the callback is invoked there, not on the
                // caller's thread. An empty path maps to onFailed with code 1.
                String locResPath = downloadApp(appModel, plugin);
                if (TextUtils.isEmpty(locResPath)) {
                    callback.onFailed(plugin, 1, "basic download failed");
                } else {
                    callback.onSuccess(plugin);
                }
            }
        });
        // The caller gets null at once. The outcome arrives only through the callback.
        return null;
    }

    @Override
    public String getInstallPath(AppModel appModel, PluginModel plugin) {
        if (plugin == null) {
            return null;
        }
        String packageUrl = TelvoTecUtils.getPluginPackageUrl(appModel, plugin);
        // An empty plugin URL returns null without consulting the cache.
        if (TextUtils.isEmpty(packageUrl)) {
            return null;
        }
        return MiniAppFileUtils.getMiniAppFilePathRemote2(plugin.getAppId(), packageUrl, "");
    }

    @Override
    public boolean isAvailable(AppModel appModel, PluginModel plugin) {
        if (plugin == null) {
            return false;
        }
        String packageUrl = TelvoTecUtils.getPluginPackageUrl(appModel, plugin);
        if (TextUtils.isEmpty(packageUrl)) {
            return false;
        }
        String res = MiniAppFileUtils.getMiniAppFilePathRemote2(plugin.getAppId(), packageUrl, "");
        if (!TextUtils.isEmpty(res)) {
            RVLogger.d("TelvoTecPluginResourceDelegateImpl", plugin.getAppId() + " plugin isAvailable use telvotec fallback");
            return true;
        }
        return false;
    }
}
