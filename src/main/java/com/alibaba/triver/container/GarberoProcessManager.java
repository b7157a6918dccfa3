/*
 * Manages a pool of sub-process slots that host app activities, each slot a ProcessInfo entry in
 * the static processList holding a ProcessSpec and a status. A launch runs through
 * preLaunchActivity or launchOrReuseProcess: getNextLaunchSpec picks a slot, bindProcessService
 * starts and binds that slot's IPC service and marks it FOREGROUND, and a BinderDeathRecipient
 * tears the slot down if the service process dies. moveToBackground and removeFromStack demote
 * slots, and memory-trim callbacks mark surplus slots RELEASING. A CleanWorker on a dedicated
 * worker thread then kills those processes and matches statuses to the processes that are really
 * running. Caps come from remote config by device level, and most state changes synchronize on the
 * singleton instance.
 */
package com.alibaba.triver.container;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.ipc.IpcServerUtils;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.api.IIpcChannel;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcChannelManager;
import com.alibaba.ariver.kernel.ipc.IpcClientKernelUtils;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.triver.GarberoStarter;
import com.alibaba.triver.ipc.client.IpcMsgClientService;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.garbero.kit.api.proxy.IDeviceInfoProxy;
import com.alibaba.triver.point.OnPreloadPoint;
import com.alibaba.triver.utils.CommonUtils;
import app.widget.config.ZalvoVexController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton reached through getInstance. Building it registers the monitor and the config
 * listener, computes the limits, and starts the worker thread and the memory watch, in that order.
 */
public class GarberoProcessManager {

    /**
     * Caps on FOREGROUND slots for high, medium and other device levels; config updates can
     * replace them, and updateProcessLimits copies one of them into maxProcessNum.
     */
    public static int topMaxProcessNum = 4;
    public static int mediumMaxProcessNum = 3;
    public static int bottomMaxProcessNum = 1;

    /**
     * Caps on busy slots (PRELAUNCHED plus READY_IDLE) per device level; updateProcessLimits
     * copies one of them into maxIdleProcessNum, which the cleaners compare against.
     */
    public static int topMaxIdleProcessNum = 2;
    public static int mediumMaxIdleProcessNum = 1;
    public static int bottomMaxIdleProcessNum = 1;

    /**
     * Effective limits, zero until updateProcessLimits runs. A maxProcessNum of 0 makes
     * getNextLaunchSpec and getCurrentProcessName return null; preLaunchActivity forces it to 0 on
     * the stop-all switch and to 1 in single-process mode.
     */
    public static int maxIdleProcessNum = 0;
    public static int maxProcessNum = 0;
    /**
     * One entry per slot; findProcessBySpec matches entries by spec identity, and every lookup
     * helper returns the first match in list order.
     */
    public static final List<ProcessInfo> processList = new ArrayList<ProcessInfo>();
    /**
     * appId to weak reference of the activity shown for that app; putActivity replaces entries and
     * removeProxyAndFinish drains them.
     */
    public static Map<String, WeakReference<Activity>> activityRefs = new ConcurrentHashMap<>();
    /**
     * Volatile so double-checked locking in getInstance publishes a fully built object. Many
     * methods synchronize on this field, and synchronizing on null throws NullPointerException, so
     * those methods need getInstance to have run first.
     */
    public static volatile GarberoProcessManager instance = null;
    /**
     * Created only by startWorkerThread in the main process; both fields stay null until then, and
     * code that posts to workerHandler needs them set.
     */
    public HandlerThread workerThread;
    public Handler workerHandler;
    public Object lock = new Object();

    /**
     * Shared periodic worker; removeCallbacks(cleanWorker) removes postings of this exact object,
     * while one-shot workers are separate instances that removeCallbacks does not affect.
     */
    public CleanWorker cleanWorker = new CleanWorker();
    public String[] stopAppIds;

    /**
     * Describes one slot: the activity and IPC service classes it runs, and the suffix appended to
     * the package name to form its process name. binder and deathRecipient are filled once the
     * service connects and cleared when the slot is released.
     */
    public static class ProcessSpec {
        public Class<? extends GarberoSubActivity> activityClass;
        public Class<? extends IpcMsgClientService> serviceClass;
        public String processSuffix;
        public volatile IBinder binder;
        public volatile BinderDeathRecipient deathRecipient;

        /**
         * Equality uses the two classes and the suffix only, so a spec with a live binder equals a
         * fresh spec with the same three fields.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null) return false;

            if (o instanceof ProcessSpec) {
                return activityClass.equals(((ProcessSpec) o).activityClass) && serviceClass.equals(((ProcessSpec) o).serviceClass) &&
                    processSuffix.equals(((ProcessSpec) o).processSuffix);
            }

            return false;
        }
    }

    /**
     * Mutable record for one slot; every field except spec is rewritten as the slot moves between
     * statuses.
     */
    public static class ProcessInfo {
        /**
         * Lifecycle: NEW becomes PRELAUNCHED in preLaunchProcess and FOREGROUND in
         * pushProcessStack, then BACKGROUND, READY_IDLE or RELEASING through the move, remove and
         * clean methods, and CleanWorker returns released slots to NEW.
         */
        public static int STATUS_NEW = 0;
        public static int STATUS_PRELAUNCHED = 1;
        public static int STATUS_FOREGROUND = 2;
        public static int STATUS_BACKGROUND = 3;
        public static int STATUS_RELEASING = 4;
        public static int STATUS_READY_IDLE = 5;

        public ProcessInfo(ProcessSpec spec) {
            this.spec = spec;
        }

        /**
         * Set only through updatePidByAppId; isGarberoTask compares it with a task id.
         */
        public int pid;
        public ProcessSpec spec;
        public int status = STATUS_NEW;
        public String appId;
        /**
         * Start token of the app record in this slot, also the key of its IPC client channel;
         * resetProcessInfo sets it to 0.
         */
        public long startToken;

        @Override
        public String toString() {
            // Printed by printStatus for each slot after most state changes.
            return "ProcessInfo:" + spec.processSuffix + ",status:" + status + ",appId:" + appId + ",apptoken:" + startToken;
        }
    }

    public static int getForegroundCount() {
        return countForegroundProcesses();
    }

    public static int getMaxProcessNum() {
        return maxProcessNum;
    }

    /**
     * Inner class, so it can call the manager's methods. It is linked to the service binder in
     * bindDeathRecipient and keeps the record and connection so binderDied can finish the app,
     * unbind, and hand the slot to CleanWorker.
     */
    public class BinderDeathRecipient implements IBinder.DeathRecipient {
        public Context appContext;
        public ProcessSpec spec;
        public ServiceConnection connection;
        public RVAppRecord record;

        public BinderDeathRecipient(Context context, ProcessSpec spec, RVAppRecord record, ServiceConnection connection) {
            // Holds the application context rather than the given context, so the recipient keeps
            // no activity alive.
            appContext = context.getApplicationContext();
            this.connection = connection;
            this.spec = spec;
            this.record = record;
        }

