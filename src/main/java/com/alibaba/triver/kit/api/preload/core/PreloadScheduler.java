/*
 * Runs registered preload jobs at named lifecycle points and keeps their results, keyed by class,
 * for later requests to fetch. registerJob files job classes under a PointType. startPointJobs
 * instantiates each class, reads the annotations on its preLoad method to pick an executor, and
 * submits the job. preLoadJob stores any non-null result in jobResults. takeResult removes a
 * result and getResult reads one, and both record the producing job's name under the request id.
 * Jobs marked as appx jobs count down appxLatch, and jobs marked to run after them wait on it for
 * up to ten seconds.
 */
package com.alibaba.triver.kit.api.preload.core;


import com.alibaba.garbero.kit.api.preload.core.IPreloadJob;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.preload.annotation.AppxJob;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.util3.CommonUtils2;

public class PreloadScheduler {

    /**
     * Shared instance created lazily by getInstance. The public constructor also allows separate
     * schedulers with their own tables.
     */
    public static PreloadScheduler instance;

    /**
     * The key the last render preload was made under (the render's user agent, or the worker's
     * bundle address).
     */
    public static volatile String cachedKey;

    //Map<PointType, List<Class<? extends IPreloadJob>>> 存储了各个点位需要启动的任务类
    public Map<PointType, List<Class<? extends IPreloadJob>>> preloadJobs = new HashMap<>();

    //按结果类型保存的预加载结果
    public Map<Class, JobResult> jobResults = Collections.synchronizedMap(new HashMap<Class, JobResult>());
    /**
     * Starts at one, so waiters block until the first appx job finishes. A spent latch is replaced
     * when the next appx job starts, so later waiters wait for that run.
     */
    public volatile CountDownLatch appxLatch = new CountDownLatch(1);

    //请求id对应的已取用结果的任务名称
    public Map<Long, List<String>> jobNamesByRequest = new HashMap<>();


    public static PreloadScheduler getInstance() {
        if(instance == null) {
            instance = new PreloadScheduler();
        }
        return instance;
    }

    public PreloadScheduler() {
    }

    /**
     * Pairs a result with the name of the job that produced it, so takers can record which jobs
     * served a request.
     */
    public class JobResult {
        public String jobName;
        public Object result;

        public JobResult(String jobName, Object result) {
            this.jobName = jobName;
            this.result = result;
        }
    }

    /**
     * Stores a non-null result under its runtime class, so lookups must use that exact class, and
     * a later result of the same class replaces the earlier one. For example, a job returning a
     * String is fetched with takeResult(id, String.class). Exceptions from the job are logged and
     * leave jobResults unchanged.
     */
    public final void preLoadJob(IPreloadJob job, Map<String, Object> params, PointType pointType) {
        Object result = null;
        try {
            result = job.preLoad(params, pointType);
            if (result != null) {
                JobResult jobResult = new JobResult(job.getJobName(), result);
                jobResults.put(result.getClass(), jobResult);

                RVLogger.d("PreloadScheduler", job.getJobName() + " preload finish with result.");
            } else {
                RVLogger.d("PreloadScheduler", job.getJobName() + " preload finish with no result.");
            }
        } catch (Exception e) {
            RVLogger.e("PreloadScheduler", job.getJobName() + " preload error", e);
        }
    }


    /**
     * Removes the entry, so only one caller receives a given result, and appends the producing
     * job's name to the list for requestID. Returns null when nothing is stored for that class.
     */
    public <T> T takeResult(long requestID, Class<T> resultClass) {
        JobResult jobResult = this.jobResults.remove(resultClass);
        if(jobResult != null && jobResult.result != null) {
            T result = (T) jobResult.result;
            try {
                if(jobNamesByRequest != null) {
                    List<String> jobNames = jobNamesByRequest.get(requestID);
                    if(jobNames == null) {
                        jobNames = new ArrayList<>();
                        jobNames.add(jobResult.jobName);
                        jobNamesByRequest.put(requestID, jobNames);
                    } else {
                        jobNames.add(jobResult.jobName);
                    }
                }
            } catch (Throwable e) {
                RVLogger.e("PreloadScheduler",  jobResult.jobName + " class cast error", e);
            }
            return result;
        }
        return null;
    }

