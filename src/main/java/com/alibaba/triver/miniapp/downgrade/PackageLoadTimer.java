/*
 * Mirrors AppLoadTimer but watches the "packageLoadFinish" launch phase: for a live shop app it
 * schedules one background check after a tier-dependent timeout, and if monitor data exists
 * without that phase the app is downgraded. cancelTimer clears a pending check so it never runs.
 */
package com.alibaba.triver.miniapp.downgrade;

import com.alibaba.ariver.app.api.App;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;

import app.launch.LaunchMonitor;
import app.widget.config.CacheConfig;

import java.util.Timer;
import java.util.TimerTask;

public class PackageLoadTimer {

    /**
     * Written by scheduleCheck and cleared by cancelTimer; volatile so each thread reads the
     * current instance.
     */
    public volatile Timer timer;

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void scheduleCheck(final App app) {
        if (app != null && !app.isDestroyed()) {
            if (GarbeRoUrlUtils.isShopApp(app)) {
                timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        if (app != null) {
                            // package load timeout, then downgrade if packageLoadFinish launch phase not exists
                            LaunchMonitorData data = LaunchMonitor.getAppMonitorData(app);
                            // Null monitor data skips the downgrade as well, so only a recorded
                            // launch missing the phase triggers it.
                            if (data != null && !data.containsKey("packageLoadFinish")) {
                                ShopEngineDowngrader.downgrade(app, null);
                            }
                        }
                    }
                };
                int deviceTier = ShopEngineDowngrader.getDeviceTier();
                if (timer != null) {
                    timer.schedule(task, CacheConfig.getPackageLoadTimeoutSeconds(deviceTier) * 1000);
                }
            }
        }
    }
}
