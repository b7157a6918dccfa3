/*
 * Registers preload job classes with PreloadScheduler against trigger points, guarded by the
 * initialized flag. Jobs from the app packages are registered directly. Optional jobs are looked
 * up by class name, and each is skipped when its class is absent. In the main process, it then
 * fires the process-created and resource preload points through OnPreloadPoint. GarbeRoSDK calls
 * it from doInit only when enableNetworkChangeTrigger is true.
 */
package com.alibaba.triver;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.point.OnPreloadPoint;

import app.closepreload.ProcessCloseAppPreloadJob;
import app.preload.CloseAppPreloadJob;
import app.preload.CreateAppPreloadJob;
import app.preload.ProcessPreloadJob;
import app.preload2.PkgPreloadJob;
import app.preload2.ResourcePreloadJob;

/**
 * Preload point and job registry.
 */
public class PreloadRegistry {

    /**
     * Set only after all registrations and the main-process preload calls finish. If any of them
     * throws something other than ClassNotFoundException, the flag stays false and a later call
     * registers everything again.
     */
    public static boolean initialized = false;

    public static void registerPreloadJobs(Context context) {
        if (!initialized) {
            // Some job classes are registered at more than one point. For example,
            // ProcessCloseAppPreloadJob is tied to both PROCESS_CREATE and CLOSE_APP.
            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.PROCESS_CREATE, ProcessPreloadJob.class);
            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.CREATE_APP, CreateAppPreloadJob.class);
            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.PROCESS_CREATE, ProcessCloseAppPreloadJob.class);
            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.CLOSE_APP, ProcessCloseAppPreloadJob.class);
            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.PROCESS_CREATE, CloseAppPreloadJob.class);
            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.CLOSE_APP, CloseAppPreloadJob.class);

            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.PRELOAD_RESOURCE,ResourcePreloadJob.class);
            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.CLOSE_APP, ResourcePreloadJob.class);

            PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.PRELOAD_RESOURCE, PkgPreloadJob.class);

            // Each optional job has its own try block, so a missing class skips only that job. For
            // the shop jobs, the first Class.forName throws, so both of that job's points are
            // skipped together.
            try {
                PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.PROCESS_CREATE,
                    (Class) Class.forName("com.alibaba.triver.garbero_shop.preload.ShopRenderPreloadJob"));
                PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.CLOSE_APP,
                    (Class) Class.forName("com.alibaba.triver.garbero_shop.preload.ShopRenderPreloadJob"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            try {
                PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.PROCESS_CREATE,
                    (Class) Class.forName("com.alibaba.triver.garbero_shop.preload.ShopWorkerPreloadJob"));
                PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.CLOSE_APP,
                    (Class) Class.forName("com.alibaba.triver.garbero_shop.preload.ShopWorkerPreloadJob"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            try {
                PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.DATA_PREFETCH,
                        (Class) Class.forName("com.alibaba.triver.kit.alibaba.prefetch." +
                                "dataprefetch.GarberoDataPrefetchJob"));
            } catch (ClassNotFoundException e) {
                RVLogger.e("preload cloud", e.getMessage());
            }
            try {
                PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.CREATE_APP,
                    (Class) Class.forName("com.alibaba.triver.bundle.preload.ContainerConfigPreloadJob"));
            } catch (ClassNotFoundException e) {
                RVLogger.e("preload", e.getMessage());
            }

            try {
                PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.PROCESS_CREATE,
                        (Class) Class.forName("com.alibaba.triver.garbero_shop.preload.ComponentJsPreLoadJob"));
            } catch (ClassNotFoundException e) {
                RVLogger.e("preload", e.getMessage());
            }

            try {
                PreloadScheduler.getInstance().registerJob(PreloadScheduler.PointType.PROCESS_CREATE,
                        (Class) Class.forName("com.alibaba.triver.cannal_engine.preload.TRFrameworkPreloadJob"));
            } catch (ClassNotFoundException e) {
                RVLogger.e("preload", e.getMessage());
            }

            // The preload points fire only after every job above has been registered, and only in
            // the main process.
            if (GarberoStarter.isMainProcess(context)) {
                ((OnPreloadPoint)ExtensionPoint.as(OnPreloadPoint.class).create()).processCreatedPointPreload();
                ((OnPreloadPoint)ExtensionPoint.as(OnPreloadPoint.class).create()).resourcePointPreload();
            }

            initialized = true;
        }
    }
}
