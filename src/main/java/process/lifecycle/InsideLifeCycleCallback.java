/*
 * Forwards each Activity lifecycle event of the current process, stamped in a Bundle with its
 * elapsed-realtime dispatch time. In the main process it calls LifeCycleDispatcher directly with
 * the Activity itself. In other processes it counts the event through MonitorService and sends it
 * over IPC with a null Activity, keyed by pid and the activity's hash code. When a non-main
 * callback runs on the main looper and thread switching is not disabled, the IPC call is posted to
 * one shared HandlerThread, which the first non-main instance starts.
 */
package process.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.taobao.process.interaction.api.MonitorService;
import com.taobao.process.interaction.common.PRProxy;
import com.taobao.process.interaction.lifecycle.ipc.IIPCLifeCycleProxy;

import java.util.concurrent.atomic.AtomicBoolean;

import config.ProcessStateHelper;

import env.ProcessInfo;

import logging.Logger2;

/**
 * @Description 进程内Activity生命周期监听
 */
public class InsideLifeCycleCallback implements Application.ActivityLifecycleCallbacks {

  /**
   * Fixed at construction; it selects direct in-process dispatch or IPC for every event.
   */
  public boolean isMainProcess;

  /**
   * Shared by all instances and started only in the constructor for a non-main process, so
   * workerHandler is set only in that case.
   */
  public static HandlerThread lifeCycleThread = new HandlerThread("InsideLifeCycle");
  public static AtomicBoolean threadStarted = new AtomicBoolean(false);
  /**
   * Bound to lifeCycleThread's looper and used only on the non-main paths, which are the same
   * paths that create it.
   */
  public static Handler workerHandler;

  /**
   * Captured once from ProcessInfo and sent with every event as the id of the source process.
   */
  public int pid;

  public InsideLifeCycleCallback(boolean isMainProcess) {
    this.isMainProcess = isMainProcess;
    this.pid = ProcessInfo.getPid();
    //多次调用这个callback时，只启动一次工作线程
    if (!isMainProcess && threadStarted.compareAndSet(false, true)) {
      // HandlerThread.getLooper blocks until the started thread has prepared its looper, so
      // workerHandler is usable before the constructor returns.
      lifeCycleThread.start();
      workerHandler = new Handler(lifeCycleThread.getLooper());
    }
  }

  @Override public void onActivityCreated(Activity activity, Bundle bundle) {
    // A missing Bundle is replaced by a new one marked tbProcessNullBundle=1, so the receiver can
    // tell it came in empty; a Bundle that was passed in is written into directly.
    if (bundle == null) {
      bundle = new Bundle();
      bundle.putLong("tbProcessNullBundle", 1);
    }
    bundle.putLong("tbProcessDispatchTime", SystemClock.elapsedRealtime());
    if (isMainProcess) {
      // activity.hashCode() is the per-process key that later events for the same Activity carry,
      // so start and stop events can be matched.
      LifeCycleDispatcher.getInstance()
          .onActivityCreated(pid, activity.hashCode(), activity, bundle);
    } else {
      Logger2.log("InsideLifeCycleCallback", "onActivityCreated in " + activity.hashCode());
      PRProxy.a(MonitorService.class).monitorLifecycleCount();
      // Both conditions must hold for the call to be posted; off the main thread, or with
      // switching disabled, the IPC call runs on the calling thread.
      if (Looper.getMainLooper() == Looper.myLooper() && !ProcessStateHelper.isThreadSwitchDisabled()) {
        // 在主线程上时切到工作线程再跨进程分发
        Logger2.log("InsideLifeCycleCallback", "onActivityCreated switch to sub thread");
        // bundle was reassigned above, so a final copy of the reference is needed for the
        // anonymous Runnable to capture.
        final Bundle extras = bundle;
        workerHandler.post(new Runnable() {
          @Override public void run() {
            // Runs later on the worker thread; the dispatch time in the Bundle still records when
            // the event happened, not when the IPC call is made.
            PRProxy.a(IIPCLifeCycleProxy.class)
                .onActivityCreated(getPid(InsideLifeCycleCallback.this), activity.hashCode(), null,
                    extras);
          }
        });
      } else {
        PRProxy.a(IIPCLifeCycleProxy.class)
            .onActivityCreated(pid, activity.hashCode(), null, bundle);
      }
    }
  }

