/*
 * Holds back a UI-thread preload job until the scheduler's appx latch opens, then hands the job to
 * the scheduler on the UI executor.
 */
package com.alibaba.triver.kit.api.preload.core;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.garbero.kit.api.preload.core.IPreloadJob;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Runs a UI-thread preload job after the appx job: waits for it (at most 10 seconds, as the other waiting jobs
 * do), then runs the job on the UI executor.
 */
public class PreloadJobRunnable implements Runnable {
    /**
     * All five fields are fixed at construction and passed unchanged to preLoadJob.
     */
    final PreloadScheduler scheduler;
    final String jobName;
    final IPreloadJob job;
    final Map<String, Object> params;
    final PreloadScheduler.PointType point;

    public PreloadJobRunnable(PreloadScheduler scheduler, String jobName, IPreloadJob job,
                              Map<String, Object> params, PreloadScheduler.PointType point) {
        this.scheduler = scheduler;
        this.jobName = jobName;
        this.job = job;
        this.params = params;
        this.point = point;
    }

    @Override
    public void run() {
        try {
            RVLogger.d("PreloadScheduler", "UI job " + jobName + " waiting for appx preload.");
            // The result of the timed wait is ignored, so the job runs whether the latch reached
            // zero or the 10 seconds ran out; an interrupt or other failure is only logged, and
            // the job still runs.
            scheduler.appxLatch.await(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            RVLogger.e("PreloadScheduler", "preLoad wait appx error", e);
        }
        // The wait blocks whichever thread calls run; only the preLoadJob call itself is posted to
        // the UI executor.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
            @Override
            public void run() {
                scheduler.preLoadJob(job, params, point);
            }
        });
    }
}