    /**
     * Same as takeResult but leaves the entry in place, so several requests can share it. Each
     * call still appends the job name, so a request that reads twice lists the name twice.
     */
    public <T> T getResult(long requestID, Class<T> resultClass) {
        JobResult jobResult = this.jobResults.get(resultClass);
        if(jobResult != null && jobResult.result != null) {
            T result = (T) jobResult.result;
            try {
                if(jobNamesByRequest != null) {
                    List<String> jobNames = jobNamesByRequest.get(requestID);
                    if(jobNames == null) {
                        jobNames = new ArrayList<>();
                        jobNames.add(jobResult.jobName);
                        jobNamesByRequest.put(requestID, jobNames);
                    } else {
                        jobNames.add(jobResult.jobName);
                    }
                }
            } catch (Throwable e) {
                RVLogger.e("PreloadScheduler",  jobResult.jobName + " class cast error", e);
            }
            return result;
        }
        return null;
    }


    /**
     * Returns the list recorded by takeResult and getResult, or null if that request took nothing.
     */
    public List<String> getJobNames(long requestID) {
        if(jobNamesByRequest != null) {
            return jobNamesByRequest.get(requestID);
        }
        return null;
    }

    /**
     * Lifecycle points at which registered jobs start. The point is also passed to each job's
     * preLoad.
     */
    public enum PointType {
        PROCESS_CREATE,
        PRELOAD_RESOURCE,
        WIDGET_START,
        WIDGET_V2_START,
        WIDGET_V3_START,
        CREATE_ACTIVITY,
        CREATE_APP,
        CLOSE_APP,
        AFTER_OPEN_PAGE,
        DATA_PREFETCH,
        AFTER_PARSE_PACKAGE,
        PROCESS_DIED,
        AFTER_PAGE_LOADED,
        MIX_ENGINE_START,
        APP_INFO_GET // applicationInfo查询的时候
    }

