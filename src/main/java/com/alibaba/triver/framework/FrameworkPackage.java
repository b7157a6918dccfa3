/*
 * Holds a framework resource package whose setup also builds one FrameworkPluginPackage per plugin
 * listed in its app info, keyed by plugin app id. setup fills a new map, then swaps it into
 * pluginPackages and counts down setupLatch. getPluginPackages waits on that latch for at most
 * five seconds. If setup is slow or has not run, callers may therefore get the previous map or the
 * initial empty one. Both wait flags are fixed to true.
 */
package com.alibaba.triver.framework;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.content.NormalResourcePackage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FrameworkPackage extends NormalResourcePackage {
    /**
     * Starts at count one, so getPluginPackages blocks until the first setup finishes.
     */
    public CountDownLatch setupLatch = new CountDownLatch(1);
    /**
     * Replaced as a whole by setup rather than filled in place, so readers never see a half-built
     * map.
     */
    public Map<String, FrameworkPluginPackage> pluginPackages = new ConcurrentHashMap();

    @Override
    public boolean canHotUpdate(String str) {
        // Hot update is allowed only when the package has no content or mSetupLock still has count
        // one; otherwise it is refused.
        if (count() != 0 && this.mSetupLock.getCount() != 1) {
            return false;
        }
        RVLogger.d(getLogTag(), "canHotUpdate true because no content || mSetupLock.count() == 1");
        return true;
    }

    public FrameworkPackage(String packageId, ResourceContext resourceContext) {
        super(packageId, resourceContext);
    }

    public Map<String, FrameworkPluginPackage> getPluginPackages() {
        RVTraceUtils.traceBeginSection("TRFrameworkPackage_getPluginPackages");
        if (this.setupLatch.getCount() > 0) {
            try {
                // Waits five seconds at most; on timeout or interrupt the current map is returned
                // anyway.
                this.setupLatch.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                RVLogger.e("TRFrameworkResourcePackage", e);
            }
        }
        RVTraceUtils.traceEndSection("TRFrameworkPackage_getPluginPackages");
        return this.pluginPackages;
    }

    public String getDeveloperVersion() {
        if (getAppModel() == null || getAppModel().getAppInfoModel() == null) {
            // Returns an empty string when the app model or its app info is missing, the same
            // fallback TRFrameworkUtils.getFrameworkVersion uses.
            return "";
        }
        return getAppModel().getAppInfoModel().getDeveloperVersion();
    }

    @Override
    public boolean needWaitForSetup() {
        return true;
    }

    @Override
    public boolean needWaitSetupWhenGet() {
        return true;
    }

    @Override
    public void setup(boolean z) {
        RVTraceUtils.traceBeginSection("TRFrameworkPackageSetup");
        // A latch cannot be reset, so a repeated setup gets a fresh one; readers that already
        // passed the old, released latch are unaffected.
        if (this.setupLatch.getCount() == 0) {
            this.setupLatch = new CountDownLatch(1);
        }
        Map<String, FrameworkPluginPackage> packages = new ConcurrentHashMap<>();
        super.setup(z);
        if (!(getAppModel() == null || getAppModel().getAppInfoModel() == null)) {
            List<PluginModel> plugins = getAppModel().getAppInfoModel().getPlugins();
            if (plugins != null) {
                for (PluginModel pluginModel : plugins) {
                    // Each plugin gets its own resource context and a blocking setup of up to five
                    // seconds. Setup time therefore grows with the plugin count: three plugins
                    // that are not yet installed can take about fifteen seconds. Plugins sharing
                    // an app id overwrite each other, and the last one wins.
                    FrameworkPluginPackage frameworkPluginPackage = new FrameworkPluginPackage(getAppModel(), pluginModel, new ResourceContext());
                    frameworkPluginPackage.setup(true);
                    packages.put(pluginModel.getAppId(), frameworkPluginPackage);
                }
            }
        }
        this.pluginPackages = packages;
        // Readers are released only after the new map has been published.
        this.setupLatch.countDown();
        RVTraceUtils.traceEndSection("TRFrameworkPackageSetup");
    }
}
