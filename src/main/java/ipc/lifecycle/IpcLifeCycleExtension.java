/*
 * Receives activity and process lifecycle events relayed across processes and replays them through
 * LifeCycleDispatcher on the main thread, posting to the main looper when called from another
 * thread. Each activity event first runs checkTimeStamp, which compares the bundle's
 * "tbProcessDispatchTime" with lastDispatchTime and reports to MonitorService when an event
 * arrives with an older stamp than one already seen. checkTimeStamp only touches lastDispatchTime
 * on the main thread, so the comparisons need no locking. A bundle carrying the
 * "tbProcessNullBundle" key is forwarded as null for the create and save-state events.
 */
package ipc.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taobao.process.interaction.api.MonitorService;
import com.taobao.process.interaction.common.PRProxy;
import com.taobao.process.interaction.lifecycle.ipc.IIPCLifeCycleProxy;

import logging.Logger2;

import process.lifecycle.LifeCycleDispatcher;

import env.ProcessInfo;

public class IpcLifeCycleExtension implements IIPCLifeCycleProxy {

    /**
     * Highest dispatch stamp accepted so far; it starts at 0 and never decreases, because a
     * smaller stamp is reported and never stored.
     */
    public long lastDispatchTime = 0;

    /**
     * Static delegate so the runnable posted by onProcessDestroyed can run the check on this
     * instance.
     */
    public static void checkTimeStampOf(IpcLifeCycleExtension extension, Bundle bundle) {
        extension.checkTimeStamp(bundle);
    }

