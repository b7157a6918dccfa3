/*
 * Singleton that runs the preconfigured tasks for a target URL. preload fetches the tasks
 * registered for the URL from LazScheduleTaskConfig, keeps those whose context trigger equals the
 * current trigger, and calls excute on each. A failure in one task is logged and alarmed without
 * stopping the rest.
 */
package com.zalnotra.android.compat.schedule.task;

import android.text.TextUtils;

import com.zalnotra.android.compat.schedule.config.LazScheduleTaskConfig;
import com.zalnotra.android.compat.schedule.monitor.LazSchedulePerformance;
import com.zalnotra.android.share.utils.LLog;

import java.util.List;

public class LazScheduleTaskManger {

  private List<LazScheduleTask> fetchPreloadTask(String targetUrl) {
    if (TextUtils.isEmpty(targetUrl)) {
      return null;
    }

    return LazScheduleTaskConfig.getTasks(targetUrl);
  }

  /**
   * Returns true whenever any tasks are registered for the URL, even if none matches the trigger
   * or all of them fail. It returns false for an empty URL or when no tasks are found.
   */
  public boolean preload(String currentTrigger, final String targetUrl, final Object... params) {
    LazSchedulePerformance.trackStart("getTasks");
    List<LazScheduleTask> tasks = fetchPreloadTask(targetUrl);
    LazSchedulePerformance.trackEnd("getTasks");
    if (tasks != null && !tasks.isEmpty()) {
      for (LazScheduleTask task : tasks) {
        if (task == null) {
          continue;
        }
        try {
          LazScheduleTaskContext context = task.taskContext;
          // TextUtils.equals treats two nulls as equal, so a null trigger matches only tasks whose
          // trigger is also null.
          if (context == null || !TextUtils.equals(currentTrigger, context.trigger)) {
            continue;
          }

          LLog.e("LazSchedule.TaskManger",
              "start execute, targetUrl=" + targetUrl + ", currentTrigger=" + currentTrigger);
          task.excute(targetUrl, params);
        } catch (Throwable e) {
          LLog.e("LazSchedule.TaskManger", "excute task error", e);
          LazSchedulePerformance.alarm("2100", "excute task of " + targetUrl
              + ", " + currentTrigger + " error :"
              + e.getMessage());
        }
      }
      return true;
    } else {
      return false;
    }
  }

  /**
   * The JVM creates instance when getInstance first touches this holder class, giving lazy,
   * once-only construction.
   */
  public static class SingletonHolder {
    public static final LazScheduleTaskManger instance = new LazScheduleTaskManger();

    private SingletonHolder() {
    }
  }

  public static LazScheduleTaskManger getInstance() {
    return SingletonHolder.instance;
  }

  private LazScheduleTaskManger() {
  }
}
