/*
 * Represents one plugin of a framework as a storage package filled from the plugin's install path.
 * setup asks the plugin resource manager whether the plugin is available. If it is, setup parses
 * the installed content at once; if not, it downloads the plugin through PluginDownloadListener.
 * On download success the listener installs the plugin on the URGENT_DISPLAY executor and then
 * parses it. On a download or install failure, onPrepareDone and onParseDone are called without
 * any parse. When needReSet is true, setup then blocks on the setup lock for up to five seconds.
 */
package com.alibaba.triver.framework;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.content.BaseStoragePackage;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FrameworkPluginPackage extends BaseStoragePackage {
    public AppModel appModel;
    public String logTag;
    public PluginModel pluginModel;
    public ResourceContext resourceContext;
    public RVPluginResourceManager resourceManager;
    /**
     * Set at the start of setup and never cleared in this class.
     */
    public boolean setupStarted;

    @Override
    public boolean needWaitForSetup() {
        return true;
    }

    @Override
    public boolean needWaitSetupWhenGet() {
        return true;
    }

    @Override
    public void reload() {
    }

    public FrameworkPluginPackage(@NonNull AppModel appModel2, @NonNull PluginModel pluginModel2, @NonNull ResourceContext resourceContext2) {
        this.appModel = appModel2;
        this.pluginModel = pluginModel2;
        this.resourceContext = resourceContext2;
        // Looked up once here; the install step inside the listener looks the manager up again
        // through RVProxy.
        this.resourceManager = RVProxy.get(RVPluginResourceManager.class);
        // Combines the plugin's app id and version; for example, app id "abc" at version "1.0"
        // logs as TRFrameworkPluginPackage_abc_1.0.
        this.logTag = "TRFrameworkPluginPackage_" + pluginModel2.getAppId() + "_" + pluginModel2.getVersion();
    }

    @Override
    public String appId() {
        PluginModel pluginModel2 = this.pluginModel;
        // Falls back to an empty string when pluginModel is null.
        return pluginModel2 != null ? pluginModel2.getAppId() : "";
    }

    @Override
    public String getLogTag() {
        return this.logTag;
    }

    @Override
    public void setup(boolean needReSet) {
        this.setupStarted = true;
        RVLogger.d(this.logTag, "begin setup with lock: " + needReSet);
        long currentTimeMillis = System.currentTimeMillis();
        if (needReSet) {
            RVLogger.w(this.logTag, "prepareContent with lock!");
        }
        // The manager's methods take lists, so the single plugin is wrapped in a one-element list
        // that both the availability check and the download use.
        List singletonList = Collections.singletonList(this.pluginModel);
        boolean isAvailable = this.resourceManager.isAvailable(this.appModel, singletonList);
        RVLogger.d(this.logTag, "prepareContent appId:" + this.pluginModel.getAppId() + " appVersion " + this.pluginModel.getVersion() + " installed:" + isAvailable);
        if (isAvailable) {
            // Already installed, so the content is parsed on the calling thread from the install
            // path.
            parseContent(this.pluginModel.getAppId(), this.resourceManager.getInstallPath(this.appModel, this.pluginModel));
        } else {
            // Not installed, so work continues in the listener; content is parsed only after
            // download and install both succeed.
            this.resourceManager.downloadPlugins(this.appModel, singletonList, new PluginDownloadListener(this.appModel, this.pluginModel));
        }
        if (needReSet) {
            try {
                // Blocks the caller for at most five seconds. If the download has not finished by
                // then, setup returns anyway and the elapsed time is logged, e.g. "prepareContent
                // block 5003 ms".
                getSetupLock().await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                RVLogger.w(this.logTag, "prepareContent block error", e);
            }
            RVLogger.d(this.logTag, "prepareContent block " + (System.currentTimeMillis() - currentTimeMillis) + " ms");
        }
    }

    @Override
    public String version() {
        PluginModel pluginModel2 = this.pluginModel;
        // Reports the developer version, not the getVersion value used in the log tag.
        return pluginModel2 != null ? pluginModel2.getDeveloperVersion() : "";
    }

    /**
     * An inner class, so its callbacks can reach the outer package's parse and completion methods;
     * it keeps its own references to the models it was given.
     */
    public class PluginDownloadListener implements PluginDownloadCallback {
        public final AppModel appModel;
        public final PluginModel pluginModel;

        public PluginDownloadListener(AppModel appModel, PluginModel pluginModel) {
            this.appModel = appModel;
            this.pluginModel = pluginModel;
        }

        @Override
        public void onSingleFailed(PluginModel pluginModel, int errorCode, String errorMsg) {
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            RVLogger.w(FrameworkPluginPackage.this.logTag, "onFailed " + errorCode + " " + errorMsg);
            // Both completion hooks are called even though nothing was parsed.
            FrameworkPluginPackage.this.onPrepareDone();
            FrameworkPluginPackage.this.onParseDone();
        }

        @Override
        public void onSuccess() {
            // Installation is posted to the URGENT_DISPLAY executor instead of running on the
            // download callback's thread.
            ExecutorUtils.execute(ExecutorType.URGENT_DISPLAY, new Runnable() {

                @Override
                public void run() {
                    RVProxy.get(RVPluginResourceManager.class).installPlugins(PluginDownloadListener.this.appModel, Collections.singletonList(PluginDownloadListener.this.pluginModel), new PluginInstallCallback() {

                        @Override
                        public void onSingleFailed(PluginModel pluginModel, int errorCode, String errorMsg) {
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMsg) {
                            RVLogger.w(FrameworkPluginPackage.this.logTag, "installPlugins onFailed " + errorCode + ", " + errorMsg);
                            // An install failure finishes the package the same way a download
                            // failure does.
                            FrameworkPluginPackage.this.onPrepareDone();
                            FrameworkPluginPackage.this.onParseDone();
                        }

                        @Override
                        public void onSuccess(List<Pair<PluginModel, String>> list) {
                            RVLogger.d(FrameworkPluginPackage.this.logTag, "installPlugins onSuccess");
                            FrameworkPluginPackage frameworkPluginPackage = FrameworkPluginPackage.this;
                            // Parses from the install path looked up after installation; the list
                            // of installed pairs passed to this callback is not used.
                            frameworkPluginPackage.parseContent(PluginDownloadListener.this.pluginModel.getAppId(), FrameworkPluginPackage.this.resourceManager.getInstallPath(PluginDownloadListener.this.appModel, PluginDownloadListener.this.pluginModel));
                        }
                    });
                }
            });
        }
    }
}