  @Override public void onActivityStarted(Activity activity) {
    // Events that have no incoming Bundle build a fresh one on each call, so each posted Runnable
    // holds its own Bundle.
    final Bundle extras = new Bundle();
    extras.putLong("tbProcessDispatchTime", SystemClock.elapsedRealtime());
    if (isMainProcess) {
      // In-process dispatch passes the live Activity and no Bundle, so the dispatch time built
      // above is carried only on the IPC paths.
      LifeCycleDispatcher.getInstance().onActivityStarted(pid, activity.hashCode(), activity);
    } else {
      Logger2.log("InsideLifeCycleCallback", "onActivityStarted in");
      PRProxy.a(MonitorService.class).monitorLifecycleCount();
      if (Looper.getMainLooper() == Looper.myLooper() && !ProcessStateHelper.isThreadSwitchDisabled()) {
        Logger2.log("InsideLifeCycleCallback", "onActivityStarted switch to sub thread");
        workerHandler.post(new Runnable() {
          @Override public void run() {
            PRProxy.a(IIPCLifeCycleProxy.class)
                .onActivityStarted(getPid(InsideLifeCycleCallback.this), activity.hashCode(), null,
                    extras);
          }
        });
      } else {
        PRProxy.a(IIPCLifeCycleProxy.class)
            .onActivityStarted(pid, activity.hashCode(), null, extras);
      }
    }
  }

  @Override public void onActivityResumed(Activity activity) {
    final Bundle extras = new Bundle();
    extras.putLong("tbProcessDispatchTime", SystemClock.elapsedRealtime());
    if (isMainProcess) {
      LifeCycleDispatcher.getInstance().onActivityResumed(pid, activity.hashCode(), activity);
    } else {
      Logger2.log("InsideLifeCycleCallback", "onActivityResumed in");
      PRProxy.a(MonitorService.class).monitorLifecycleCount();
      if (Looper.getMainLooper() == Looper.myLooper() && !ProcessStateHelper.isThreadSwitchDisabled()) {
        Logger2.log("InsideLifeCycleCallback", "onActivityResumed switch to sub thread");
        workerHandler.post(new Runnable() {
          @Override public void run() {
            PRProxy.a(IIPCLifeCycleProxy.class)
                .onActivityResumed(getPid(InsideLifeCycleCallback.this), activity.hashCode(), null,
                    extras);
          }
        });
      } else {
        PRProxy.a(IIPCLifeCycleProxy.class)
            .onActivityResumed(pid, activity.hashCode(), null, extras);
      }
    }
  }

  @Override public void onActivityPaused(Activity activity) {
    final Bundle extras = new Bundle();
    extras.putLong("tbProcessDispatchTime", SystemClock.elapsedRealtime());
    if (isMainProcess) {
      LifeCycleDispatcher.getInstance().onActivityPaused(pid, activity.hashCode(), activity);
    } else {
      Logger2.log("InsideLifeCycleCallback", "onActivityPaused in");
      PRProxy.a(MonitorService.class).monitorLifecycleCount();
      if (Looper.getMainLooper() == Looper.myLooper() && !ProcessStateHelper.isThreadSwitchDisabled()) {
        Logger2.log("InsideLifeCycleCallback", "onActivityPaused switch to sub thread");
        workerHandler.post(new Runnable() {
          @Override public void run() {
            PRProxy.a(IIPCLifeCycleProxy.class)
                .onActivityPaused(getPid(InsideLifeCycleCallback.this), activity.hashCode(), null,
                    extras);
          }
        });
      } else {
        PRProxy.a(IIPCLifeCycleProxy.class)
            .onActivityPaused(pid, activity.hashCode(), null, extras);
      }
    }

  }