        @Override
        public void binderDied() {
            ProcessInfo processInfo = null;
            // Uses the same monitor as the methods that synchronize on instance, so slot changes
            // here do not interleave with launches or cleanups.
            synchronized (GarberoProcessManager.getInstanceOrNull()) {
                try {
                    RVLogger.d("TalrenorGarbero:GarberoInit", "binderDied in: " + spec.serviceClass);
                    // A return inside this try still runs the finally block, so the slot is marked
                    // RELEASING even when a process with that name is still running.
                    if (GarberoStarter.isProcessRunning(appContext, buildProcessName(spec))) {
                        return;
                    }

                    if (appContext == null || connection == null) {
                        return;
                    }

                    // Order: finish the tracked activity, drop the IPC channel under the start
                    // token, then removeFromStack with finish=true, which resets the slot to NEW;
                    // the finally block then overrides that with RELEASING so CleanWorker finishes
                    // the release.
                    if (record != null) {
                        removeProxyAndFinish(record.getAppId());
                        IpcChannelManager.getInstance().unRegisterClientChannel(record.getStartToken());

                        GarberoProcessManager.getInstance().removeFromStack(record.getAppId(), true);
                    }
                    // unbindService throws IllegalArgumentException for a connection that is not
                    // bound; that case and any other failure are ignored so the preload hook still
                    // runs.
                    try {
                        if (connection != null) {
                            appContext.unbindService(connection);
                        }
                    } catch (Throwable t) {

                    }
                    
                    // The preload hook is posted to the UI executor, so it runs later on that
                    // executor and not under this lock.
                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                        @Override
                        public void run() {
                            OnPreloadPoint onPreloadPoint = ExtensionPoint.as(OnPreloadPoint.class).create();
                            onPreloadPoint.processDiedPreload();
                        }
                    });
                } catch (Exception e) {
                    RVLogger.e("TalrenorGarbero:GarberoInit", "binderDied exception:", e);
                } finally {
                    // markProcessReleasing needs a non-null entry, so the spec must be the same
                    // object held by some processList entry.
                    processInfo = findProcessBySpec(spec);
                    markProcessReleasing(processInfo);
                }
            }
        }
    }

    /**
     * registerMemoryWatch(true) retries through workerHandler, so startWorkerThread has to run
     * before it, as it does here.
     */
    public GarberoProcessManager() {
        initMonitor();

        try {
            // The callback ignores the map it is given and reads the whole group again from the
            // proxy.
            RVProxy.get(IConfigProxy.class).registerListener("garbero_common_config", new IConfigProxy.ConfigListener() {
                @Override
                public void onConfigUpdate(Map<String, String> configs) {
                    try {
                        // A null result is retried once; if it is still null, every key below
                        // reads as empty and the current caps stay.
                        Map<String, String> newConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
                        if (newConfig == null) {
                            newConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
                        }

                        // Each key is parsed with Integer.valueOf; for example "5" sets the cap to
                        // 5. A non-numeric value throws NumberFormatException, which jumps to the
                        // catch and skips the keys after it and the refresh of the limits.
                        String max = newConfig != null? newConfig.get("topMaxProcessNum") : "";
                        RVLogger.d("TalrenorGarbero:GarberoInit", "update max:" + max);
                        if (!TextUtils.isEmpty(max)) {
                            topMaxProcessNum = Integer.valueOf(max);
                        }

                        max = newConfig != null? newConfig.get("mediumMaxProcessNum") : "";
                        RVLogger.d("TalrenorGarbero:GarberoInit", "update medium:" + max);
                        if (!TextUtils.isEmpty(max)) {
                            mediumMaxProcessNum = Integer.valueOf(max);
                        }

                        max = newConfig != null? newConfig.get("bottomMaxProcessNum") : "";
                        RVLogger.d("TalrenorGarbero:GarberoInit", "update bottom:" + max);
                        if (!TextUtils.isEmpty(max)) {
                            bottomMaxProcessNum = Integer.valueOf(max);
                        }

                        max = newConfig != null? newConfig.get("topMaxIdleProcessNum") : "";
                        RVLogger.d("TalrenorGarbero:GarberoInit", "update max idle:" + max);
                        if (!TextUtils.isEmpty(max)) {
                            topMaxIdleProcessNum = Integer.valueOf(max);
                        }

                        max = newConfig != null? newConfig.get("mediumMaxIdleProcessNum") : "";
                        RVLogger.d("TalrenorGarbero:GarberoInit", "update medium idle:" + max);
                        if (!TextUtils.isEmpty(max)) {
                            mediumMaxIdleProcessNum = Integer.valueOf(max);
                        }

                        max = newConfig != null? newConfig.get("bottomMaxIdleProcessNum") : "";
                        RVLogger.d("TalrenorGarbero:GarberoInit", "update bottom idle:" + max);
                        if (!TextUtils.isEmpty(max)) {
                            bottomMaxIdleProcessNum = Integer.valueOf(max);
                        }

                        RVLogger.d("TalrenorGarbero:GarberoInit", "update ar config");
                        // Clears stopAppIds and recomputes maxProcessNum and maxIdleProcessNum
                        // from the caps just read, so new values take effect only at this step.
                        stopAppIds = null;
                        refreshProcessLimits();
                    } catch (Exception e) {
                        RVLogger.e("TalrenorGarbero:GarberoInit", "onConfigUpdate exception:", e);
                    }
                }
            });
        } catch (Throwable t) {
            // A failed registration is only logged; the constructor continues with the default
            // caps.
            RVLogger.d("TalrenorGarbero:GarberoInit", t.getMessage());
        }

       updateProcessLimits();
        startWorkerThread();
        registerMemoryWatch(true);
    }

    public static void refreshProcessLimits() {
        updateProcessLimits();
    }

    public static void updateProcessLimits() {
        try {
            // The device level is compared with enum ordinals. With default caps, High gives 4
            // processes and 2 idle, Medium 3 and 1, and any other level 1 and 1.
            int score = RVProxy.get(IDeviceInfoProxy.class).getDeviceLevel();
            if (score == CommonUtils.NewDeviceLevel.High.ordinal()) {
                maxProcessNum = topMaxProcessNum;
                maxIdleProcessNum = topMaxIdleProcessNum;
            } else if (score == CommonUtils.NewDeviceLevel.Medium.ordinal()) {
                maxProcessNum = mediumMaxProcessNum;
                maxIdleProcessNum = mediumMaxIdleProcessNum;
            } else {
                maxProcessNum = bottomMaxProcessNum;
                maxIdleProcessNum = bottomMaxIdleProcessNum;
            }
        } catch (Throwable t) {
            maxProcessNum = mediumMaxProcessNum;
            maxIdleProcessNum = mediumMaxIdleProcessNum;
        }
    }

    /**
     * 查看是否是triver的task
     */
    public static boolean isGarberoTask(int taskId) {
        // -1 stands for no task and never matches.
        if(taskId == -1) {
            return false;
        }
        try {
            // Reads the list without a lock; an exception during the scan, such as
            // ConcurrentModificationException, is logged and the result is false.
            for (ProcessInfo process : processList) {
                if (process.pid == taskId) {
                    return true;
                }
            }
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero:GarberoInit", "isGarberoTask error", e);
        }
        return false;
    }

    public static int getActiveProcessCount() {
        return countForegroundProcesses();
    }

    public static int countNewProcesses() {
        return countByStatus(ProcessInfo.STATUS_NEW);
    }

    /**
     * Busy slots are those holding a process not serving an app; the cleaners compare this sum
     * against maxIdleProcessNum.
     */
    public static int countBusyProcesses() {
        return countByStatus(ProcessInfo.STATUS_PRELAUNCHED) + countByStatus(ProcessInfo.STATUS_READY_IDLE);
    }

    /**
     * Plain linear scan without a lock; callers that need a stable answer hold the instance
     * monitor.
     */
    public static int countByStatus(int status) {
        int count = 0;
        for (ProcessInfo pi : processList) {
            if (pi.status == status) count++;
        }

        return count;
    }

    public static int countForegroundProcesses() {
        return countByStatus(ProcessInfo.STATUS_FOREGROUND);
    }

    /**
     * Double-checked locking; the outer check skips the lock once the instance exists, and the
     * inner check keeps a second thread from building another one.
     */
    public static GarberoProcessManager getInstance() {
        if (instance == null) {
            synchronized (GarberoProcessManager.class) {
                if (instance == null) {
                    instance = new GarberoProcessManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns null before the first getInstance instead of building the manager, for callbacks
     * that must not start it.
     */
    public static GarberoProcessManager getInstanceOrNull() {
        return instance;
    }

    public static int getBusyProcessCount() {
        return countBusyProcesses();
    }

    public static int getPreloadableCount() {
        return countNewProcesses();
    }

    public static int getMaxIdleProcessNum() {
        return maxIdleProcessNum;
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty.
     */
    public static ProcessInfo getLastProcessInfo() {
        return processList.get(processList.size() - 1);
    }

    /**
     * Returns the shared list itself, raw-typed, so callers cast it and see every later change.
     */
    public static List getProcessList(){
        return  processList;
    }

    /**
     * An older live activity for the same appId is finished before the new one is stored, so each
     * appId tracks at most one activity.
     */
    public static void putActivity(String appId, Activity activity) {
        try {
            WeakReference<Activity> weakReferenceOld = activityRefs.remove(appId);
            if (weakReferenceOld != null && weakReferenceOld.get() != null) {
                Activity activityOld = weakReferenceOld.get();
                activityOld.finish();
            }

            WeakReference<Activity> weakReference = new WeakReference(activity);
            activityRefs.put(appId, weakReference);
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero:GarberoInit", "addProxy error", e);
        }
    }

    /**
     * Returns null rather than an empty list when no slot is FOREGROUND.
     */
    public List<Long> getForegroundTokens() {
        List<Long> fgTokens = new ArrayList<Long>();
        for (ProcessInfo pi : processList) {
            if (pi.status == ProcessInfo.STATUS_FOREGROUND) {
                fgTokens.add(pi.startToken);
            }
        }

        if (fgTokens.size() != 0) {
            return fgTokens;
        }

        return null;
    }

    /**
     * Updates every entry with that appId, not only the first; an empty or null appId updates
     * nothing.
     */
    public static void updatePidByAppId(String appId, int pid) {
        for (ProcessInfo pi : processList) {
            if (!TextUtils.isEmpty(appId) && appId.equals(pi.appId)) {
                pi.pid = pid;
            }
        }
    }
    
    /**
     * The first entry in list order wins, so earlier slots are preferred for every status lookup
     * below.
     */
    public final ProcessInfo findProcessByStatus(int status) {
        for (ProcessInfo pi : processList) {
            if (pi.status == status) {
                return pi;
            }
        }
        return null;
    }

    public final ProcessInfo getBackgroundInfo() {
        return findProcessByStatus(ProcessInfo.STATUS_BACKGROUND);
    }

    public final ProcessInfo getPreloadableInfo() {
        return findProcessByStatus(ProcessInfo.STATUS_NEW);
    }

    public ProcessInfo getPrelaunchedInfo() {
        return findProcessByStatus(ProcessInfo.STATUS_PRELAUNCHED);
    }

    public ProcessInfo getReadyIdleInfo() {
        return findProcessByStatus(ProcessInfo.STATUS_READY_IDLE);
    }

    public final ProcessInfo getForegroundInfo() {
        return findProcessByStatus(ProcessInfo.STATUS_FOREGROUND);
    }

    public final ProcessInfo getReleasingInfo() {
        return findProcessByStatus(ProcessInfo.STATUS_RELEASING);
    }

    /**
     * 修改process info的状态
     */
    public static void resetProcessInfo(ProcessInfo matched, int status) {
        // Clearing appId and startToken means findProcessByAppId and getStartToken2 stop matching
        // this slot; pid and spec are kept.
        matched.appId = null;
        matched.startToken = 0;
        matched.status = status;
    }

    public int readMaxProcessNum() {
        return maxProcessNum;
    }

    /**
     * Preference order: the READY_IDLE process, then a PRELAUNCHED one, then a NEW one while under
     * the cap, then reuse of a BACKGROUND one, then of a FOREGROUND one. Null means nothing can
     * host the launch.
     */
    public final ProcessSpec getNextLaunchSpec() {
        // Java monitors are reentrant, so preLaunchActivity can call this while already holding
        // the instance monitor.
        synchronized (instance) {
            try {
                // A cap of 0 means multi-process launching is switched off, for example by the
                // stop-all config.
                if (maxProcessNum == 0) {
                    return null;
                }

                ProcessSpec targetSpec;
                ProcessInfo info;
                info = getReadyIdleInfo();
                if (info != null) {
                    targetSpec = info.spec;
                    RVLogger.d("TalrenorGarbero:GarberoInit", "Use last process: " + getProcessNameOf(info));
                    return targetSpec;
                }

                info = getPrelaunchedInfo();
                if (info != null) {
                    RVLogger.d("TalrenorGarbero:GarberoInit", "Use idle process: " + getProcessNameOf(info));
                    return info.spec;
                }

                // The loop body runs once: it returns a slot or reaches the break.
                for (; ; ) {
                    // A new process is used only under the cap. For example, with a cap of 3 and
                    // three FOREGROUND entries, a NEW entry is skipped and a background process,
                    // or failing that a foreground one, is reused.
                    if (countForegroundProcesses() < maxProcessNum) {
                        //stage 3, use a new process
                        info = getPreloadableInfo();
                        if (info != null) {
                            targetSpec = info.spec;
                            RVLogger.d("TalrenorGarbero:GarberoInit", "Use new process: " + getProcessNameOf(info));
                            // Taking a NEW slot means no process was prelaunched, so the launch is
                            // tagged in the record's scene params.
                            RVAppRecord appRecord = RVMain.getAppRecord(info.startToken);
                            if (appRecord != null && appRecord.getSceneParams() != null) {
                                appRecord.getSceneParams().putString("processModel", "subProcessPreloadMiss");
                            }
                            return targetSpec;
                        }
                    }

                    //stage 4, use current
                    info = getBackgroundInfo();
                    if (info != null) {
                        ProcessSpec spec = info.spec;
                        if (spec != null) {
                            RVLogger.d("TalrenorGarbero:GarberoInit", "Reuse background info: " + getProcessNameOf(info));
                            return spec;
                        }
                    }

                    break;
                }

                // Here info is the background lookup result, non-null only for a BACKGROUND entry
                // without a spec; that entry's app record, if any, is finished before a foreground
                // slot is taken over.
                RVAppRecord appRecord = info != null ? RVMain.getAppRecord(info.startToken) : null;
                //stage 5, fallback
                info = getForegroundInfo();
                if (info != null) {
                    if(appRecord != null){
                        appRecord.finishClient();
                    }
                    RVLogger.d("TalrenorGarbero:GarberoInit", "Fallback: Reuse info:" + getProcessNameOf(info));
                    return info.spec;
                }

                // Nothing can host the launch, so a one-shot CleanWorker is posted to match
                // statuses to running processes; this needs workerHandler to be set.
                workerHandler.post(new CleanWorker(true));
                RVLogger.e("TalrenorGarbero:GarberoInit", "Error, Can't find container to launch, please Check");

                return null;
            } finally {
                RVLogger.d("TalrenorGarbero:GarberoInit", "getNextLaunchActivityInfo finish");
                printStatus();
            }
        }
    }

    /**
     * For example, package com.example with suffix ":wml1" gives "com.example:wml1". Any exception
     * yields the literal "unknown process", which matches no running process.
     */
    public final String buildProcessName(ProcessSpec spec) {
        try {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            return context.getPackageName() + spec.processSuffix;
        } catch (Exception e) {
        }

        return "unknown process";
    }

    public final String getProcessNameOf(ProcessInfo processInfo) {
        return buildProcessName(processInfo.spec);
    }

    /**
     * Compares by reference, not equals, so a spec object built elsewhere finds no entry even with
     * identical fields.
     */
    public final ProcessInfo findProcessBySpec(ProcessSpec spec) {
        for (ProcessInfo pi : processList) {
            if (pi.spec == spec) {
                return pi;
            }
        }
        return null;
    }

    /**
     * First entry whose appId equals the argument; an empty or null appId finds nothing.
     */
    public final ProcessInfo findProcessByAppId(String appId) {
        for (ProcessInfo pi : processList) {
            if (!TextUtils.isEmpty(appId) && appId.equals(pi.appId)) {
                return pi;
            }
        }
        return null;
    }

    /**
     * Returns -1 when appId is empty or no slot holds it.
     */
    public long getStartToken2(String appId) {
        RVLogger.d("TalrenorGarbero:GarberoInit", "getStartToken:" + appId);
        for (ProcessInfo processInfo : processList) {
            if (!TextUtils.isEmpty(appId) && appId.equals(processInfo.appId)) {
                return processInfo.startToken;
            }
        }
        return -1;
    }

    /**
     * Registers the dimensions and the phoneScore measure that the commit methods later report
     * under the same module and point names.
     */
    public final void initMonitor() {
        try {
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension("IsHitHotStart");
            dimensionSet.addDimension("AppID");
            dimensionSet.addDimension("PreLaunchProcess");
            dimensionSet.addDimension("PreLaunchProcessPhase");

            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(new Measure("phoneScore"));
            AppMonitor.register("Garbero_Process", "LaunchProcess", measureSet, dimensionSet);
        }catch (Throwable t){
            RVLogger.e("TalrenorGarbero:GarberoInit", "initMonitor exception:", t);
        }
    }

    public ProcessSpec preLaunchActivity(Context context, RVAppRecord record) {
        ProcessSpec spec = null;
        int wml1Model = 0;
        boolean failed = false;

        // Config is checked before taking the lock; without the group, the kill switches and
        // single mode are skipped.
        Map<String, String> newConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
        if (newConfig != null) {
            try {
                String appId = record.getAppId();
                // The stop-all switch sets maxProcessNum to 0, and it stays 0 until
                // updateProcessLimits runs again, for example on a config update.
                String stop = newConfig.get("garberoStopAllMultiProcess");
                if ("true".equalsIgnoreCase(stop)) {

                    maxProcessNum = 0;
                    return null;
                } else {
                    // Comma-separated ids compared exactly, without trimming: "a,b" blocks app b,
                    // while "a, b" yields " b", which does not.
                    stop = newConfig.get("garberoStopMultiProcessAppId");
                    if (!TextUtils.isEmpty(stop)) {
                        String[] ids = stop.split(",");
                        for (String id: ids) {
                            if (appId.equals(id)) {

                                return null;
                            }
                        }
                    }
                }

                // Single mode forces a cap of 1 and launches into a newly built spec with the
                // ":wml1" suffix instead of choosing a slot.
                String single = newConfig.get("garberoSingleMultiProcessMode");
                wml1Model = "true".equals(single) ? 1 : 0;
                if (wml1Model == 1) {
                    maxProcessNum = 1;
                }
            } catch (Exception e) {
                RVLogger.e("TalrenorGarbero:GarberoInit", "getNextLaunchActivityInfo error", e);
            }
        }

        try {
            synchronized (instance) {
                String appId = record.getAppId();
                if (wml1Model == 1) {
                    spec = new ProcessSpec();
                    spec.activityClass = GarberoSubActivity.class;
                    spec.serviceClass = IpcMsgClientService.IpcMsgClientService1.class;
                    spec.processSuffix = ":wml1";
                } else {
                    spec = getNextLaunchSpec();
                }

                if (spec != null) {
                    final ProcessSpec launchSpec = spec;
                    // Posted at the front of the worker queue, ahead of any queued CleanWorker
                    // runs; it records whether the target process was already running when the job
                    // runs.
                    workerHandler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                commitStartActivityInfo(launchSpec, appId);
                            } catch (Exception e) {
                            }
                        }
                    });
                }

                // A null spec returns null without binding; the finally block still logs the
                // status.
                if (spec == null) {
                    return null;
                }

                // Binding marks the slot FOREGROUND; startAppThread then schedules a cleanup pass
                // for 15 seconds later.
                bindProcessService(context, record, spec);
                startAppThread();
            }
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero:GarberoInit", "preLaunchActivity exception:", e);
            failed = true;
        } finally {
            RVLogger.d("TalrenorGarbero:GarberoInit", "preLaunchActivity finish");
            printStatus();
        }

        // On failure, revertLaunchSetting puts the slot back to NEW or PRELAUNCHED depending on
        // whether its process is running.
        if (!failed) {
            return spec;
        }
        if (spec != null) {
            revertLaunchSetting(spec);
        }
        return null;
    }

    /**
     * Reuses the slot whose start token matches the reused record, binding the new record to that
     * slot's service; with no reused record or no match it falls back to preLaunchActivity.
     */
    public ProcessSpec launchOrReuseProcess(Context context, RVAppRecord record, RVAppRecord reusedRecord) {
        if (reusedRecord == null) {
            return preLaunchActivity(context, record);
        } else {
            long startToken = reusedRecord.getStartToken();
            ProcessInfo processInfo = null;
            // Holds the processList monitor, and the fallback then takes the instance monitor
            // inside it.
            synchronized (processList) {
                for (ProcessInfo info : processList) {
                    if (info == null || info.spec == null) {
                        continue;
                    }
                    if (info.startToken == startToken) {
                        processInfo = info;
                        break;
                    }
                }
                if (processInfo != null) {
                    try {
                        bindProcessService(context, record, processInfo.spec);
                    } catch (Exception e) {
                        RVLogger.e("TalrenorGarbero:GarberoInit", "preLaunchActivity exception:", e);
                    } finally {
                        RVLogger.d("TalrenorGarbero:GarberoInit", "preLaunchActivity finish");
                        printStatus();
                    }
                    // The spec is returned even when binding threw, since the exception is only
                    // logged.
                    return processInfo.spec;
                } else {
                    return preLaunchActivity(context, record);
                }
            }
        }
    }

    /**
     * Each call adds another delayed posting of the shared cleanWorker; CleanWorker's pause branch
     * drops every pending posting at once.
     */
    public final void startAppThread() {
        HandlerThread thread = workerThread;
        if (thread != null && thread.isAlive()) {
            RVLogger.d("TalrenorGarbero:GarberoInit", "resume clean");
            workerHandler.postDelayed(cleanWorker, 15000);
        }
    }
    
    /**
     * Runs only in the main process with a context; otherwise it retries every 5 seconds on the
     * main looper until both hold.
     */
    public final void startWorkerThread() {
        Context context = RVProxy.get(RVEnvironmentService.class) == null ? null : RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (context != null && ProcessUtils.isMainProcess()) {
            workerThread = new HandlerThread("AppManagerThread");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
            // Clears earlier postings so the first periodic run starts 10 seconds from now.
            workerHandler.removeCallbacks(cleanWorker);
            workerHandler.postDelayed(cleanWorker, 10 * 1000);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    startWorkerThread();
                }
            }, 5 * 1000);
        }
    }

    /**
     * startService keeps the service running apart from the binding; bindService with
     * BIND_AUTO_CREATE connects asynchronously, so pushProcessStack marks the slot FOREGROUND
     * before onServiceConnected runs.
     */
    public final void bindProcessService(final Context context, final RVAppRecord record, final ProcessSpec spec) {
        Intent intent = new Intent();
        intent.setClass(context, spec.serviceClass);
        context.startService(intent);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                RVLogger.d("TalrenorGarbero:GarberoInit", "onServiceConnected " + name);
                // On connect, the channel is registered under the record's start token and a fresh
                // death recipient replaces any earlier one for this spec.
                IpcChannelManager.getInstance().registerClientChannel(record.getStartToken(), IIpcChannel.Stub.asInterface(service));
                spec.binder = service;
                bindDeathRecipient(context, record, spec, spec.binder, this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                RVLogger.d("TalrenorGarbero:GarberoInit", "onServiceDisconnected " + name);
            }
        };

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        pushProcessStack(record.getAppId(), record.getStartToken(), spec);
        RVLogger.d("TalrenorGarbero:GarberoInit", "preLaunchActivity: " + spec.activityClass);

        try{
            Map<String, Object> params = new HashMap<>();
            params.put("targetProcess", buildProcessName(spec));
            // The main URL is reported only when the app model and its info model exist; otherwise
            // an empty string is sent.
            RVProxy.get(RVMonitor.class).flowLog("CHOOSE_LAUNCH_ACTIVITY_FINISH", "choose launch activity finish", "process", record.getAppId(), record.getAppModel()!=null&&record.getAppModel().getAppInfoModel()!=null ? record.getAppModel().getAppInfoModel().getMainUrl() : "", params);
        } catch (Exception e){
            RVLogger.e("TalrenorGarbero:GarberoInit", "bindIPC ", e);
        }
    }

    /**
     * In the main process the message goes to the slot getNextLaunchSpec would pick next,
     * delivered as an extra on startService. A sub-process forwards it to the server as message
     * 105.
     */
    public void sendProcessMessage(Context context, Bundle message) {
        if (message == null) {
            return;
        }

        if (ProcessUtils.isMainProcess()) {
            ProcessSpec spec = getNextLaunchSpec();
            if (spec != null) {
                if (spec.serviceClass != null) {
                    Intent intent = new Intent(context, spec.serviceClass);
                    intent.putExtra("processMessage", message);
                    context.startService(intent);
                }
            } else {
                RVLogger.e("TalrenorGarbero:GarberoInit", "Next Activity is null?");
            }
        } else {
            Bundle data = new Bundle();
            data.putBundle("processMessage", message);
            IpcClientKernelUtils.sendMsgToServer("TalrenorMsg_App", 105, data);
        }
    }

    /**
     * Deferred form of preLaunchProcess that runs on the worker thread after delay; it returns at
     * once when the worker thread has not started.
     */
    public void preLaunchProcessDelayed(final Context context, long delay) {
        if (workerHandler == null) {
            RVLogger.e("TalrenorGarbero:GarberoInit", "workerHandler is null");
            return;
        }

        workerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    RVLogger.d("TalrenorGarbero:GarberoInit", "preLaunchProcess in");
                    if (!ProcessUtils.isMainProcess()) {
                        RVLogger.e("TalrenorGarbero:GarberoInit", "preLaunchProcess can't be invoked in sub process!");
                        return;
                    }

                    synchronized (GarberoProcessManager.getInstanceOrNull()) {
                        // At most one spare process is kept: an existing READY_IDLE or PRELAUNCHED
                        // slot stops the prelaunch.
                        ProcessInfo lastProcess = getReadyIdleInfo();
                        if (lastProcess != null) {
                            RVLogger.e("TalrenorGarbero:GarberoInit", "There is already a last used process waiting");
                            return;
                        }

                        ProcessInfo prelaunchedProcess = getPrelaunchedInfo();
                        if (prelaunchedProcess != null) {
                            RVLogger.e("TalrenorGarbero:GarberoInit", "There is already a process ready for pre-start");
                            return;
                        }

                        // For example, with a cap of 3 and three FOREGROUND slots, nothing is
                        // prelaunched.
                        if (getForegroundCount() >= getMaxProcessNum()) {
                            RVLogger.e("TalrenorGarbero:GarberoInit", "Reach the max process num :" + getMaxProcessNum());
                            return;
                        }

                        if (getPreloadableCount() > 0) {
                            ProcessInfo info = getPreloadableInfo();
                            ProcessSpec spec = info.spec;
                            if (preLaunchService(context, spec)) {
                                RVLogger.d("TalrenorGarbero:GarberoInit", "Pre launch process:" + getProcessNameOf(info));
                                try {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("targetProcess", getProcessNameOf(info));
                                    RVProxy.get(RVMonitor.class).flowLog("PRELAUNCH_PROCESS_FINISH", "preLaunch process finish", "process", "", "", params);
                                }catch (Exception e){
                                }
                                // The slot becomes PRELAUNCHED only after the service start
                                // succeeds; its appId and token are cleared.
                                resetProcessInfo(info, ProcessInfo.STATUS_PRELAUNCHED);
                            }
                        } else {
                            RVLogger.w("TalrenorGarbero:GarberoInit", "There is no process can be pre launch");
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e("TalrenorGarbero:GarberoInit", "preLaunchProcess exception:", e);
                } finally {
                    RVLogger.d("TalrenorGarbero:GarberoInit", "preLaunchProcess finish");
                    printStatus();
                }
            }
        }, delay);
    }

    /**
     * run in work thread
     *
     * @param context
     */
    @WorkerThread
    public void preLaunchProcess(Context context) {
        try {
            RVLogger.d("TalrenorGarbero:GarberoInit", "preLaunchProcess in");
            if (!ProcessUtils.isMainProcess()) {
                RVLogger.e("TalrenorGarbero:GarberoInit", "preLaunchProcess can't be invoked in sub process!");
                return;
            }

            // Same checks and effect as the delayed variant, run on the calling thread.
            synchronized (instance) {
                ProcessInfo lastProcess = getReadyIdleInfo();
                if (lastProcess != null) {
                    RVLogger.e("TalrenorGarbero:GarberoInit", "There is already a last used process waiting");
                    return;
                }

                ProcessInfo prelaunchedProcess = getPrelaunchedInfo();
                if (prelaunchedProcess != null) {
                    RVLogger.e("TalrenorGarbero:GarberoInit", "There is already a process ready for pre-start");
                    return;
                }

                if (countForegroundProcesses() >= maxProcessNum) {
                    RVLogger.e("TalrenorGarbero:GarberoInit", "Reach the max process num :" + maxProcessNum);
                    return;
                }

                if (countNewProcesses() > 0) {
                    ProcessInfo info = getPreloadableInfo();
                    if (preLaunchService(context, info.spec)) {
                        RVLogger.d("TalrenorGarbero:GarberoInit", "Pre launch process:" + getProcessNameOf(info));

                        try{
                            Map<String, Object> params = new HashMap<>();
                            params.put("targetProcess", getProcessNameOf(info));
                            RVProxy.get(RVMonitor.class).flowLog("PRELAUNCH_PROCESS_FINISH", "preLaunch process finish", "process", "", "", params);
                        }catch (Exception e){
                        }
                        resetProcessInfo(info, ProcessInfo.STATUS_PRELAUNCHED);
                    }
                } else {
                    RVLogger.w("TalrenorGarbero:GarberoInit", "There is no process can be pre launch");
                }
            }
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero:GarberoInit", "preLaunchProcess exception:", e);
        } finally {
            RVLogger.d("TalrenorGarbero:GarberoInit", "preLaunchProcess finish");
            printStatus();
        }
    }

    /**
     * 启动相应process相应的服务
     *
     * @param context
     * @param spec
     */
    public final boolean preLaunchService(Context context, ProcessSpec spec) {
        // A null spec returns false after logging.
        if (spec == null) {
            RVLogger.d("TalrenorGarbero:GarberoInit", "preLaunchService finish");
            printStatus();
            return false;
        }

        try {
            // The service is started only when the slot has no live binder; with a live binder,
            // true is returned without starting anything.
            if (spec.binder == null || !spec.binder.isBinderAlive()) {
                {
                    Intent intent = new Intent();
                    intent.putExtra("preLaunch", true);
                    intent.setClass(context, spec.serviceClass);
                    context.startService(intent);
                }

                commitPreLaunchStart();
            }
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero:GarberoInit", "preLaunchService exception:", e);
            return false;
        } finally {
            RVLogger.d("TalrenorGarbero:GarberoInit", "preLaunchService finish");
            printStatus();
        }

        return true;
    }

    /**
     * need revert the prelaunch changes if error occurs during prelaunching
     *
     * @param spec
     */
    public void revertLaunchSetting(ProcessSpec spec) {
        synchronized (instance) {
            try {
                // Specs whose activity is the main activity are left unchanged. Other slots go
                // back to NEW when their process is gone, or to PRELAUNCHED when it still runs.
                if (spec != null && !spec.activityClass.equals(GarberoMainActivity.class)) {
                    Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                    ProcessInfo info = findProcessBySpec(spec);
                    if (!GarberoStarter.isProcessRunning(context, getProcessNameOf(info))) {
                        resetProcessInfo(info, ProcessInfo.STATUS_NEW);
                    } else {
                        resetProcessInfo(info, ProcessInfo.STATUS_PRELAUNCHED);
                    }
                }
            } catch (Exception e) {
                RVLogger.e("TalrenorGarbero:GarberoInit", "revertLaunchSetting exception:", e);
            } finally {
                RVLogger.d("TalrenorGarbero:GarberoInit", "revertLaunchSetting finish");
                printStatus();
            }
        }
    }

    /**
     * Follows the same order as getNextLaunchSpec but only reads: no lock, no scene-param tag, no
     * finishClient and no cleanup posting.
     */
    public String getCurrentProcessName() {
        if (maxProcessNum == 0) {
            return null;
        }
        ProcessInfo info = getReadyIdleInfo();
        if (info != null) return getProcessNameOf(info);

        info = getPrelaunchedInfo();
        if (info != null) return getProcessNameOf(info);

        if (countForegroundProcesses() < readMaxProcessNum()) {
            info = getPreloadableInfo();
            if (info != null) return getProcessNameOf(info);
        }

        info = getBackgroundInfo();
        if (info != null) return getProcessNameOf(info);

        info = getForegroundInfo();
        if (info != null) return getProcessNameOf(info);

        return null;
    }

    public void moveToForeground(String appId) {
        synchronized (instance) {
            try {
                RVLogger.d("TalrenorGarbero:GarberoInit", "moveToForeground:" + appId);
                // An appId with no slot makes info null, and the resulting NullPointerException is
                // caught and logged, so the call changes nothing.
                ProcessInfo info = findProcessByAppId(appId);
                if (info.spec != null) {
                    info.status = ProcessInfo.STATUS_FOREGROUND;
                } else {
                    RVLogger.e("TalrenorGarbero:GarberoInit", "moveToForeground:Can't find target in sActivityStack?");
                }
            } catch (Exception e) {
                RVLogger.e("TalrenorGarbero:GarberoInit", "moveToForeground exception:", e);
            } finally {
                RVLogger.d("TalrenorGarbero:GarberoInit", "moveToForeground finish");
                printStatus();
            }
        }
    }

    public void moveToBackground(String appId) {
        synchronized (instance) {
            try {
                RVLogger.d("TalrenorGarbero:GarberoInit", "moveToBackground:" + appId);
                // Same lookup as moveToForeground; an unknown appId is caught and logged and
                // leaves every slot unchanged.
                ProcessInfo info = findProcessByAppId(appId);
                if (info.spec != null) {
                    info.status = ProcessInfo.STATUS_BACKGROUND;
                } else {
                    RVLogger.e("TalrenorGarbero:GarberoInit", "moveToBackground:Can't find target in sActivityStack?");
                }
            } catch (Exception e) {
                RVLogger.e("TalrenorGarbero:GarberoInit", "moveToBackground exception:", e);
            } finally {
                RVLogger.d("TalrenorGarbero:GarberoInit", "moveToBackground finish");
                printStatus();
            }
        }
    }

    public final void pushProcessStack(String appId, long startToken, ProcessSpec spec) {
        if (spec == null) {
            RVLogger.d("TalrenorGarbero:GarberoInit", "addStack finish");
            printStatus();
            return;
        }

        try {
            RVLogger.d("TalrenorGarbero:GarberoInit", "addStack:" + spec.activityClass + " " + appId);
            // Overwrites appId and token even if another app held the slot; a spec held by no
            // entry throws, which is caught and logged.
            ProcessInfo info = findProcessBySpec(spec);

            info.status = ProcessInfo.STATUS_FOREGROUND;
            info.appId = appId;
            info.startToken = startToken;
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero:GarberoInit", "addStack exception:", e);
        } finally {
            RVLogger.d("TalrenorGarbero:GarberoInit", "addStack finish");
            printStatus();
        }
    }

    public final void printStatus() {
        try {
            RVLogger.d("TalrenorGarbero:GarberoInit", "=========printStatus start==========");
            for (ProcessInfo info : processList) {
                RVLogger.d("TalrenorGarbero:GarberoInit", info.toString());
            }
            RVLogger.d("TalrenorGarbero:GarberoInit", "=========printStatus end==========");
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero:GarberoInit", "printStatus exception:", e);
        }
    }

    public final void bindDeathRecipient(Context context, RVAppRecord appRecord, ProcessSpec spec, IBinder service, ServiceConnection connection) {
        try {
            // The previous recipient is unlinked and its connection unbound before a new one is
            // linked, so each spec holds one recipient; errors in this step are ignored.
            if (spec.deathRecipient != null) {

                service.unlinkToDeath(spec.deathRecipient, 0);
                if (spec.deathRecipient.connection != null) {
                    context.unbindService(spec.deathRecipient.connection);
                }
            }
        } catch (Exception e) {
        }

        try {
            // The new recipient captures the record that CleanWorker later uses for the release
            // message and for finishing the activity.
            spec.deathRecipient = new BinderDeathRecipient(context, spec, appRecord, connection);
            service.linkToDeath(spec.deathRecipient, 0);
        } catch (Exception e) {
        }
    }

    public final void registerMemoryWatch(final boolean retry) {
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        // Trim callbacks are registered only in the main process. Otherwise, if retry is set and
        // the worker exists, one more attempt runs after 5 seconds with retry off.
        if (context != null && ProcessUtils.isMainProcess()) {
            RVLogger.d("TalrenorGarbero:GarberoInit", "registerMemoryWatch in");
            context.registerComponentCallbacks(new ComponentCallbacks2() {
                @Override
                public void onTrimMemory(int level) {
                    RVLogger.e("TalrenorGarbero:GarberoInit", "onTrimMemory:" + level);
                    GarberoProcessManager manger = getInstanceOrNull();
                    if (manger == null) {

                        return;
                    }

                    // Moderate and background levels trim spare slots only above the idle cap. Low
                    // and moderate levels mark all spare slots, and critical and complete levels
                    // also mark BACKGROUND slots and post a cleanup.
                    switch (level) {
                        case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                            cleanBackgroundProcesses(false);
                            break;
                        case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                            cleanBackgroundProcesses(true);
                            break;
                        case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                            cleanBackgroundProcesses(true);
                            cleanIdleProcesses();
                            break;
                        case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                            cleanBackgroundProcesses(false);
                            break;
                        case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                            cleanBackgroundProcesses(true);
                            break;
                        case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                            cleanBackgroundProcesses(true);
                            cleanIdleProcesses();
                            break;
                    }
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                }

                @Override
                public void onLowMemory() {
                }
            });
        } else {
            if (retry && workerHandler != null) {
                workerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        registerMemoryWatch(false);
                    }
                }, 5000);
            }
        }
    }

    /**
     * A synchronized method locks the manager object, the same monitor as synchronized(instance);
     * a null argument throws NullPointerException.
     */
    public final synchronized void markProcessReleasing(ProcessInfo processInfo) {
        processInfo.status = ProcessInfo.STATUS_RELEASING;
    }

    /**
     * Marks every BACKGROUND slot RELEASING, then posts a one-shot CleanWorker so the processes
     * are released without waiting for the periodic run.
     */
    public final void cleanIdleProcesses() {
        synchronized (instance) {
            ProcessInfo processInfo;
            for (int i = 0; i < processList.size(); i++) {
                processInfo = processList.get(i);
                if (processInfo.status == ProcessInfo.STATUS_BACKGROUND) {
                    markProcessReleasing(processInfo);
                }
            }

            workerHandler.post(new CleanWorker(true));
        }
    }

    /**
     * Only marks slots; CleanWorker does the killing. With finish=false the busy count is
     * recomputed per slot. For example, with a cap of 1, two PRELAUNCHED and one READY_IDLE give
     * counts 3 then 2, so both PRELAUNCHED slots are marked and the READY_IDLE one stays.
     */
    public final void cleanBackgroundProcesses(boolean finish) {
        synchronized (instance) {
            ProcessInfo processInfo;
            for (int i = 0; i < processList.size(); i++) {
                processInfo = processList.get(i);
                if (processInfo.status == ProcessInfo.STATUS_PRELAUNCHED) {
                    if (finish) {
                        markProcessReleasing(processInfo);
                    } else if (countBusyProcesses() > maxIdleProcessNum) {
                        markProcessReleasing(processInfo);
                    }
                }
            }
            for (int i = 0; i < processList.size(); i++) {
                processInfo = processList.get(i);
                if (processInfo.status == ProcessInfo.STATUS_READY_IDLE) {
                    if (finish) {
                        markProcessReleasing(processInfo);
                    } else if (countBusyProcesses() > maxIdleProcessNum) {
                        markProcessReleasing(processInfo);
                    }
                }
            }
        }
    }

    public void commitPreLaunchStart() {
        DimensionValueSet dimensionValues = DimensionValueSet.create();
        dimensionValues.setValue("PreLaunchProcess", "1");
        dimensionValues.setValue("PreLaunchProcessPhase", "start");
        AppMonitor.Stat.commit("Garbero_Process", "LaunchProcess", dimensionValues, null);
    }

    public void commitPreLaunchSuccess() {
        DimensionValueSet dimensionValues = DimensionValueSet.create();
        dimensionValues.setValue("PreLaunchProcess", "1");
        dimensionValues.setValue("PreLaunchProcessPhase", "succ");
        AppMonitor.Stat.commit("Garbero_Process", "LaunchProcess", dimensionValues, null);
    }

    /**
     * IsHitHotStart is true when the target process already runs at the moment this runs; the
     * device score is reported as the measure.
     */
    public final void commitStartActivityInfo(ProcessSpec spec, String appId) {
        try {
            DimensionValueSet dimensionValues = DimensionValueSet.create();
            if (spec != null) {
                if (GarberoStarter.isProcessRunning(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), buildProcessName(spec))) {
                    dimensionValues.setValue("IsHitHotStart", String.valueOf(true));
                } else {
                    dimensionValues.setValue("IsHitHotStart", String.valueOf(false));
                }
            }
            dimensionValues.setValue("PreLaunchProcess", "1");
            dimensionValues.setValue("AppID", appId);
            MeasureValueSet measureValues = MeasureValueSet.create();
            measureValues.setValue("phoneScore", RVProxy.get(IDeviceInfoProxy.class).getDeviceScore());
            AppMonitor.Stat.commit("Garbero_Process", "LaunchProcess", dimensionValues, measureValues);
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero:GarberoInit", "commitStartActivityInfo exception:", e);
        }
    }

    /**
     * Matches slot statuses to the running processes and releases RELEASING slots. The shared
     * instance reschedules itself, while one-shot instances run once.
     */
    public class CleanWorker implements Runnable {
        public boolean runOnce = false;

        public CleanWorker() {
            runOnce = false;
        }

        public CleanWorker(boolean runOnce) {
            this.runOnce = runOnce;
        }

        /**
         * Clearing the binder makes the next preLaunchService start the service again, since it
         * checks for a live binder.
         */
        public final void resetAndRelease(ProcessInfo processInfo) {
            processInfo.spec.binder = null;
            processInfo.spec.deathRecipient = null;

            resetProcessInfo(processInfo, ProcessInfo.STATUS_NEW);
        }

        @Override
        public void run() {

            try {
                RVLogger.d("TalrenorGarbero:GarberoInit", "CleanWorker in");
                // Spare slots above the idle cap are marked first, so this same pass releases
                // them.
                if (getBusyProcessCount() > getMaxIdleProcessNum()) {
                    RVLogger.d("TalrenorGarbero:GarberoInit", "ready clear idle");
                    cleanBackgroundProcesses(false);
                }

                Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                if (context == null) {
                    return;
                }

                // With the flag on, the running-process list is fetched once and reused for
                // matching; without it, each check calls isProcessRunning and the list is fetched
                // later.
                boolean isUseMultiProcessCodeOpt = ZalvoVexController.isMultiProcessCodeOptEnabled();
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> ps = null;
                if (isUseMultiProcessCodeOpt) {
                    RVLogger.e("TalrenorGarbero:GarberoInit", "use multiProcessCodeOpt to run cleanWorker");
                    ps = am.getRunningAppProcesses();
                }

                ProcessInfo processInfo;
                synchronized (GarberoProcessManager.this) {
                if (isUseMultiProcessCodeOpt) {
                    for (ProcessInfo info : (List<ProcessInfo>) getProcessList()) {
                        String processName = getProcessNameOf(info);
                        // A NEW slot whose process runs is marked for release, and a non-NEW slot
                        // with no process resets to NEW; for example, a FOREGROUND slot whose
                        // process died becomes NEW.
                        if (info.status == ProcessInfo.STATUS_NEW && GarberoStarter.containsProcess(ps, processName)) {
                            processInfo = info;
                            processInfo.status = ProcessInfo.STATUS_RELEASING;
                        } else if (!GarberoStarter.containsProcess(ps, processName) && info.status != ProcessInfo.STATUS_NEW) {
                            resetProcessInfo(info, ProcessInfo.STATUS_NEW);
                        }
                    }
                } else {
                    for (ProcessInfo info : (List<ProcessInfo>) getProcessList()) {
                        String processName = getProcessNameOf(info);
                        if (info.status == ProcessInfo.STATUS_NEW && GarberoStarter.isProcessRunning(context, processName)) {
                            processInfo = info;
                            processInfo.status = ProcessInfo.STATUS_RELEASING;
                        } else if (!GarberoStarter.isProcessRunning(context, processName) && info.status != ProcessInfo.STATUS_NEW) {
                            resetProcessInfo(info, ProcessInfo.STATUS_NEW);
                        }
                    }
                }
                }

                Map<String, ProcessInfo> processInfoMap = new HashMap<>();
                List<ProcessInfo> infoList = new ArrayList<>();
                // Collected outside the lock, so the kill loop below does not hold the monitor
                // while it sleeps.
                for (ProcessInfo info : (List<ProcessInfo>) getProcessList()) {
                    if (info.status == ProcessInfo.STATUS_RELEASING) {
                        processInfoMap.put(getProcessNameOf(info), info);
                        infoList.add(info);
                    }
                }

                if (!isUseMultiProcessCodeOpt) {
                    ps = am.getRunningAppProcesses();
                }
                // Process name to running info, used to skip dead processes and to read the pid to
                // kill.
                Map<String, ActivityManager.RunningAppProcessInfo> existingProcess = new HashMap<>();
                for (ActivityManager.RunningAppProcessInfo runningInfo : ps) {
                    if (!TextUtils.isEmpty(runningInfo.processName)) {
                        existingProcess.put(runningInfo.processName, runningInfo);
                    }
                }

                for (ProcessInfo info : infoList) {
                    // A process already gone only needs its slot reset and its binder fields
                    // cleared.
                    if (!existingProcess.containsKey(getProcessNameOf(info))) {
                        RVLogger.d("TalrenorGarbero:GarberoInit", "remove dead process: " + info.spec.processSuffix);
                        resetAndRelease(info);
                        continue;
                    }

                    try {
                        RVLogger.d("TalrenorGarbero:GarberoInit", "release process: " + info.spec.processSuffix);
                        try {
                            RVLogger.d("TalrenorGarbero:GarberoInit", "Try to unlinkToDeath");
                            // Unlinking first keeps binderDied from running its teardown for a
                            // process being killed on purpose.
                            if (info.spec.deathRecipient != null && info.spec.binder != null) {
                                info.spec.binder.unlinkToDeath(info.spec.deathRecipient, 0);
                            }
                        } catch (Throwable t) {
                        }

                        try {
                            RVLogger.d("TalrenorGarbero:GarberoInit", "Try to release resource");
                            // Message 201 goes to the client under the record's start token; with
                            // no death recipient the exception is swallowed and the release
                            // continues.
                            IpcServerUtils.sendMsgToClient("", info.spec.deathRecipient.record.getStartToken(),
                                    201, "garbero_process", null);
                        } catch (Throwable error) {

                        }

                        // stopService alone does not destroy a service that still has bound
                        // clients, so the connection is released before stopping.
                        try {
                            //unbind first
                            if (info.spec.deathRecipient != null && info.spec.deathRecipient.connection != null) {
                                context.unbindService(info.spec.deathRecipient.connection);
                            }

                            //then, stop service
                            Intent intent = new Intent();
                            intent.setClass(context, info.spec.serviceClass);
                            context.stopService(intent);
                        } catch (Exception e) {
                        }

                        try {
                            // Removes the slot's recent task and finishes the activity tracked for
                            // the recipient's app.
                            removeFromRecentTasks(info.spec.activityClass);
                            removeProxyAndFinish(info.spec.deathRecipient.record.getAppId());
                        } catch (Exception e) {
                        }

                        try {
                            // The ":wml1" slot is not killed; it becomes PRELAUNCHED and run()
                            // returns. The finally below still sleeps and may reset it to NEW, and
                            // later RELEASING slots wait for the next run.
                            if (isWml1Process(info)) {
                                RVLogger.d("TalrenorGarbero:GarberoInit", "Skip wml1 release, because H5 may run in this process");
                                info.spec.binder = null;
                                info.spec.deathRecipient = null;
                                resetProcessInfo(info, ProcessInfo.STATUS_PRELAUNCHED);
                                return;
                            }

                            // The pid comes from the snapshot taken above.
                            int pid = existingProcess.get(getProcessNameOf(info)).pid;
                            RVLogger.d("TalrenorGarbero:GarberoInit", "kill process: " + info.spec.processSuffix + " " + pid);
                            Process.killProcess(pid);
                        } catch (Exception e) {
                            RVLogger.w(Log.getStackTraceString(e));
                        }

                        try{
                            Map<String, Object> params = new HashMap<>();
                            params.put("targetProcess", getProcessNameOf(info));
                            RVProxy.get(RVMonitor.class).flowLog("RELEASE_PROCESS_FINISH", "releaseProcess finish", "process", "", "", params);
                        }catch (Exception e){
                        }
                    } finally {
                        // give the process a moment to die, then check whether it is gone
                        Thread.sleep(1000);
                        synchronized (GarberoProcessManager.getInstanceOrNull()) {
                            // With a cap of exactly 1 the slot is reset whether or not the process
                            // survived. Otherwise a surviving process leaves the slot RELEASING
                            // for the next run.
                            if (GarberoStarter.isProcessRunning(context, getProcessNameOf(info)) && getMaxProcessNum() != 1) {
                                if (!isWml1Process(info)) {
                                    RVLogger.e("TalrenorGarbero:GarberoInit", "Try to kill " + info.spec.processSuffix + " but we fail");
                                }
                            } else {
                                resetAndRelease(info);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                RVLogger.e("TalrenorGarbero:GarberoInit", "CleanWorker exception:", e);
            } finally {
                // One-shot runs stop here. With no FOREGROUND or RELEASING slot, all pending
                // postings are removed until startAppThread resumes them; otherwise the worker
                // runs again in 15 seconds.
                if (runOnce) {
                    RVLogger.d("TalrenorGarbero:GarberoInit", "use once");
                    return;
                } else if (getForegroundInfo() == null && getReleasingInfo() == null) {
                    RVLogger.d("TalrenorGarbero:GarberoInit", "pause clean");
                    workerHandler.removeCallbacks(cleanWorker);
                } else {
                    workerHandler.postDelayed(cleanWorker, 15000);
                }
            }
        }
    }

    public final boolean removeFromRecentTasks(Class targetActivity) {
        if (targetActivity == null) {
            return false;
        }
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        try {
            // The app-task API exists only from Lollipop on; on older versions nothing is removed
            // and false is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.AppTask> appTasks = am.getAppTasks();
                for (ActivityManager.AppTask task : appTasks) {
                    ActivityManager.RecentTaskInfo info = task.getTaskInfo();
                    if (info != null && info.baseIntent != null) {
                        // The first task whose base component class name equals the activity's
                        // canonical name, ignoring case, is finished and removed, and the search
                        // stops there.
                        if (info.baseIntent.getComponent() != null && targetActivity.getCanonicalName().equalsIgnoreCase(info.baseIntent.getComponent().getClassName())) {
                            task.finishAndRemoveTask();
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            RVLogger.e("TalrenorGarbero:GarberoInit", "removeFromRecentTasksList exception", t);
        }
        return false;
    }

    /**
     * With finish=true the slot returns to NEW. Otherwise it becomes READY_IDLE if none exists,
     * stays as is if it already is the READY_IDLE slot, or else is released when busy slots reach
     * the idle cap and kept PRELAUNCHED below it.
     */
    public void removeFromStack(String appId, boolean finish) {
        synchronized (instance) {
            try {
                RVLogger.d("TalrenorGarbero:GarberoInit", "removeFromStack:" + appId);
                ProcessInfo info = findProcessByAppId(appId);
                if (info == null) {
                    return;
                }
                String processName = getProcessNameOf(info);
                ProcessSpec spec = info.spec;
                if (TextUtils.isEmpty(processName) || spec == null) {
                    RVLogger.e("TalrenorGarbero:GarberoInit", "removeFromStack:Can't find target in sActivityStack?");
                    return;
                }
                RVLogger.d("TalrenorGarbero:GarberoInit", "removeFromStack:" + processName);

                removeFromRecentTasks(spec.activityClass);
                if (finish) {
                    resetProcessInfo(info, ProcessInfo.STATUS_NEW);
                } else {
                    ProcessInfo readyIdleInfo = getReadyIdleInfo();
                    if (readyIdleInfo != null && !readyIdleInfo.spec.equals(spec)) {
                        // For example, with an idle cap of 1 and another READY_IDLE slot, the busy
                        // count is 1, and 1 >= 1 sends this slot to RELEASING.
                        if (countBusyProcesses() >= maxIdleProcessNum) {
                            markProcessReleasing(info);
                        } else {
                            resetProcessInfo(info, ProcessInfo.STATUS_PRELAUNCHED);
                        }
                    } else if (readyIdleInfo != null && readyIdleInfo.spec.equals(spec)) {
                    } else if (readyIdleInfo == null) {
                        resetProcessInfo(info, ProcessInfo.STATUS_READY_IDLE);
                    }
                    // After a non-finishing removal, spare slots above the idle cap are trimmed at
                    // once.
                    cleanBackgroundProcesses(false);
                }
            } catch (Exception e) {
                RVLogger.e("TalrenorGarbero:GarberoInit", "removeFromStack exception:", e);
            } finally {
                RVLogger.d("TalrenorGarbero:GarberoInit", "removeFromStack finish");
                printStatus();
            }
        }
    }

    /**
     * 是否是wml1进程
     */
    public static boolean isWml1Process(ProcessInfo info) {
        // Compares the suffix exactly with the fixed single-process suffix used by
        // preLaunchActivity.
        return info.spec.processSuffix.equals(":wml1");
    }

    public static void removeProxyAndFinish(String appId) {
        try {
            // The map entry is always removed; the activity is finished only when the map had an
            // entry, and any exception is logged.
            WeakReference<Activity> weakReferenceOld = activityRefs.remove(appId);
            if (weakReferenceOld != null) {
                Activity activityOld = weakReferenceOld.get();
                activityOld.finish();
            }
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero:GarberoInit", "removeProxyAndFinish error", e);
        }
    }
}
