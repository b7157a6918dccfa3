/*
 * Base for configured schedule tasks. excute checks validity and a per-instance run limit, then
 * wraps realExcute in timing and error reporting and runs it on the thread named by workThread.
 * Subclasses supply valid and realExcute and may override workThread. Exceptions from realExcute
 * are caught inside the wrapper and reported as alarm 2102.
 */
package com.zalnotra.android.compat.schedule.task;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.schedule.LazScheduleThreadManager;
import com.zalnotra.android.compat.schedule.config.LazScheduleTaskConfig;
import com.zalnotra.android.compat.schedule.monitor.LazSchedulePerformance;
import com.zalnotra.android.share.utils.LLog;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class LazScheduleTask<T extends LazScheduleTaskContext> implements Serializable {

  @Retention(RetentionPolicy.SOURCE)
  public @interface THREAD_TYPE {
  }

  public String taskKey;
  public T taskContext;
  public JSONObject originConfig;

  /**
   * The default dispatches through postAsync. Subclasses return "current" to run synchronously on
   * the caller's thread or "main" to post to the main thread.
   */
  public String workThread() {
    return "background";
  }

  public LazScheduleTask(String taskKey, T context) {
    this.taskKey = taskKey;
    this.taskContext = context;
  }

  /**
   * Counts the calls that passed validation and the limit. It is incremented before dispatch, so a
   * run that later fails still counts.
   */
  public int runTimes = 0;

  public final void excute(final String targetUrl, final Object... params) {
    if (!valid(targetUrl)) {
      LLog.e("LazSchedule.Task", "task valid failed, type=" + (taskContext == null ? "null" : taskContext.type));
      return;
    }

    int limit = taskContext.runTimes;
    // A negative limit means unlimited. With limit 2, the first two calls run (runTimes goes 0 to
    // 1 to 2), and the third removes the task from config and returns. With limit 0, the task is
    // removed on the first call.
    if (limit >= 0 && runTimes >= limit) {
      LLog.e("LazSchedule.Task", "beyond runTimes limit, limit=" + taskContext.runTimes
          + ", currentTimes=" + runTimes);
      LazScheduleTaskConfig.removeTask(taskKey, this);
      return;
    }
    runTimes = runTimes + 1;

    Runnable runnable = new Runnable() {
      @Override public void run() {
        try {
          LazSchedulePerformance.trackStart("Task of " + taskKey + "_"
              + taskContext.type + "_" + taskContext.version);
          realExcute(targetUrl, params);
          // Skipped when realExcute throws, so a failed run ends with an alarm instead of a
          // closing timing mark.
          LazSchedulePerformance.trackEnd("Task of " + taskKey + "_"
              + taskContext.type + "_" + taskContext.version);
        } catch (Throwable e) {
          LLog.e("LazSchedule.Task", "execute LazScheduleTask error, type=" + taskContext.type + taskContext.version,
              e);
          LazSchedulePerformance.alarm("2102", taskContext.type
              + "|" + taskContext.bizCode
              + "|" + taskContext.version + "|" + e
              .getMessage());
        }
      }
    };

    // 未知的线程类型不执行任务
    switch (workThread()) {
      case "current":
        runnable.run();
        break;
      case "main":
        LazScheduleThreadManager.getInstance().postMainThread(runnable);
        break;
      case "background":
        LazScheduleThreadManager.getInstance().postAsync(runnable);
        break;
      default:
        break;
    }
  }

  public abstract boolean valid(String targetUrl, Object... params);

  public abstract void realExcute(String targetUrl, Object... params);

}