    // 派发时间戳比上次记录的小时上报错误，否则记录该时间戳
    public final void checkTimeStamp(final Bundle bundle){
        if (ProcessInfo.isMainThread()){
            // A missing key reads as 0 and is skipped, so unstamped events neither report nor move
            // the mark. Example: last 1000, stamp 900 is reported and last stays 1000; stamp 1000
            // is accepted because equal stamps pass.
            long dispatchTime = bundle.getLong("tbProcessDispatchTime",0);
            if (dispatchTime > 0){
                if (lastDispatchTime > dispatchTime){
                    Logger2.log("IPCLifeCycleExtension","timeStamp error");
                    PRProxy.a(MonitorService.class).monitorLifecycleErrorCount();
                }else {
                    this.lastDispatchTime = dispatchTime;
                }
            }
        }else {
            //走主线程
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    long dispatchTime = bundle.getLong("tbProcessDispatchTime",0);
                    if (dispatchTime > 0){
                        if (lastDispatchTime > dispatchTime){
                            Logger2.log("IPCLifeCycleExtension","timeStamp error");
                            PRProxy.a(MonitorService.class).monitorLifecycleErrorCount();
                        }else {
                            lastDispatchTime = dispatchTime;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(int processIndex, int activityHashCode, Activity activity, Bundle bundle) {

        // The bundle must be non-null here, since containsKey is called on it directly. Off the
        // main thread, the check and the dispatch are posted to the same looper in this order, so
        // the check still runs before the dispatch.
        checkTimeStamp(bundle);
        // Only the presence of the key matters; its value is ignored, and the dispatcher receives
        // null instead of the bundle.
        boolean nullBundle = bundle.containsKey("tbProcessNullBundle");
        if (ProcessInfo.isMainThread()){
            LifeCycleDispatcher.getInstance()
                    .onActivityCreated(processIndex,
                            activityHashCode,
                            activity,
                            nullBundle?null:bundle);
        }else {
            //走主线程
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LifeCycleDispatcher.getInstance()
                            .onActivityCreated(processIndex,
                                    activityHashCode,
                                    activity,
                                    nullBundle?null:bundle);
                }
            });
        }
    }

    @Override
    public void onActivityDestroyed(int processIndex, int activityHashCode, Activity activity, Bundle bundle) {

        // The bundle is used only for the timestamp check; the dispatcher's destroy call takes no
        // bundle.
        checkTimeStamp(bundle);
        if (ProcessInfo.isMainThread()){
            LifeCycleDispatcher.getInstance()
                    .onActivityDestroyed(processIndex,
                            activityHashCode,
                            activity);
        }else {
            //走主线程
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LifeCycleDispatcher.getInstance()
                            .onActivityDestroyed(processIndex,
                                    activityHashCode,
                                    activity);
                }
            });
        }
    }

    @Override
    public void onActivityPaused(int processIndex, int activityHashCode, Activity activity, Bundle bundle) {

        // Same pattern as the other events: the stamp is checked first, then the pause is
        // dispatched directly or posted.
        checkTimeStamp(bundle);
        if (ProcessInfo.isMainThread()) {
            LifeCycleDispatcher.getInstance()
                    .onActivityPaused(processIndex,
                            activityHashCode,
                            activity);
        }else {
            //走主线程
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LifeCycleDispatcher.getInstance()
                            .onActivityPaused(processIndex,
                                    activityHashCode,
                                    activity);
                }
            });
        }
    }

    @Override
    public void onActivityResumed(int processIndex, int activityHashCode, Activity activity, Bundle bundle) {

        checkTimeStamp(bundle);
        if (ProcessInfo.isMainThread()) {
            LifeCycleDispatcher.getInstance()
                    .onActivityResumed(processIndex,
                            activityHashCode,
                            activity);
        }else {
            //走主线程
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LifeCycleDispatcher.getInstance()
                            .onActivityResumed(processIndex,
                                    activityHashCode,
                                    activity);
                }
            });
        }
    }

    @Override
    public void onActivitySaveInstanceState(int processIndex, int activityHashCode, Activity activity, Bundle bundle) {

        checkTimeStamp(bundle);
        // As in onActivityCreated, the flag key makes the dispatcher receive a null bundle.
        boolean nullBundle = bundle.containsKey("tbProcessNullBundle");
        if (ProcessInfo.isMainThread()){
            LifeCycleDispatcher.getInstance()
                    .onActivitySaveInstanceState(processIndex,
                            activityHashCode,
                            activity,
                            nullBundle?null:bundle);
        }else {
            //走主线程
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LifeCycleDispatcher.getInstance()
                            .onActivitySaveInstanceState(processIndex,
                                    activityHashCode,
                                    activity,
                                    nullBundle?null:bundle);
                }
            });
        }
    }

    @Override
    public void onActivityStarted(int processIndex, int activityHashCode, Activity activity, Bundle bundle) {

        // The bundle is read only by checkTimeStamp; start, stop, resume and pause dispatch
        // without it.
        checkTimeStamp(bundle);
        if (ProcessInfo.isMainThread()){
            LifeCycleDispatcher.getInstance()
                    .onActivityStarted(processIndex,
                            activityHashCode,
                            activity);
        }else {
            //走主线程
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LifeCycleDispatcher.getInstance()
                            .onActivityStarted(processIndex,
                                    activityHashCode,
                                    activity);
                }
            });
        }
    }

    @Override
    public void onActivityStopped(int processIndex, int activityHashCode, Activity activity, Bundle bundle) {

        checkTimeStamp(bundle);
        if (ProcessInfo.isMainThread()){
            LifeCycleDispatcher.getInstance()
                    .onActivityStopped(processIndex,
                            activityHashCode,
                            activity);
        }else {
            //走主线程
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LifeCycleDispatcher.getInstance()
                            .onActivityStopped(processIndex,
                                    activityHashCode,
                                    activity);
                }
            });
        }
    }

    @Override
    public void onProcessDestroyed(int processIndex, Bundle bundle) {

        // On the main thread the event is dispatched without any timestamp check; only the posted
        // path below checks the stamp.
        if (ProcessInfo.isMainThread()){
            LifeCycleDispatcher.getInstance()
                    .onProcessDestroyed(processIndex);
        }else {
            //走主线程
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // This runs on the main thread, so checkTimeStamp takes its direct branch, and
                    // the check finishes before the dispatch.
                    checkTimeStampOf(IpcLifeCycleExtension.this,bundle);
                    LifeCycleDispatcher.getInstance()
                            .onProcessDestroyed(processIndex);
                }
            });
        }
    }
}