  @Override public void onActivityStopped(Activity activity) {
    final Bundle extras = new Bundle();
    extras.putLong("tbProcessDispatchTime", SystemClock.elapsedRealtime());
    if (isMainProcess) {
      LifeCycleDispatcher.getInstance().onActivityStopped(pid, activity.hashCode(), activity);
    } else {
      Logger2.log("InsideLifeCycleCallback", "onActivityStopped in");
      PRProxy.a(MonitorService.class).monitorLifecycleCount();
      if (Looper.getMainLooper() == Looper.myLooper() && !ProcessStateHelper.isThreadSwitchDisabled()) {
        Logger2.log("InsideLifeCycleCallback", "onActivityStopped switch to sub thread");
        workerHandler.post(new Runnable() {
          @Override public void run() {
            PRProxy.a(IIPCLifeCycleProxy.class)
                .onActivityStopped(getPid(InsideLifeCycleCallback.this), activity.hashCode(), null,
                    extras);
          }
        });
      } else {
        PRProxy.a(IIPCLifeCycleProxy.class)
            .onActivityStopped(pid, activity.hashCode(), null, extras);
      }
    }
  }

  /**
   * Null-Bundle handling matches onActivityCreated; unlike the other events, no entry log line is
   * written before dispatch.
   */
  @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    if (bundle == null) {
      bundle = new Bundle();
      bundle.putLong("tbProcessNullBundle", 1);
    }
    bundle.putLong("tbProcessDispatchTime", SystemClock.elapsedRealtime());
    if (isMainProcess) {
      LifeCycleDispatcher.getInstance()
          .onActivitySaveInstanceState(pid, activity.hashCode(), activity, bundle);
    } else {
      PRProxy.a(MonitorService.class).monitorLifecycleCount();
      if (Looper.getMainLooper() == Looper.myLooper() && !ProcessStateHelper.isThreadSwitchDisabled()) {
        Logger2.log("InsideLifeCycleCallback", "onActivitySaveInstanceState switch to sub thread");
        final Bundle extras = bundle;
        workerHandler.post(new Runnable() {
          @Override public void run() {
            PRProxy.a(IIPCLifeCycleProxy.class)
                .onActivitySaveInstanceState(getPid(InsideLifeCycleCallback.this),
                    activity.hashCode(), null, extras);
          }
        });
      } else {
        PRProxy.a(IIPCLifeCycleProxy.class)
            .onActivitySaveInstanceState(pid, activity.hashCode(), null, bundle);
      }
    }
  }

  @Override public void onActivityDestroyed(Activity activity) {
    final Bundle extras = new Bundle();
    extras.putLong("tbProcessDispatchTime", SystemClock.elapsedRealtime());
    if (isMainProcess) {
      LifeCycleDispatcher.getInstance().onActivityDestroyed(pid, activity.hashCode(), activity);
    } else {
      Logger2.log("InsideLifeCycleCallback", "onActivityDestroyed in");
      PRProxy.a(MonitorService.class).monitorLifecycleCount();
      if (Looper.getMainLooper() == Looper.myLooper() && !ProcessStateHelper.isThreadSwitchDisabled()) {
        Logger2.log("InsideLifeCycleCallback", "onActivityDestroyed switch to sub thread");
        workerHandler.post(new Runnable() {
          @Override public void run() {
            PRProxy.a(IIPCLifeCycleProxy.class)
                .onActivityDestroyed(getPid(InsideLifeCycleCallback.this), activity.hashCode(), null,
                    extras);
          }
        });
      } else {
        PRProxy.a(IIPCLifeCycleProxy.class)
            .onActivityDestroyed(pid, activity.hashCode(), null, extras);
      }
    }
  }

  /**
   * Static accessor that the posted Runnables use to read pid from the enclosing instance.
   */
  public static int getPid(InsideLifeCycleCallback callback) {
    return callback.pid;
  }


}
