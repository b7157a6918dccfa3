/*
 * Fans out multi-process Activity lifecycle events, each identified by a pid and an activity key,
 * to registered MultiProcessLifeCycleCallback listeners, and ignores everything while the static
 * enabled flag is false. For processes other than its own, it keeps the keys of activities that
 * have started and not yet stopped. When such a process is reported destroyed, it first replays a
 * stop event for each remaining key, then passes the destroy on. The lazily created singleton
 * reads the enabled flag and builds a main-looper Handler in its constructor.
 */
package process.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.taobao.process.interaction.lifecycle.MultiProcessLifeCycleCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import env.ProcessInfo;

/**
 * @Description 多进程生命周期事件分发
 */
public class LifeCycleDispatcher implements MultiProcessLifeCycleCallback {

  /**
   * Set from ProcessInfo each time an instance is constructed; while it is false, registration,
   * removal and every event are ignored.
   */
  public static boolean enabled = false;

  /**
   * Listeners are called in registration order; addCallback skips duplicates by equals.
   */
  public List<MultiProcessLifeCycleCallback> callbacks = new ArrayList<>();

  // 其他进程中已启动、尚未停止的Activity
  public Map<Integer, List<Integer>> processActivities = new ConcurrentHashMap<>();

  /**
   * volatile lets the double-checked locking in getInstance publish a fully constructed instance.
   */
  public static volatile LifeCycleDispatcher instance;

  public Handler mainHandler = null;

  public LifeCycleDispatcher() {
    enabled = ProcessInfo.isLifeCycleEnabled();
    mainHandler = new Handler(Looper.getMainLooper());
  }

  public static LifeCycleDispatcher getInstance() {
    if (instance == null) {
      synchronized (LifeCycleDispatcher.class) {
        if (instance == null) {
          instance = new LifeCycleDispatcher();
        }
      }
    }
    return instance;
  }

  public void addCallback(MultiProcessLifeCycleCallback multiProcessLifeCycleCallback) {
    // A registration made while the flag is disabled is dropped, not deferred.
    if (enabled) {
      if (!callbacks.contains(multiProcessLifeCycleCallback)) {
        callbacks.add(multiProcessLifeCycleCallback);
      }
    }
  }

  public void removeCallback(MultiProcessLifeCycleCallback multiProcessLifeCycleCallback) {
    if (enabled) {
      callbacks.remove(multiProcessLifeCycleCallback);
    }
  }

  @Override public void onActivityCreated(final int pid, final int key, final Activity activity,
      final Bundle p) {
    if (enabled) {
      new StringBuilder().append("onActivityCreated:").append(pid).append(", ").append(key);
      for (final MultiProcessLifeCycleCallback callback : callbacks) {
        callback.onActivityCreated(pid, key, activity, p);
      }
    }
  }

  @Override public void onActivityDestroyed(final int pid, final int key, final Activity activity) {
    if (enabled) {
      new StringBuilder().append("onActivityDestroyed:").append(pid).append(", ").append(key);
      for (final MultiProcessLifeCycleCallback callback : callbacks) {
        callback.onActivityDestroyed(pid, key, activity);
      }
    }
  }

  @Override public void onActivityPaused(final int pid, final int key, final Activity activity) {
    if (enabled) {
      new StringBuilder().append("onActivityPaused:").append(pid).append(", ").append(key);
      for (final MultiProcessLifeCycleCallback callback : callbacks) {
        callback.onActivityPaused(pid, key, activity);
      }
    }
  }

  @Override public void onActivityResumed(final int pid, final int key, final Activity activity) {
    if (enabled) {
      new StringBuilder().append("onActivityResumed:").append(pid).append(", ").append(key);
      for (final MultiProcessLifeCycleCallback callback : callbacks) {
        callback.onActivityResumed(pid, key, activity);
      }
    }
  }

  @Override public void onActivitySaveInstanceState(final int pid, final int key,
      final Activity activity, final Bundle p) {
    if (enabled) {
      new StringBuilder().append("onActivitySaveInstanceState:").append(pid).append(", ").append(key);
      for (final MultiProcessLifeCycleCallback callback : callbacks) {
        callback.onActivitySaveInstanceState(pid, key, activity, p);
      }
    }
  }

  @Override public void onActivityStarted(final int pid, final int key, final Activity activity) {
    if (enabled) {
      new StringBuilder().append("onActivityStarted:").append(pid).append(", ").append(key);
      // Only foreign pids are tracked, and one key is appended per start, so starting key 7 twice
      // leaves [7, 7] for that pid.
      if (pid != Process.myPid()) {
        if (!processActivities.containsKey(pid)) {
          processActivities.put(pid, new ArrayList<Integer>());
        }
        processActivities.get(pid).add(key);
      }
      for (final MultiProcessLifeCycleCallback callback : callbacks) {
        callback.onActivityStarted(pid, key, activity);
      }
    }
  }

  @Override public void onActivityStopped(final int pid, final int key, final Activity activity) {
    if (enabled) {
      new StringBuilder().append("onActivityStopped:").append(pid).append(", ").append(key);
      if (pid != Process.myPid()) {
        // Creating an empty list for an unknown pid keeps the get(pid) below non-null; the stop is
        // still forwarded to the callbacks.
        if (!processActivities.containsKey(pid)) {
          processActivities.put(pid, new ArrayList<Integer>());
        }
        Iterator<Integer> iterator = processActivities.get(pid).iterator();
        while (iterator.hasNext()) {
          Integer k = iterator.next();
          // k is an Integer and key an int, so this unboxes and compares values; every match is
          // removed, so [7, 3, 7] with key 7 becomes [3].
          if (k == key) {
            iterator.remove();
          }
        }
      }
      for (final MultiProcessLifeCycleCallback callback : callbacks) {
        callback.onActivityStopped(pid, key, activity);
      }
    }
  }

  @Override public void onProcessDestroyed(final int pid) {
    if (enabled) {
      new StringBuilder().append("onProcessDestroyed:").append(pid);
      if (pid != Process.myPid()) {
        // Replay happens only for a foreign pid with pending keys; each replayed stop goes through
        // onActivityStopped with a null Activity, so listeners see it before onProcessDestroyed,
        // and the pid's now-empty list stays in the map.
        if (processActivities.containsKey(pid) && processActivities.get(pid).size() > 0) {
          // 补发未停止的Activity的stop事件；onActivityStopped会修改列表，所以遍历副本
          for (Integer key : new ArrayList<>(processActivities.get(pid))) {
            new StringBuilder().append("onProcessDestroyed fallback event:").append(pid).append(", ")
                .append(key);
            onActivityStopped(pid, key, null);
          }
        }
      }
      // Callbacks receive the destroy whether or not any stop events were replayed, including for
      // this process's own pid.
      for (final MultiProcessLifeCycleCallback callback : callbacks) {
        callback.onProcessDestroyed(pid);
      }
    }
  }
}
