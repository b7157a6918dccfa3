/*
 * Sets up the prefetch scheduling system once per application: it stores the application, then,
 * only if prefetch is supported, loads the schedule configuration, initializes client parameters,
 * installs the navigation trigger and starts the mtop prefetch helper, in that order.
 * Configuration comes from the "laz_prefetch_config" namespace, and in the main process a listener
 * reloads it on the IO executor, or clears the mtop helper when prefetch has been turned off.
 * Registration failures are logged and raised as alarms instead of being thrown.
 */
package com.zalnotra.android.compat.schedule;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.schedule.config.LazScheduleSwitchCenter;
import com.zalnotra.android.compat.schedule.config.LazScheduleTaskConfig;
import com.zalnotra.android.compat.schedule.monitor.LazSchedulePerformance;
import com.zalnotra.android.compat.schedule.parser.client.LazScheduleClientInitializer;
import com.zalnotra.android.compat.schedule.task.mtop.LazScheduleTbSpeedHelper;
import com.zalnotra.android.compat.schedule.trigger.LazScheduleNavTrigger;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.nav.Navigation;
import com.zalnotra.nav.NavRouter;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class LazScheduleManager {

    // 初始化时设置
    private static Application application;
    // 触发SDK
    private static LazScheduleNavTrigger navTrigger;

    /**
     * Null until init has been called with a non-null application.
     */
    public static Application getApplication() {
        return application;
    }

    /**
     * Synchronized so concurrent callers share one lazily created trigger.
     */
    public static synchronized LazScheduleNavTrigger getNavTrigger() {
        if (navTrigger == null) {
            navTrigger = new LazScheduleNavTrigger();
        }
        return navTrigger;
    }

    /**
     * Returns false for a null app or when prefetch is unsupported, and in the latter case clears
     * the mtop helper; the application is still stored in that case.
     */
    public static boolean init(Application app) {
        if (app == null) {
            return false;
        }
        application = app;
        if (!LazScheduleSwitchCenter.isSupportPrefetch()) {
            LazScheduleTbSpeedHelper.clear();
            return false;
        }

        // 配置参数初始化
        initConfig();

        // 接入参数初始化
        initApkParams();

        // 触发器初始化
        initNavTrigger();

        // Mtop预拉取sdk初始化
        manualInitTBSpeed();

        return true;
    }

    private static void initApkParams() {
        LazScheduleClientInitializer.init(application);
    }

    /**
     * Config loading and the update listener run only in the main process; other processes skip
     * straight to the remaining init steps.
     */
    private static void initConfig() {
        // 只在主进程 update config + register
        if (!LazGlobal.isMainProcess()) {
            return;
        }

        updateConfig();

        try {
            OConfigListener listener = new OConfigListener() {
                @Override
                public void onConfigUpdate(String namespace, Map<String, String> configs) {
                    // Updates are handled off the caller's thread, and the prefetch switch is
                    // re-checked on each update.
                    TaskExecutor.postIO(new Runnable() {
                        @Override
                        public void run() {
                            if (!LazScheduleSwitchCenter.isSupportPrefetch()) {
                                LazScheduleTbSpeedHelper.clear();
                                return;
                            }
                            updateConfig();
                        }
                    });
                }
            };
            OrangeConfig.getInstance().registerListener(new String[]{"laz_prefetch_config"}, listener, true);
        } catch (Throwable e) {
            LLog.e("LazSchedule.Manager", "register orange listener failed", e);
            LazSchedulePerformance.alarm("2001", "register orange listener failed: " + e.getMessage());
        }

        // Called even if registration above failed, and it sits outside the try, so an exception
        // here propagates out of init.
        OrangeConfig.getInstance().getConfigs("laz_prefetch_config");
    }

    /**
     * With the "nav_enable" switch on, every navigation intent passes through the trigger first,
     * and its result is returned as the hook's result.
     */
    private static void initNavTrigger() {
        try {
            if (LazScheduleSwitchCenter.isSwitchOpen("nav_enable")) {
                NavRouter.registerPriorHooker(new Navigation.NavHooker() {
                    public boolean hook(Context packageContext, Intent intent) {
                        return getNavTrigger().triggerBefore(intent);
                    }
                });
            }
        } catch (Throwable e) {
            LLog.e("LazSchedule.Manager", "registerNavTrigger error", e);
            LazSchedulePerformance.alarm("2002", "registerNavTrigger error: " + e.getMessage());
        }
    }

    /**
     * A closed "mtop_task_enable" switch clears the helper instead of initializing it.
     */
    private static void manualInitTBSpeed() {
        if (!LazScheduleSwitchCenter.isSwitchOpen("mtop_task_enable")) {
            LazScheduleTbSpeedHelper.clear();
            return;
        }
        LazScheduleTbSpeedHelper.init();
    }

    private static void updateConfig() {
        // An absent "schedule_config" value is passed on as an empty string.
        LazScheduleTaskConfig.updateConfig(LazScheduleSwitchCenter.getStringConfig("schedule_config", ""));
    }
}