    public void startPointJobs(PointType point, Map<String, Object> params) {
        // Global and per-point switches in CommonUtils2 can stop scheduling before any job is
        // created.
        if(CommonUtils2.isPreloadSchedulerClosed()) {
            RVLogger.d("PreloadScheduler","PreloadScheduler close");
            return;
        }
        if(CommonUtils2.isPreloadPointClosed(point)) {
            RVLogger.d("PreloadScheduler","PreloadScheduler "+point+" point preload close");
            return;
        }
        List<Class<? extends IPreloadJob>> pointJobs = preloadJobs.get(point);
        if(pointJobs != null) {
            // Jobs are submitted in registration order. Their actual run order then depends on
            // each executor.
            for (final Class<? extends IPreloadJob> pointJobClass : pointJobs) {
                if(pointJobClass != null) {
                    final String jobName = pointJobClass.getSimpleName();
                    String logMsg = jobName+" preload start";
                    RVLogger.d("PreloadScheduler", logMsg);

                    try {
                        // A fresh instance is made on every call, so each job class needs an
                        // accessible no-argument constructor. Any failure is logged and the loop
                        // moves on to the next class.
                        final IPreloadJob job = pointJobClass.newInstance();
                        if(job == null) {
                            RVLogger.d("PreloadScheduler","PreloadScheduler this is a null job");
                            continue;
                        }
                        if(CommonUtils2.isPreloadJobClosed(job.getJobName())) {
                            RVLogger.d("PreloadScheduler","PreloadScheduler "+job.getJobName()+" job close");
                            continue;
                        }

                        // preLoad is looked up with exactly (Map, PointType) parameters. Its
                        // PreloadThreadType annotation chooses the executor, and IDLE is used when
                        // none is given.
                        final Method preLoadMethod = pointJobClass.getMethod("preLoad", Map.class, PointType.class);
                        PreloadThreadType preloadThreadType = preLoadMethod.getAnnotation(PreloadThreadType.class);
                        ExecutorType executorType = null;
                        if(preloadThreadType != null) {
                            executorType = preloadThreadType.value();
                        }

                        if(executorType == null) {
                            executorType = ExecutorType.IDLE;
                        }
                        //非UI线程的任务直接提交到对应的线程池
                        if(executorType != ExecutorType.UI) {
                            // Non-UI jobs run on their chosen executor. An appx job holds the
                            // scheduler's lock while running, so two appx jobs never overlap, and
                            // it counts the latch down after preLoadJob returns.
                            RVProxy.get(RVExecutorService.class).getExecutor(executorType).execute(new Runnable() {
                                @Override
                                public void run() {
                                    AppxJob appxJob = preLoadMethod.getAnnotation(AppxJob.class);
                                    if(appxJob != null && appxJob.value()) {
                                        //如果IDLE线程中有appx任务担任任务，则需要单独管理
                                        synchronized (PreloadScheduler.this) {
                                            // Re-arm a latch already released by an earlier appx
                                            // job, so jobs waiting from now on wait for this run.
                                            if(appxLatch.getCount() == 0) {
                                                appxLatch = new CountDownLatch(1);
                                            }

                                            RVLogger.d("PreloadScheduler", jobName+" is appx job begin.");
                                            preLoadJob(job, params, point);
                                            RVLogger.d("PreloadScheduler", jobName+" is appx job end.");

                                            appxLatch.countDown();
                                        }
                                    } else {
                                        //如果IDLE队列中不是appx任务，但是需要跟appx任务竞争资源，应该等待appx任务执行致指定的
                                        RunningAfterAppxJob runningAfterAppxJob = preLoadMethod.getAnnotation(RunningAfterAppxJob.class);
                                        // Jobs flagged to run after appx jobs wait up to 10
                                        // seconds for the latch, then run whether or not it
                                        // opened.
                                        if(runningAfterAppxJob != null && runningAfterAppxJob.value()) {
                                            synchronized (this) {
                                                try {
                                                    RVLogger.d("PreloadScheduler", "Sync job "+jobName+" waiting for appx preload.");
                                                    appxLatch.await(10, TimeUnit.SECONDS);
                                                    RVLogger.d("PreloadScheduler", "Sync job "+jobName+" begin.");
                                                } catch (Exception e) {
                                                    RVLogger.e("PreloadScheduler", "preLoad wait appx error", e);
                                                }
                                            }
                                        }
                                        preLoadJob(job, params, point);
                                    }
                                }
                            });
                        } else if(preloadThreadType.value() == ExecutorType.UI) {
                            //如果@PreloadThreadType注解中指定了在UI线程，检查是否需要在appx任务之后执行，若是，则使用IDLE线程启动，否则就使用UI线程
                            RunningAfterAppxJob runningAfterAppxJob = preLoadMethod.getAnnotation(RunningAfterAppxJob.class);
                            // UI-annotated jobs that must follow appx jobs are handed to the IDLE
                            // executor through PreloadJobRunnable with this scheduler. Other UI
                            // jobs are posted straight to the UI executor.
                            if(runningAfterAppxJob != null && runningAfterAppxJob.value()) {
                                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new PreloadJobRunnable(PreloadScheduler.this, jobName, job, params, point));
                            } else {
                                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        preLoadJob(job, params, point);
                                    }
                                });
                            }
                        }
                    } catch (Throwable e) {
                        RVLogger.e("PreloadScheduler", jobName+" invoke error", e);
                    }
                    RVLogger.e("PreloadScheduler", jobName+" preload job commit.");
                }
            }
        } else {
            RVLogger.e("PreloadScheduler", point+" list is null");
        }
    }

    /**
     * 向预加载结果中添加任务结果
     */
    public <T> void putResult(Class<T> clazz, IPreloadJob job, T result) {
        // Stores a result under a caller-chosen class, unlike preLoadJob, which keys by runtime
        // class. Any existing entry for that class is replaced.
        jobResults.put(clazz, new JobResult(job.getJobName(), result));
    }

    /**
     * 注册任务类
     */
    public void registerJob(PointType point, Class<? extends IPreloadJob> clazz) {
        // A class already listed under the same point is not added again. The same class can still
        // be registered at several points and then runs at each of them.
        List<Class<? extends IPreloadJob>> list = preloadJobs.get(point);
        if(list != null){
            if(!list.contains(clazz)) {
                list.add(clazz);
            }
        } else {
            list = new ArrayList<>();
            list.add(clazz);
            preloadJobs.put(point, list);
        }
    }
}
